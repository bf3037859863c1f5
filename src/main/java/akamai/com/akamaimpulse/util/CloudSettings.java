/*
 * Holds no state; savePublicRecordFallback accepts a name and performs no action with it.
 */
package akamai.com.akamaimpulse.util;

public class CloudSettings {
    public CloudSettings() {

    }

    public void savePublicRecordFallback(String name) {

    }
}
