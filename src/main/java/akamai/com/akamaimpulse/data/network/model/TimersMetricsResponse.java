package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Possible list of responses for the timer metrics values
 */

public class TimersMetricsResponse {

    /**
     * Unlike TimersMetricsStringResponse, values here is parsed as an array of TimerMetric
     * objects.
     */
    @SerializedName("values")
    List<TimerMetric> timerMetricsList;

    public List<TimerMetric> getTimerMetricsList(){
        return timerMetricsList;
    }
}
