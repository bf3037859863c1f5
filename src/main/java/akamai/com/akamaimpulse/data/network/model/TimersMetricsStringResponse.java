/*
 * Keeps the values field of a timers and metrics response as a single unparsed string.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class TimersMetricsStringResponse {

    @SerializedName("values")
    String timerMetricsString;

    public String getTimerMetricsString(){
        return timerMetricsString;
    }
}
