/*
 * Base completion signature for KPI requests, a KPIData list plus a TsunamiErrors value; several
 * callback interfaces extend it.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import java.util.ArrayList;

public interface Callback {
    void onCompleted(ArrayList<KPIData> result, TsunamiErrors error);
}
