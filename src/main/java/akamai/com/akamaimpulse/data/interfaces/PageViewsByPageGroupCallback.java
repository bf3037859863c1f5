/*
 * Completion hook that delivers page-view KPIData per page group plus TsunamiErrors; it matches
 * Callback's signature but does not extend it.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import java.util.ArrayList;

public interface PageViewsByPageGroupCallback {
    void  onCompleted(ArrayList<KPIData> result, TsunamiErrors error);
}
