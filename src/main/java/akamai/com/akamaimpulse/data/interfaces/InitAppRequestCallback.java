/*
 * Completion hook for app initialization that reports only a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

public interface InitAppRequestCallback {
    void  onCompleted(TsunamiErrors result);
}
