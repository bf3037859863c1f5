/*
 * Request body for getToken, serialized as apiToken and tenant from the two constructor arguments.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * object to post to our backend server
 */

public class TokenBody {
    @SerializedName("apiToken")
    String mToken;

    @SerializedName("tenant")
    String mTenant;

    public TokenBody(String apiToken, String mTenant) {
        this.mToken = apiToken;
        this.mTenant = mTenant;
    }
    
}
