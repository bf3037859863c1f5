/*
 * Static helpers that turn the two network clients into typed service interfaces. One is for the
 * mPulse API, which needs no context. The other is for the app's own server, whose client is built
 * from an Android Context.
 */
package akamai.com.akamaimpulse.util;

import akamai.com.akamaimpulse.data.network.interfaces.mPulseServerService;
import akamai.com.akamaimpulse.data.network.interfaces.mPulseService;
import akamai.com.akamaimpulse.data.network.mPulseClient;
import akamai.com.akamaimpulse.data.network.mPulseServiceClient;

import android.content.Context;

public class APIUtility {


    /**
     * fetch data from mpulse API
     * @return Instances of MPluseService
     */
    public static mPulseService getmPulseService() {
        // Each call asks the client for its instance and creates a new implementation of
        // mPulseService from the interface class.
        return mPulseClient.getClient().create(mPulseService.class);
    }

    /**
     * fetch data from Server
     * @param context
     */
    public static mPulseServerService getmPulseServerService(Context context) {
        // The context is passed through to the server client, so the caller must supply a valid
        // one on every call.
        return mPulseServiceClient.getClient(context).create(mPulseServerService.class);
    }

}
