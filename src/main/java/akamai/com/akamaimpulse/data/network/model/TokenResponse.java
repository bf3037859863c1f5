package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Object to retrieve our tenant token responses
 */

public class TokenResponse {

    /**
     * This is null if the response has no token key.
     */
    @SerializedName("token")
    String token;

    public String getToken(){
        return token;
    }
}
