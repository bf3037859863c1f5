/*
 * Gson model that reads only the tenantName field, exposed as name.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("tenantName")
    String name;


    public String getName(){
        return name;
    }
}
