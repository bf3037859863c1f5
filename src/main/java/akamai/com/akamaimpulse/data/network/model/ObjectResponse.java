/*
 * Maps the objects array into a list of untyped Objects, whose element types Gson chooses.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjectResponse {
    @SerializedName("objects")
    List<Object> objects;

    public List<Object> getObjects(){
        return objects;
    }
}
