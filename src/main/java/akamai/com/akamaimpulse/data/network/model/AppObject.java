/*
 * Gson model for one repository app object, holding a name, a body and a list of attributes. Each
 * of these is exposed only through a getter.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppObject {
    @SerializedName("name")
    String name;

    /**
     * The body is kept as a plain string and is not parsed further by this class.
     */
    @SerializedName("body")
    String body;

    @SerializedName("attributes")
    ArrayList<Attributes> attributes;

    public String getName(){
        return name;
    }

    public String getBody(){
        return body;
    }

    public ArrayList<Attributes> getAttributes() {
        return attributes;
    }
}
