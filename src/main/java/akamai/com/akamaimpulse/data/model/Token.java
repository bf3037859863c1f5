/*
 * Gson maps the JSON field "token" onto this field, and getClientToken returns it, or null when
 * the field is absent.
 */
package akamai.com.akamaimpulse.data.model;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("token")
    public String token;

    public String getClientToken() {
        return this.token;
    }

}
