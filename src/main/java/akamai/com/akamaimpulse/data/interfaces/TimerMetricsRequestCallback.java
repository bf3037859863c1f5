/*
 * Marker subtype of Callback for timer metric requests; it adds no methods.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface TimerMetricsRequestCallback extends Callback {
    //Same as TimerMetricsRequestCompletedCallback.
}
