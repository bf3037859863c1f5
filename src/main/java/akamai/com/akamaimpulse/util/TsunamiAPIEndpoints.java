/*
 * Holds a single notification endpoint URL, set at construction time.
 */
package akamai.com.akamaimpulse.util;

public class TsunamiAPIEndpoints {
    public String APNs;


    public TsunamiAPIEndpoints() {
        this.APNs = "http://notifications.example:8081";
    }

}
