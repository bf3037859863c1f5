/*
 * Wraps an app id string so it serializes as an object with a single value field.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class AppId {

    @SerializedName("value")
    String value;

    public AppId(String value) {
        this.value = value;
    }
}
