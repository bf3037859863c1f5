/*
 * Gson model for one alert reference, holding a type and a name, both read-only.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class References {
    @SerializedName("type")
    String type;

    @SerializedName("name")
    String name;

    public String getType(){
        return type;
    }

    public String getName(){
        return name;
    }
}
