/*
 * Completion hook that delivers a renewed token String together with a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

public interface  RenewTokenCallback {
    void onCompleted(String renewedToken, TsunamiErrors error);
}
