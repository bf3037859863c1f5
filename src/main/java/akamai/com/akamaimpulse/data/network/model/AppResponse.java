/*
 * Maps the objects array of a repository response into AppObject entries; it is null when the key
 * is missing.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Object to retrieve app objects
 */
public class AppResponse {
    @SerializedName("objects")
    List<AppObject> appObjects;

    public List<AppObject> getObjects(){
        return appObjects;
    }
}
