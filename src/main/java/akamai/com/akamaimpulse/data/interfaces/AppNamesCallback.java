/*
 * Completion hook that delivers a list of application names together with a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.util.TsunamiErrors;

import java.util.ArrayList;

public interface AppNamesCallback {
    void onCompleted(ArrayList<String> result, TsunamiErrors error);
}
