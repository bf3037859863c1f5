/*
 * Wraps the JSON objects array of an alerts response as a list of Alert; it stays null if the key
 * is absent.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertsResponseObject {

    @SerializedName("objects")
    ArrayList<Alert> alerts;

    public ArrayList<Alert> getAlerts(){
        return alerts;
    }
}
