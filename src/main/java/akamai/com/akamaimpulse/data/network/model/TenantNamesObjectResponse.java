/*
 * Maps the objects array of a repository response into a list of TenantNames entries.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TenantNamesObjectResponse {
    @SerializedName("objects")
    List<TenantNames> objects;

    public List<TenantNames> getObjects(){
        return objects;
    }
}
