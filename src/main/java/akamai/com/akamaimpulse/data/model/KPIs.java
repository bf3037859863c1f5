/*
 * Central registry of KPI ids, grouped id lists and lookups from an id to its display name,
 * description and data type, plus labels for raw beacon type keys. Web and app ids share several
 * strings, so which meaning applies depends on which lookup is called. The app lookups handle
 * their own few ids and then hand every other key to the web versions. All lookups switch on
 * literal strings, not on the fields, so the two must be kept in step by hand.
 */
package akamai.com.akamaimpulse.data.model;

/**
 * Class which holds all KPI data fields
 */
public class KPIs {

    /**
     * These fields are public, static and non-final, so any code can reassign them; the switch
     * lookups below would not follow such a change.
     */
    public static String webPageLoad = "PageLoad";
    public static String webFirstLastByte = "FirstLastByte";
    public static String webFirstByte = "FirstByte";
    public static String webDomLoad = "DomLoad";
    public static String webDomReady = "DomReady";
    public static String webTCP = "TCP";
    public static String webSsl = "SSL";
    public static String webDns = "DNS";

    public static String webBounceRate = "BounceRate";
    public static String webSessions = "Sessions";
    public static String webBeacons = "Beacons";

    /**
     * App ids reuse the web strings for request time, bounce rate, sessions and beacons, so one
     * string such as "PageLoad" is a web page load or an app request time depending on the lookup
     * used.
     */
    public static String appRequestTime = "PageLoad";
    public static String appBounceRate = "BounceRate";
    public static String appSessions = "Sessions";
    public static String appBeacons = "Beacons";
    public static String appAppInstalls = "Installs";
    public static String appNetworkErrors = "NetworkErrors";

    /**
     * Timer ids in a fixed order, from DNS through page load.
     */
    public static String[] webAllTimerIds = new String[]{
            webDns, webTCP, webSsl, webFirstLastByte, webFirstByte, webDomLoad, webDomReady, webPageLoad
    };

    public static String[] webAllMetricIds = new String[]{
            webBounceRate, webSessions
    };

    /**
     * Every timer and metric id plus Beacons, which is in neither the timer nor the metric list.
     */
    public static String[] webAllIds = new String[]{
            webDns, webTCP, webSsl, webFirstLastByte, webFirstByte, webDomLoad, webDomReady, webPageLoad, webBounceRate, webSessions, webBeacons
    };

    public static String[] appAllTimerIds = new String[]{
            appRequestTime
    };

    public static String[] appAllMetricIds = new String[]{
            appAppInstalls, appSessions, appNetworkErrors, appBounceRate
    };

    /**
     * A subset of the app ids: request time, bounce rate and sessions.
     */
    public static String[] appAllIds = new String[]{
            appRequestTime, appBounceRate, appSessions
    };

    /**
     * An unknown id returns null, and a null id throws NullPointerException from the string
     * switch.
     */
    public static String webDisplayName(String id) {
        switch (id) {
            case "PageLoad":
                return "Page Load";
            case "FirstLastByte":
                return "Front-End Time";
            case "FirstByte":
                return "Back-End Time";
            case "DomLoad":
                return "DOM Loaded";
            case "DomReady":
                return "DOM Ready";
            case "TCP":
                return "TCP Connection";
            case "SSL":
                return "SSL Handshake";
            case "DNS":
                return "DNS Resolution";
            case "BounceRate":
                return "Bounce Rate";
            case "Sessions":
                return "Sessions";
            case "Beacons":
                return "Page Views";
            default:
                return null;
        }
    }

    /**
     * Returns null for any id without a case, including the app-only ids Installs and
     * NetworkErrors.
     */
    public static String webGetDescription(String id) {
        switch (id) {
            case "PageLoad":
                return "The time for the page to load including front-end time, DOM loading, etc.";
            case "FirstLastByte":
                return "Client-side time such as the additional time it takes to fully render any content";
            case "FirstByte":
                return "Time time that the first byte is received";
            case "DomLoad":
                return "The time until after the client has finished loading all window frames, objects, and images";
            case "DomReady":
                return "The time until the browser has fully processed the DOM structure of the HTML";
            case "TCP":
                return "The time of the transmission control protocol (TCP) connection in the session";
            case "SSL":
                return "The time until after the Secure Sockets Layer handshake for apps that use authentication";
            case "DNS":
                return "The time that it takes to resovle a DNS name to its IP address";
            case "BounceRate":
                return "The percentage of users that don't stay on the site for more than one page";
            case "Sessions":
                return "The number of unique visitors to the site";
            case "Beacons":
                return "The number of users who viewed this page";
            default:
                return null;
        }
    }

    /**
     * Handles four ids with app wording and otherwise falls back to webDisplayName. For example,
     * "PageLoad" gives "Request Time" here but "Page Load" from webDisplayName. "Installs" and
     * "NetworkErrors" have no web case, so of the two lookups only this one names them.
     */
    public static String appDisplayName(String key) {
        switch (key) {
            case "PageLoad":
                return "Request Time";
            case "Beacons":
                return "Requests";
            case "Installs":
                return "App Installs";
            case "NetworkErrors":
                return "Network Errors";
            default:
                return webDisplayName(key);
        }
    }

    /**
     * Handles two ids with app wording and falls back to webGetDescription, so "Installs" and
     * "NetworkErrors" end up as null.
     */
    public static String getDescription(String key) {
        switch (key) {
            case "PageLoad":
                return "The time for the apps network requests";
            case "Beacons":
                return "The number of networks requests the app has made";
            default:
                return webGetDescription(key);
        }
    }

    /**
     * Maps only the count and percentage ids; timer ids such as "PageLoad" return null, which the
     * four-argument KPI constructor turns into NUMBER.
     */
    public static DataModels.KPIDataType idToDataType(String id) {
        switch (id) {
            case "BounceRate":
                return DataModels.KPIDataType.PERCENTAGE;
            case "Sessions":
                return DataModels.KPIDataType.NUMBER;
            case "Beacons":
                return DataModels.KPIDataType.NUMBER;
            case "Installs":
                return DataModels.KPIDataType.NUMBER;
            case "NetworkErrors":
                return DataModels.KPIDataType.NUMBER;
            default:
                return null;
        }
    }

    /**
     * Maps raw beacon type keys, not KPI ids, to labels; an unknown key gets a fixed fallback
     * string instead of null.
     */
    public static String displayName(String key) {
        switch (key) {
            case "page view":
                return "Page Views";
            case "manual":
                return "Javascript";
            case "xhr":
                return "XHR";
            case "spa":
                return "Single-Page App (Soft)";
            case "spa_hard":
                return "Single-Page App (Hard)";
            case "continuity":
                return "Continuity";
            case "error":
                return "Error";
            case "api_network_request":
                return "Network Request";
            case "api_custom_metric":
                return "Custom Metric";
            case "api_custom_timer":
                return "Custom Timer";
            default:
                return "Unknown beacon type";
        }
    }

    /**
     * Raw web beacon keys in order; passing each through displayName gives the same labels, in the
     * same order, as the beacon label array in DimensionData.
     */
    public static String[] allWebBeaconTypes = new String[]{
            "page view",
            "manual",
            "xhr",
            "spa",
            "spa_hard",
            "api_custom_metric",
            "api_custom_timer",
            "error"};

    /**
     * App beacon keys; "continuity" has a label in displayName but appears in neither key list.
     */
    public static String[] allAppBeaconTypes = new String[]{
            "api_network_request",
            "api_custom_metric",
            "api_custom_timer",
            "error"};

}
