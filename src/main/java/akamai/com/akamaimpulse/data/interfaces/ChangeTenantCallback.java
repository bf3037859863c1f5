/*
 * Completion signal for a tenant change that carries no arguments.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface ChangeTenantCallback {
    void onCompleted();
}
