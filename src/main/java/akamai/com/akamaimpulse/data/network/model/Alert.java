/*
 * Gson model for one alert: id, name, attribute list and reference list are read from JSON, while
 * lastTriggered and state can also be set after parsing. The no-argument constructor leaves every
 * field at its default.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Alert {
    @SerializedName("id")
    long id;

    @SerializedName("name")
    String name;

    @SerializedName("attributes")
    ArrayList<AlertAttributes> attributes;

    @SerializedName("references")
    ArrayList<References> references;

    String lastTriggered;

    String state;


    public Alert(){

    }

    public Alert(long id, String name, String lastTriggered, String state) {
        this.id = id;
        this.name = name;
        this.lastTriggered = lastTriggered;
        this.state = state;
    }

    public long getID(){
        return id;
    }

    public String getName(){
        return name;
    }

    public ArrayList<AlertAttributes> getAttributes(){
        return attributes;
    }

    public ArrayList<References> getReferences(){
        return references;
    }

    public void setLastTriggered(String lastTriggered) {
        this.lastTriggered = lastTriggered;
    }

    public String getLastTriggered() {
        return lastTriggered;
    }

    public void setState(String status) {
        this.state = status;
    }

    public String getState() {
        return state;
    }


}
