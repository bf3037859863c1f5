package akamai.com.akamaimpulse.data.network;

import akamai.com.akamaimpulse.util.TsunamiAPIEndpoints;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Shared Retrofit client for the notifications server. Its base URL is TsunamiAPIEndpoints.APNs,
 * unless the system property mpulse.notifications.url names another one.
 */
public class mPulseServiceClient {
    private static Retrofit retrofit = null;

    /**
     * Builds the client on the first call.
     * @param context the caller's context
     * @return the shared Retrofit instance with Gson models and RxJava2 Observables
     */
    public static synchronized Retrofit getClient(Context context) {
        String url = System.getProperty("mpulse.notifications.url", new TsunamiAPIEndpoints().APNs);
        // Retrofit needs a base URL that ends in "/".
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null) {
            retrofit = mPulseClient.build(url);
        }
        return retrofit;
    }
}
