/*
 * Completion hook that delivers a single App result together with a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.util.TsunamiErrors;

public interface AppRequestCallback {
    void  onCompleted(App result, TsunamiErrors error);
}
