package akamai.com.akamaimpulse.util;

public class TsunamiAPIEndpoints {
    /**
     * Base address for notifications, set only by the constructor.
     */
    String APNs;


    public TsunamiAPIEndpoints() {
        this.APNs = "http://notifications.example:8081";
    }

}
