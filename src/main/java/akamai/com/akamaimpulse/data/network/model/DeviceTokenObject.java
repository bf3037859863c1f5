/*
 * Wraps a device token string so it serializes as an object with a single value field.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenObject {

    @SerializedName("value")
    String value;

    public DeviceTokenObject(String value) {
        this.value = value;
    }
}
