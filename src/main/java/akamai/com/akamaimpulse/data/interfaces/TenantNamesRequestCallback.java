/*
 * Completion hook that delivers the list of tenant names together with a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

import java.util.ArrayList;

public interface TenantNamesRequestCallback {
    void onCompleted(ArrayList<String> tenants, TsunamiErrors error);
}
