/*
 * Holds the beacon type identifiers for web and for app beacons, with each set also collected into
 * an array, and maps any identifier to a display label. The web and app sets share the custom
 * metric, custom timer and error identifiers, so those get the same label from whichever set they
 * come.
 */
package akamai.com.akamaimpulse.data.model;

public class BeaconType {
    String webPageView = "page view" ;
    String webManual = "manual" ;
    String webXhr = "xhr" ;
    String webSpa = "spa" ;
    String webSpaHard = "spa_hard" ;
    String webContinuity = "continuity" ;
    String webApiCustomMetric = "api_custom_metric" ;
    String webApiCustomTimer = "api_custom_timer" ;
    String webError = "error" ;
    /**
     * Field initializers run in textual order, so these arrays must stay below the strings they
     * copy.
     */
    String[] webAllBeaconTypes = {webPageView, webManual, webXhr, webSpa, webSpaHard, webApiCustomMetric, webApiCustomTimer, webError};

    String appApiNetworkRequest = "api_network_request" ;
    String appApiCustomMetric = "api_custom_metric" ;
    String appApiCustomTimer = "api_custom_timer" ;
    String appError = "error" ;
    String[] appAllBeaconTypes = {appApiNetworkRequest, appApiCustomMetric, appApiCustomTimer,  appError};

    /**
     * A switch on a String throws NullPointerException for a null argument, and matching is
     * case-sensitive: "spa_hard" gives "Single-Page App (Hard)", while "SPA_HARD" falls to the
     * "Unknown beacon type" default.
     */
    static String displayName(String beaconTypeString){
        String displayName;
        switch(beaconTypeString) {
            case "page view":
                displayName = "Page Views";
                break;
            case "manual":
                displayName = "Javascript";
                break;
            case "xhr":
                displayName = "XHR";
                break;
            case "spa":
                displayName = "Single-Page App (Soft)";
                break;
            case "spa_hard":
                displayName = "Single-Page App (Hard)";
                break;
            case "continuity":
                displayName = "Continuity";
                break;
            case "error":
                displayName = "Error";
                break;
            case "api_network_request":
                displayName = "Network Request";
                break;
            case "api_custom_metric":
                displayName = "Custom Metric";
                break;
            case "api_custom_timer":
                displayName = "Custom Timer";
                break;
            default:
                displayName = "Unknown beacon type";
                break;}
        return displayName;
    }
}
