/*
 * Wraps the options integer so it serializes as an object with a single value field.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class OptionsBody {


    @SerializedName("value")
    int value;

    public OptionsBody(int value) {
        this.value = value;
    }
}
