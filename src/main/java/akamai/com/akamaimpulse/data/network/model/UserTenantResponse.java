/*
 * Response to getUserTenant, mapping the userID, userName and tenantName JSON keys to getters.
 * userId stays 0 when the key is absent.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class UserTenantResponse {

    @SerializedName("userID")
    long userId;

    @SerializedName("userName")
    String userName;

    @SerializedName("tenantName")
    String userTenant;

    public String getTenantName(){
        return userTenant;
    }

    public String getUserName(){
        return userName;
    }

    public long getUserId(){
        return userId;
    }
}
