package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gets a String that contains the countries
 */

public class CountryResponse {

    /**
     * data must be one JSON string. Gson fails if an array or object arrives here.
     */
    @SerializedName("data")
    String data;

    public String getData() {
        return data;
    }
}
