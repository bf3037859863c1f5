/*
 * Defines the string IDs of the page timers and metrics, groups them into arrays, and maps each ID
 * to a human-readable display name and a one-line description. The arrays copy the ID values when
 * the class initializes, so reassigning one of these public static fields later leaves the arrays
 * holding the old strings.
 */
package akamai.com.akamaimpulse.data.model;

public class WEB {
    /**
     * Lookups below compare with equals, so a caller's string matches when its text matches,
     * whatever object it is.
     */
    public static String pageLoad = "PageLoad";
    public static String firstLastByte = "FirstLastByte";
    public static String firstByte = "FirstByte";
    public static String domLoad = "DomLoad";
    public static String domReady = "DomReady";
    public static String tcp = "TCP";
    public static String ssl = "SSL";
    public static String dns = "DNS";
    public static String bounceRate = "BounceRate";
    public static String sessions = "Sessions";
    public static String beacons = "Beacons";

    /**
     * Beacons belongs to neither allTimerIds nor allMetricIds and appears only in allIds, which
     * lists all eleven IDs.
     */
    public static String[] allTimerIds = {dns, tcp, ssl, firstLastByte, firstByte, domLoad, domReady, pageLoad};
    public static String[] allMetricIds = {bounceRate, sessions};
    public static String[] allIds = {dns, tcp, ssl, firstLastByte, firstByte, domLoad, domReady, pageLoad, bounceRate, sessions, beacons};

    // This method will return the specific Display Name for a certain Id.
    public static String displayName(String ID) {
        // Walks a fixed equals chain, e.g. "FirstByte" yields "Back-End Time"; an unrecognised ID
        // returns null, and a null ID throws NullPointerException.
        String displayName = null;
        // Display names need not echo their IDs: "Beacons" is shown as "Page Views" and
        // "FirstLastByte" as "Front-End Time".
        if (ID.equals(pageLoad)) displayName = "Page Load";
        else if (ID.equals(dns)) displayName = "DNS Resolution";
        else if (ID.equals(firstByte)) displayName = "Back-End Time";
        else if (ID.equals(firstLastByte)) displayName = "Front-End Time";
        else if (ID.equals(domLoad)) displayName = "DOM Loaded";
        else if (ID.equals(domReady)) displayName = "DOM Ready";
        else if (ID.equals(ssl)) displayName = "SSL Handshake";
        else if (ID.equals(tcp)) displayName = "TCP Connection";
        else if (ID.equals(beacons)) displayName = "Page Views";
        else if (ID.equals(bounceRate)) displayName = "Bounce Rate";
        else if (ID.equals(sessions)) displayName = "Sessions";

        return displayName;
    }

    // This method will return a description for a certain Id
    public static String getDescription(String ID) {
        // Same matching rule as displayName, with null for unknown IDs; each of the eleven IDs in
        // allIds has a description here.
        String description = null;
        if (ID.equals(beacons))
            description = "The number of users who viewed this page";
        else if (ID.equals(bounceRate))
            description = "The percentage of users that don't stay on the site for more than one page";
        else if (ID.equals(sessions))
            description = "The number of unique visitors to the site";
        else if (ID.equals(dns))
            description = "The time that it takes to resovle a DNS name to its IP address";
        else if (ID.equals(firstByte))
            description = "Time time that the first byte is received";
        else if (ID.equals(firstLastByte))
            description = "Client-side time such as the additional time it takes to fully render any content";
        else if (ID.equals(domLoad))
            description = "The time until after the client has finished loading all window frames, objects, and images";
        else if (ID.equals(domReady))
            description = "The time until the browser has fully processed the DOM structure of the HTML";
        else if (ID.equals(ssl))
            description = "The time until after the Secure Sockets Layer handshake for apps that use authentication";
        else if (ID.equals(tcp))
            description = "The time of the transmission control protocol (TCP) connection in the session";
        else if (ID.equals(pageLoad))
            description = "The time for the page to load including front-end time, DOM loading, etc.";
        return description;
    }
}
