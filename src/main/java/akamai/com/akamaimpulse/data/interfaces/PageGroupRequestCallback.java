/*
 * Completion hook that delivers a map keyed by page group String with Long values, plus
 * TsunamiErrors.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

import java.util.HashMap;

public interface PageGroupRequestCallback {
    void onCompleted(HashMap<String, Long> result, TsunamiErrors error);
}
