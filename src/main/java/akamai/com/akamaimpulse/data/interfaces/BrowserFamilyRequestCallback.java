/*
 * Completion hook that delivers a map keyed by browser family String with Long values, plus
 * TsunamiErrors.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

import java.util.HashMap;

public interface BrowserFamilyRequestCallback {
    void onCompleted(HashMap<String, Long> result, TsunamiErrors error);
}
