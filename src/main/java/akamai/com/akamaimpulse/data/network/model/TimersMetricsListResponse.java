/*
 * Holds a list of TimersMetricsResponse; this class declares no serialized name and no setter for
 * it.
 */
package akamai.com.akamaimpulse.data.network.model;

import java.util.List;

public class TimersMetricsListResponse {

    List<TimersMetricsResponse> timerMetricsList;

    public List<TimersMetricsResponse> getTimerMetricsList(){
        return timerMetricsList;
    }
}
