/*
 * Click handler that receives a click message and the tenant it concerns.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface TenantNotificationCallback {
    void onClick(String clickMessage, String tenant);
}
