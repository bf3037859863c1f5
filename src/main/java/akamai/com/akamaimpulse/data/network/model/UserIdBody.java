/*
 * Wraps a numeric user id so it serializes as an object with a single value field.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class UserIdBody {

    @SerializedName("value")
    long value;

    public UserIdBody(long value){
        this.value = value;
    }
}
