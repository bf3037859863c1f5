/*
 * Supplies fixed option labels for filters, with separate web and app lists for device types and
 * OS families. The app lists are shorter, as app device types leave out Desktop.
 */
package akamai.com.akamaimpulse.data.local;

public class FilterValues {

    /*
        Values used for the filters.
    */

    public static String[] webDeviceTypeValues = new String[] {
            "Desktop", "Mobile", "Tablet", "(No Value)"
    };

    /**
     * The web device list without Desktop, in the same order.
     */
    public static String[] appDeviceTypeValues = new String[]{
            "Mobile", "Tablet", "(No Value)"
    };

    public static String[] connectionTypes = new String[] {
            "(No Value)", "Cable/DSL", "Cellular", "Corporate", "Dialup", "WiFi"
    };

    public static String[] webOSFamilyValues = new String[] {
            "Windows", "Mac OS X", "iOS", "Android OS", "Chrome OS", "Linux", "Unbuntu", "Windows RT",
            "Opera Mini", "Windows Phone", "BlackBerry OS"};

    public static String[] appOSFamilyValues = new String[] {
            "iOS", "Android", "Windows"
    };
}
