package akamai.com.akamaimpulse.data.network;

import akamai.com.akamaimpulse.data.TsunamiConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit client for the mPulse API (repository and query endpoints). Its base URL is
 * TsunamiConstants.BASE_MPULSE_URL, unless the system property mpulse.api.url names another one.
 */
public class mPulseClient {
    private static Retrofit retrofit = null;

    /**
     * Builds the client on the first call.
     * @return the shared Retrofit instance with Gson models and RxJava2 Observables
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(System.getProperty("mpulse.api.url", TsunamiConstants.BASE_MPULSE_URL));
        }
        return retrofit;
    }

    /** A Retrofit client for the base URL, with Gson models and RxJava2 Observables. */
    public static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
