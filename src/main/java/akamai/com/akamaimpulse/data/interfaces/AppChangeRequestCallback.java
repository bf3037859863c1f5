/*
 * Marker subtype of Callback that reuses its KPIData list and TsunamiErrors completion signature.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface AppChangeRequestCallback extends Callback {
}
