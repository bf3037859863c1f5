/*
 * Gson model holding a single tenant name read from JSON.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class TenantNames {
    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }
}
