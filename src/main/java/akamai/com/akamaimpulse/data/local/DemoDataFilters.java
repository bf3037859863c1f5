/*
 * Holds fixed label arrays for the demo filter choices (connection, operating system, device and
 * beacon types). The fields are static and not final, so every caller shares the same arrays.
 */
package akamai.com.akamaimpulse.data.local;

public class DemoDataFilters {
    /**
     * static data for filters
     */
    public static String[] connectionTypesDemoStrings = new String[] {"(No Value)", "Cable/DSL", "Cellular",
            "Corporate", "Dialup", "WiFi"};

    public static String[] operatingSystemsDemoStrings = new String[] {"Windows", "Mac OS X", "iOS", "Android OS", "Chrome OS", "Linux", "Unbuntu",
            "Windows RT", "Opera Mini", "Windows Phone", "BlackBerry OS"};

    public static String[] deviceTypeDemoStrings = new String[] {"Desktop", "Mobile", "Tablet", "(No Value)"};

    /**
     * Eight beacon types, with the single-page app split into soft and hard variants.
     */
    public static String[] beaconTypesDemoStrings = new String[] {"Page Views", "Javascript", "XHR",
            "Single-Page App (Soft)", "Single-Page App (Hard)", "Custom Metric", "Custom Timer", "Error"};

}
