/*
 * Login completion hook that delivers an access token String together with a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

public interface mPulseLoginCompletionCallback {
    void onCompleted(String accessToken, TsunamiErrors errors);
}
