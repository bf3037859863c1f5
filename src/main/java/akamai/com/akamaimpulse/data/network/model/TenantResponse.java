package akamai.com.akamaimpulse.data.network.model;

/**
 * Object to retrieve our tenant name responses
 */

public class TenantResponse {
}
