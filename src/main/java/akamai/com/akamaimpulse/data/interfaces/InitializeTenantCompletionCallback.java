/*
 * Completion hook for tenant initialization that reports only a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

public interface InitializeTenantCompletionCallback {
    void onComplete(TsunamiErrors err);
}
