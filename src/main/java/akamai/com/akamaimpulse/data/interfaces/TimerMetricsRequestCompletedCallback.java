/*
 * Marker subtype of Callback for completed timer metric requests; it adds no methods.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface TimerMetricsRequestCompletedCallback extends Callback {
}
