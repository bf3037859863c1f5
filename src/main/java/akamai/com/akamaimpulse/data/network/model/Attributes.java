package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One name/value entry read from an app object's attributes array.
 */
public class Attributes {
    @SerializedName("name")
    String name;

    @SerializedName("value")
    String value;

    public String getName(){
        return name;
    }

    public String getValue(){
        return value;
    }
}
