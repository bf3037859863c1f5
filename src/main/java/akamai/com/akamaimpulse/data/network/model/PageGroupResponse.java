/*
 * Model for a page group response. The columnNames and data fields are kept as raw strings rather
 * than parsed into lists.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Object to retrieve page group responses
 */

public class PageGroupResponse {
    @SerializedName("columnNames")
    String columns;

    @SerializedName("data")
    String data;

    public String getColumns() {
        return columns;
    }

    public String getData() {
        return data;
    }
}
