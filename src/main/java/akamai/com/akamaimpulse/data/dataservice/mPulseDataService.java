/*
 * Requests dashboard data from a remote reporting service through Retrofit and RxJava, and turns
 * the timer and metric, page group, browser and country responses into KPIData lists and count
 * maps that go back through callbacks. A token comes first from mPulseLogin or renewToken. Each
 * data request then sends that token from the shared ApplicationContext as a header, together with
 * the API key and filter lists built from the same context. The constructor must run first,
 * because it sets the static context, service and preferences that the static token methods also
 * use. Timer-metric and page-group results stay cached in inherited fields until invalidateCache
 * clears them.
 */
package akamai.com.akamaimpulse.data.dataservice;

import akamai.com.akamaimpulse.data.TsunamiDefaults;
import akamai.com.akamaimpulse.data.interfaces.BrowserFamilyRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.CountryRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.PageViewsByPageGroupCallback;
import akamai.com.akamaimpulse.data.interfaces.RenewTokenCallback;
import akamai.com.akamaimpulse.data.interfaces.TimerMetricsRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.mPulseLoginCompletionCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.DateParam;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.model.WEB;
import akamai.com.akamaimpulse.data.network.interfaces.mPulseService;
import akamai.com.akamaimpulse.data.network.model.BrowserResponse;
import akamai.com.akamaimpulse.data.network.model.CountryResponse;
import akamai.com.akamaimpulse.data.network.model.PageGroupResponse;
import akamai.com.akamaimpulse.data.network.model.TimerMetric;
import akamai.com.akamaimpulse.data.network.model.TimersMetricsStringResponse;
import akamai.com.akamaimpulse.data.network.model.TokenBody;
import akamai.com.akamaimpulse.data.network.model.TokenResponse;
import akamai.com.akamaimpulse.util.APIUtility;
import akamai.com.akamaimpulse.util.DataServiceError;
import akamai.com.akamaimpulse.util.RepositoryError;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * Class used to get live and demo data, along with all the functions to retrieve
 * and send data.
 */

public class mPulseDataService extends DataService {
    /**
     * Retrofit service interface shared by every instance and by the static login path. The
     * constructor sets it, and mPulseLogin creates it if it is still null.
     */
    public static mPulseService service;
    /**
     * Handle of the latest token request. mPulseLogin disposes a live one before starting another,
     * and clearTasks disposes it unconditionally.
     */
    public static Disposable tokenDisposable;
    /**
     * Handle of the latest timers-metrics request, stored when that request subscribes.
     */
    public static Disposable timerMetricsDisposable;
    /**
     * Handle of the latest page group request. pageGroupRequest disposes a still-live one before
     * it issues a new call.
     */
    public static Disposable pageGroupDisposable;
    /**
     * Handle of the latest browser request, replaced the same way by browserFamilyRequest.
     */
    public static Disposable browserDisposable;
    /**
     * Handle of the latest country request, replaced the same way by countryRequest.
     */
    public static Disposable countryDisposable;
    /**
     * Set to false when a login inside either renewToken finishes without error. Nothing in this
     * class sets it to true.
     */
    public static boolean renewingTokenBool;
    /**
     * Preferences store created by the constructor. After a successful real login, mPulseLogin
     * writes the token it was called with into it, so a constructor must have run before that
     * point.
     */
    static TsunamiPrefsManager mPrefs;
    /**
     * Holds the token, API key, filters and KPI order. It is static so the static renewToken can
     * read it, and each constructor call replaces it, so the newest instance's context applies to
     * all instances.
     */
    static ApplicationContext datContext;

    /**
     * Epoch milliseconds when the last renewal through the static renewToken started. It stays
     * zero until the first renewal, which lets that first call through.
     */
    static long timeIntervalSinceLastRefresh;
    /**
     * Minimum gap in milliseconds between two renewals through the static renewToken: 60000 ms is
     * 60 seconds.
     */
    static long minRenewToken = 60000;
    /**
     * Filled by dependency injection. The requests in this class go through the static service
     * instead.
     */
    @Inject
    Retrofit retrofit;
    /**
     * Android context used only to build the preferences store.
     */
    Context context;


    /**
     * Start time of the last static renewal, set together with timeIntervalSinceLastRefresh.
     */
    static Date lastTokenRenewal = new Date();

    /**
     * Request kinds. TARGET_RINGS has no counterpart in mPulseQueryType below.
     */
    public enum ApiRequestType {
        TIMERS_METRICS, PAGE_GROUPS, GEOGRAPHY, BROWSERS, TARGET_RINGS
    }

    public enum mPulseQueryType {
        TIMERS_METRICS, PAGE_GROUPS, GEOGRAPHY, BROWSERS
    }

    /**
     * Leaves all static state untouched. Instance requests therefore depend on the other
     * constructor having run at least once.
     */
    public mPulseDataService() {
    }

    /**
     * Stores the context both in the static datContext and, through setDataContext, in the
     * superclass, whose dataContext the methods below also read. The static service and
     * preferences are reset too, so a new instance changes the state every existing instance uses.
     */
    public mPulseDataService(ApplicationContext context, Context applicationContext) {
        super();

        datContext = context;

        super.setDataContext(datContext);
        this.context = applicationContext;
        // Assigning through this still writes the single static field.
        this.service = APIUtility.getmPulseService();
        this.mPrefs = new TsunamiPrefsManager(this.context);

    }

    /**
     * Used to get the header for the network request.
     *
     * @param isToken if it is a token request
     * @return the token header.
     */
    private Map<String, String> getHeader(boolean isToken) {
        // The isToken flag does not change the result: every request gets one Authentication
        // header carrying the current token from datContext.
        Map<String, String>  header = new HashMap<String, String>();
        header.put("Authentication", datContext.getToken());
        return header;
    }

    /**
     * Used to get the percentile
     *
     * @return the percentile
     */
    private ArrayList<String> getPercentile() {
        // Returns null, not an empty list, when the context holds
        // TsunamiDefaults.DEFAULT_PERCENTILE. Otherwise the list has one entry; for example, a
        // non-default percentile of 95 gives ["95"].
        ArrayList<String> arrayList = null;
        if (datContext.getPercentile() != TsunamiDefaults.DEFAULT_PERCENTILE) {
            arrayList = new ArrayList<String>();
            arrayList.add(Integer.toString(datContext.getPercentile()));
        }
        return arrayList;
    }

    /**
     * Used to get the beacon types
     *
     * @return beacon types
     */
    private ArrayList<String> getBeaconTypes() {
        // This and the filter getters below return a fresh copy of the context's list, or null
        // when the context has none. The request methods pass these values straight to the service
        // call.
        ArrayList<String> arrayList = null;
        if (datContext.getBeaconTypes() != null) {
            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getBeaconTypes());
        }
        return arrayList;
    }

    /**
     * Used to get the browser families
     *
     * @return the browser families
     */
    private ArrayList<String> getBrowserFamilies() {
        // Copy of the browser family filter, or null when unset.
        ArrayList<String> arrayList = null;
        if (datContext.getBrowserFamilies() != null) {
            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getBrowserFamilies());
        }
        return arrayList;
    }

    /**
     * Used to get the browsers
     *
     * @return browsers
     */
    private ArrayList<String> getBrowsers() {
        // Copy of the browser filter, or null when unset.
        ArrayList<String> arrayList = null;
        if (datContext.getBrowsers() != null) {
            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getBrowsers());
        }
        return arrayList;
    }

    /**
     * Used to get the page groups
     *
     * @return page groups
     */
    private ArrayList<String> getPageGroups() {
        // Copy of the page group filter, or null when unset.
        ArrayList<String> arrayList = null;
        if (datContext.getPageGroups() != null) {

            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getPageGroups());
        }
        return arrayList;
    }

    /**
     * Used to get the device types
     *
     * @return device types
     */
    private ArrayList<String> getDeviceTypes() {
        // A list is built only when datContext has device types. The inner test reads the same
        // getter through the superclass field dataContext.
        ArrayList<String> arrayList = null;
        if (datContext.getDeviceTypes() != null) {
            arrayList = new ArrayList<String>();
            if (dataContext.getDeviceTypes() != null) {
                arrayList.addAll(datContext.getDeviceTypes());
            }
        }
        return arrayList;
    }

    /**
     * Used to get the countries
     *
     * @return countries
     */
    private ArrayList<String> getCountries() {
        // Copy of the country filter, or null when unset.
        ArrayList<String> arrayList = null;
        if (datContext.getCountries() != null) {
            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getCountries());
        }
        return arrayList;
    }

    /**
     * Used to get the connection types
     *
     * @return connection types
     */
    private ArrayList<String> getConnectionTypes() {
        // Copy of the connection type filter, or null when unset.
        ArrayList<String> arrayList = null;
        if (datContext.getConnectionTypes() != null) {
            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getConnectionTypes());
        }
        return arrayList;
    }

    /**
     * Used to get the OS families
     *
     * @return OS types
     */
    private ArrayList<String> getOSFamilies() {
        // Copy of the OS family filter, or null when unset.
        ArrayList<String> arrayList = null;
        if (datContext.getOSFamilies() != null) {
            arrayList = new ArrayList<String>();
            arrayList.addAll(datContext.getOSFamilies());
        }
        return arrayList;
    }

    /**
     * Used to check if a token is used for a test
     *
     * @param token string
     * @return true or false
     */
    public static boolean isTestToken(String token) {
        // Any three-character token, or the literal DEMO_API_TOKEN, counts as a test token.
        // mPulseLogin then hands such a token back unchanged without a network call. A null token
        // throws NullPointerException here.
        return token.length() == 3 || token.equals("DEMO_API_TOKEN");
    }

    /**
     * Used to get the data duration of the repository
     *
     * @return duration type
     */
    public DataModels.DurationFilter getDuration() {
        // With no context set, falls back to the last-sixty-minutes filter, which dateParamValue
        // sends as the LastHour range.
        if (dataContext != null) {
            return dataContext.getFilter();

        }
        return DataModels.DurationFilter.LASTSIXTYMINUTES;
    }

    /**
     * Gets an error if it was returned in the network call.
     *
     * @param errorBody string
     * @return a Data Service Error
     */
    public DataServiceError jsonError(String errorBody) {
        // Parse the error body as JSON.
        try {
            // Expects an object with string fields code and message. A missing field or non-JSON
            // text throws JSONException, which sends control to the catch branch.
            JSONObject errorBodyJson = new JSONObject(errorBody);
            String errorCode = errorBodyJson.getString("code");

            String message = errorBodyJson.getString("message");

            DataServiceError tsunamiError = new DataServiceError(TsunamiErrors.ErrorEnum.JSON_ERROR, message);

            // A body that mentions MPulseAPIException gets the message wrapped in its name.
            if (errorBody.contains("MPulseAPIException")) {
                // For example, a body whose message is Bad filter and that mentions
                // MPulseAPIException yields the message mPulseApiException("Bad filter").
                tsunamiError = new DataServiceError(TsunamiErrors.ErrorEnum.JSON_ERROR,  "mPulseApiException(\"" + message + "\")");
            }
            return tsunamiError;

        } catch (JSONException ex) {
            // For non-JSON text, a body containing Unauthorized maps to ACCESS_DENIED and any
            // other body maps to JSON_ERROR. Both carry the same fixed message.
            if (errorBody.contains("Unauthorized")) {
                DataServiceError tsunamiError = new DataServiceError(TsunamiErrors.ErrorEnum.ACCESS_DENIED, "mPulseApiException(\"" + "Access Denied" + "\")");
                return tsunamiError;
            } else {
                // Reached for plain-text bodies such as an HTTP status line without the word
                // Unauthorized.
                DataServiceError tsunamiError = new DataServiceError(TsunamiErrors.ErrorEnum.JSON_ERROR, "mPulseApiException(\"" + "Access Denied" + "\")");
                return tsunamiError;
            }
        }

    }

    /**
     * Used to clear the cached data depending on the reason
     * @param reason the reason that it will update
     */

    @Override
    public void invalidateCache(DataModels.InvalidateReason reason) {
        // Tenant, app, option, refresh and invalidate-all reasons clear both caches. Data,
        // dimension-filter and invalidate-data changes drop only allData. Page-view and
        // invalid-page-group reasons drop only pageViewData, and any other reason leaves both
        // caches intact.
        switch (reason) {
            case TENANTCHANGE:
                invalidateAll();
                break;
            case APPCHANGE:
                invalidateAll();
                break;
            case DATACHANGE:
                // Once allData is null, getTimerList and getMetricList return placeholder KPIData
                // until the next timers-metrics response.
                this.allData = null;
                break;
            case OPTIONCHANGE:
                invalidateAll();
                break;
            case DIMENSIONSFILTERCHANGE:
                this.allData = null;
                break;
            case PAGEVIEWDATACHANGE:
                // pageGroups is not touched here, so the last counts map survives until
                // pageGroupRequest refills it.
                this.pageViewData = null;
                break;
            case REFRESHDATA:
                invalidateAll();
                break;
            case INVALIDATEDATA:
                this.allData = null;
                break;
            case INVALIDATEALL:
                invalidateAll();
                break;
            case INVALIDPAGEGROUPDATA:
                this.pageViewData = null;
                break;
            default:
                break;
        }
    }

    /**
     * Used to clear the pageViewData and allData ArrayLists
     */
    public void invalidateAll() {
        // Sets the lists to null rather than emptying them. The response handlers recreate them on
        // the next successful response.
        this.allData = null;
        this.pageViewData = null;
    }

    /**
     * Used to renew a token, unless the last renewal was too recent
     *
     * @param token    string
     * @param tenant   string
     * @param callback receives the new token or an error
     */
    public static void renewToken(String token, String tenant, RenewTokenCallback callback) {
        // When the context has no API token, nothing happens and the callback is never called.
        if (datContext.getAPIToken() != null) {
            // Compares current epoch milliseconds with the last renewal start. For example, a
            // renewal 30000 ms ago is under the 60000 ms minimum and is refused with
            // MIN_TOKEN_RENEWAL, while one 90000 ms ago proceeds.
            long timeIntervalMS = new Date().getTime();
            if (timeIntervalSinceLastRefresh > 0 &&
                    (timeIntervalMS - timeIntervalSinceLastRefresh) <
                            minRenewToken) {

                RepositoryError minReachedError = new RepositoryError(TsunamiErrors.ErrorEnum.MIN_TOKEN_RENEWAL, "Token already got renewed with the past hour");
                callback.onCompleted(null, minReachedError);

            } else {
                // The timestamp is recorded before the login starts, so even a failed login blocks
                // another static renewal for the next 60 seconds.
                lastTokenRenewal = new Date();
                timeIntervalSinceLastRefresh = lastTokenRenewal.getTime();

                // Unlike the instance renewToken, this path does not write the new token into the
                // context. The caller receives it only through the callback.
                mPulseLogin(token, tenant, new mPulseLoginCompletionCallback() {


                    @Override
                    public void onCompleted(String newToken, TsunamiErrors error) {
                        if (error == null) {
                            // Cleared only on success; a failed login leaves the flag unchanged.
                            renewingTokenBool = false;
                            callback.onCompleted(newToken, null);
                        } else {
                            callback.onCompleted(null, error);
                        }
                    }
                });
            }
        }

    }

    ////
    //Login Tokens
    ////

    /**
     * Used to renew the token
     *
     * @param callback receives the new token or an error
     */
    public void renewToken(RenewTokenCallback callback) {
        // Checks datContext but reads the token through dataContext. It returns without calling
        // back when that token is null or empty, and it applies no minimum interval, unlike the
        // static version.
        if (datContext.getAPIToken() != null) {
            String token = dataContext.getAPIToken();
            if (token != null && !token.equals("")) {
                // Logs in with the stored API token and the context's tenant.
                mPulseLogin(token, dataContext.getTenant(), new mPulseLoginCompletionCallback() {
                    @Override
                    public void onCompleted(String token, TsunamiErrors error) {
                        if (error == null) {
                            renewingTokenBool = false;
                            // Writes the fresh token into the context before the caller is
                            // notified, so later headers built from the context can use it.
                            dataContext.setToken(token);
                            callback.onCompleted(token, null);
                        } else {
                            callback.onCompleted(null, error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Used to login to mPulse and get a token.
     *
     * @param token    string
     * @param tenant   string
     * @param callback receives the token or an error
     */
    public static void mPulseLogin(String token, String tenant, mPulseLoginCompletionCallback callback) {

        // Test tokens short-circuit: the callback fires synchronously with the same token, and no
        // request is made or preference written.
        if (isTestToken(token) == true) {
            callback.onCompleted(token, null);
        } else {
            if (service == null) {
                // Creates the service when no constructor has run yet.
                service = APIUtility.getmPulseService();
            }

            // Request body carrying the API token and tenant passed in.
            final TokenBody body = new TokenBody(token, tenant);


            // Keeps one token request in flight. Disposing a live earlier request stops its
            // observer, so that request's callback never fires.
            if (tokenDisposable != null && !tokenDisposable.isDisposed()) {
                tokenDisposable.dispose();
            }
            // Network work runs on the io scheduler and observer callbacks run on the Android main
            // thread, so the caller's callback is invoked on the main thread.
            service.getToken(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<TokenResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so the next mPulseLogin or clearTasks can cancel this
                            // request.
                            tokenDisposable = d;
                        }

                        @Override
                        public void onNext(TokenResponse tokenResponse) {
                            // A response without a token is reported as NO_DATA_FROM_REQUEST. On
                            // success, the callback runs first, and then the API token passed to
                            // this method is saved to preferences.
                            if (tokenResponse != null && tokenResponse.getToken() != null) {
                                callback.onCompleted(tokenResponse.getToken(), null);
                                mPrefs.setApiToken(token);
                            } else {
                                RepositoryError noDataError = new RepositoryError(TsunamiErrors.ErrorEnum.NO_DATA_FROM_REQUEST, "No data from request");
                                callback.onCompleted(null, noDataError);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            RepositoryError httpError = null;
                            // Maps the HTTP status to an error kind: 401 gives
                            // INVALID_CREDENTIALS, 403 FORBIDDEN, 408 TIMED_OUT, and any other
                            // code, e.g. 500, gives SERVER_ERROR.
                            if (e instanceof HttpException) {
                                HttpException response = (HttpException) e;
                                int statusCode = response.code();
                                String message = response.message();
                                if (statusCode == 401) {

                                    httpError = new RepositoryError(TsunamiErrors.ErrorEnum.INVALID_CREDENTIALS, message);

                                } else if (statusCode == 403) {

                                    httpError = new RepositoryError(TsunamiErrors.ErrorEnum.FORBIDDEN, message);

                                } else if (statusCode == 408) {

                                    httpError = new RepositoryError(TsunamiErrors.ErrorEnum.TIMED_OUT, message);

                                } else {
                                    httpError = new RepositoryError(TsunamiErrors.ErrorEnum.SERVER_ERROR, message);
                                    // Only this catch-all HTTP case attaches the numeric status to
                                    // the error.
                                    httpError.setStatus(statusCode);
                                }
                                callback.onCompleted(null, httpError);

                            } else if (e instanceof SSLException) {

                                // TLS handshake and certificate failures surface as
                                // CERTIFICATE_ERROR with the exception message.
                                httpError = new RepositoryError(TsunamiErrors.ErrorEnum.CERTIFICATE_ERROR, e.getMessage());
                                callback.onCompleted(null, httpError);

                            } else if (e instanceof InterruptedIOException) {

                                // InterruptedIOException covers socket timeouts, so read and
                                // connect timeouts land here as TIMED_OUT.
                                httpError = new RepositoryError(TsunamiErrors.ErrorEnum.TIMED_OUT, e.getMessage());
                                callback.onCompleted(null, httpError);

                            } else {

                                // Any other failure, such as an unresolved host, becomes
                                // WRAPPED_ERROR, with the original throwable kept inside an Error
                                // for later inspection.
                                httpError = new RepositoryError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage());
                                Error error = new Error(e);
                                httpError.setDatError(error);
                                callback.onCompleted(null, httpError);
                            }
                        }

                        // Nothing to do here, because results are handled in onNext and failures
                        // in onError.
                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    @Override
    public ArrayList<KPIData> getTimerList() {
        // With a cache, keeps the cached KPIs whose ids appear in the timer order, in allData's
        // order. For example, order [A, B] and cached ids [B, X, A] give [B, A]. Without a cache,
        // returns one placeholder KPIData per configured timer id.
        ArrayList<KPIData> temp = new ArrayList<KPIData>();
        if (allData != null) {
            int count = allData.size();
            ArrayList<String> order = dataContext.getTimerKPIOrder();
            for (int i = 0; i < count; i++) {
                // Linear contains check on the order list for each cached KPI.
                if (order.contains(allData.get(i).getKPI().getId())) {
                    temp.add(allData.get(i));
                }
            }
        } else {
            for (String timer : dataContext.getTimerKPIOrder()) {
                temp.add(new KPIData(timer));
            }
        }

        return temp;
    }

    ////
    //KPIs
    ////
    public ArrayList<String> getTimerStringList() {
        // Configured timer ids exactly as the context returns them.
        return dataContext.getTimerKPIOrder();
    }

    @Override
    public ArrayList<KPIData> getMetricList() {
        // Same selection as getTimerList, but against the metric order. With no cache, it returns
        // one placeholder per configured metric id.
        ArrayList<KPIData> temp = new ArrayList<KPIData>();
        if (allData != null) {
            int count = allData.size();
            ArrayList<String> order = dataContext.getMetricKPIOrder();
            for (int i = 0; i < count; i++) {
                if (order.contains(allData.get(i).getKPI().getId())) {
                    temp.add(allData.get(i));
                }
            }
        } else {
            for (String metric : dataContext.getMetricKPIOrder()) {
                temp.add(new KPIData(metric));
            }
        }

        return temp;
    }

    public ArrayList<String> getMetricStringList() {
        // Configured metric ids exactly as the context returns them.
        return dataContext.getMetricKPIOrder();

    }

    @Override
    public KPIData getKPIById(String id) {
        ArrayList<KPIData> temp;
        // Scans a copy of allData and returns the first KPI whose id matches. It returns null when
        // nothing matches or nothing is cached.
        if (this.allData != null && this.allData.size() > 0) {
            temp = new ArrayList<KPIData>();
            temp.addAll(this.allData);
            int count = temp.size();
            for (int i = 0; i < count; i++) {
                if (temp.get(i).getKPI().getId().equals(id)) {
                    return temp.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void pageViewsByPageGroup(PageViewsByPageGroupCallback callback) {
        // Runs pageGroupRequest. On success, it answers with the formatted pageViewData list that
        // the request just refilled, not with the raw counts map.
        pageGroupRequest(new PageGroupRequestCallback() {
            @Override
            public void onCompleted(HashMap<String, Long> data, TsunamiErrors error) {
                if (error != null) {
                    // Errors from pageGroupRequest are passed through unchanged.
                    callback.onCompleted(null, error);
                } else {
                    if (data != null) {
                        // Marks the page-view list as changed for readers of pageViewDataChange.
                        pageViewDataChange = true;
                        callback.onCompleted(getPageViewData(), error);
                    } else {
                        DataServiceError noData = new DataServiceError(TsunamiErrors.ErrorEnum.NO_PAGE_GROUP_DATA, "");
                        callback.onCompleted(null, noData);
                    }
                }
            }
        });


    }

    ////
    //Selector Options
    ////
    public DateParam dateParamValue() {
        // Maps the duration filter to a pair: either a named range with a null second value, or
        // "Last" plus a span in seconds. The request methods send the first value as start and the
        // second as end.
        DateParam timeDuration;
        switch (getDuration()) {
            case LASTFIVEMINUTES:
                // Five minutes is sent as a span of 5 × 60 = 300 seconds. The thirty-minute, one,
                // three, twelve and twenty-four hour filters use named ranges instead.
                timeDuration = new DateParam("Last", Integer.toString(300));
                break;
            case LASTTHIRTYMINUTES:
                timeDuration = new DateParam("Last30Minutes", null);
                break;
            case LASTSIXTYMINUTES:
                timeDuration = new DateParam("LastHour", null);
                break;
            case LASTTWENTYFOURHOURS:
                timeDuration = new DateParam("Last24Hours", null);
                break;
            case LASTTWELVEHOURS:
                timeDuration = new DateParam("Last12Hours", null);
                break;
            case LASTTHREEHOURS:
                timeDuration = new DateParam("Last3Hours", null);
                break;
            case LASTSIXHOURS:
                // Six hours is 6 × 3600 = 21600 seconds.
                timeDuration = new DateParam("Last", Integer.toString(21600));
                break;
            case LASTSEVENDAYS:
                timeDuration = new DateParam("Last", Integer.toString(604800));
                break;
            case LASTTHIRTYDAYS:
                // Thirty days is 30 × 86400 = 2592000 seconds. Seven days (604800) and three days
                // (259200) follow the same rule.
                timeDuration = new DateParam("Last", Integer.toString(2592000));
                break;
            case LASTTHREEDAYS:
                timeDuration = new DateParam("Last", Integer.toString(259200));
                break;
            default:
                // Any other filter becomes the number of seconds elapsed since local midnight
                // today.
                Calendar cal = Calendar.getInstance();
                long currentTime = cal.getTimeInMillis();
                // Moves the calendar to local midnight of the same day. currentTime was read
                // before this, so the difference is the time elapsed today.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long midNightTime = cal.getTimeInMillis();

                long difference = currentTime - midNightTime;
                // Integer division drops the milliseconds. For example, at 09:30:15 this gives
                // 9×3600 + 30×60 + 15 = 34215.
                long seconds = difference / 1000;
                timeDuration = new DateParam("Last", Long.toString(seconds));
                break;

        }
        return timeDuration;
    }

    /**
     * Percentage KPIs and the sessions metric are unavailable only for the five-minute window.
     * Every other combination returns true.
     */
    private boolean metricAvailable(String dataID, DataModels.KPIDataType kpiMetricType, DataModels.DurationFilter durationFilter) {
        if (kpiMetricType == DataModels.KPIDataType.PERCENTAGE || dataID.equals(WEB.sessions)) {
            if (durationFilter == DataModels.DurationFilter.LASTFIVEMINUTES ) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Processes and formats the data based on the data type.
     */
    public KPIData processMetricValue(String id, int latest, ArrayList<Long> history) {
        // Resolves the response id to the prefixed KPI id and display name, and looks up the data
        // type by the prefixed id. It trims the history for the current duration, then formats the
        // latest value, or shows n/a when metricAvailable returns false.
        String preFixID = getKPIIdByName(id);
        String name = getKPINameById(id);
        DataModels.KPIDataType type = getKPIDataTypeById(preFixID);

        String value;
        long historyValues[] = trimHistory(history, type, getDuration());
        if (metricAvailable(preFixID, type, getDuration()) == true) {
            value = format(latest, type, id);
        } else {
            value = "n/a";
        }
        // History values are kept even when the latest value is shown as n/a.
        return new KPIData(preFixID, name, value, historyValues);
    }

    @Override
    public void timersMetricsRequest(TimerMetricsRequestCallback callback) {
        // Without an API key, the callback receives API_KEY_REQURED immediately and no request is
        // sent.
        if (datContext.getAPIKey() != null) {

            // Copies of the configured orders, so appending Beacons below does not alter the
            // context's metric list.
            ArrayList<String> timerList = new ArrayList<String>();
            ArrayList<String> metricList = new ArrayList<String>();
            ArrayList<String> timersOrder = datContext.getTimerKPIOrder();
            ArrayList<String> metricsOrder = datContext.getMetricKPIOrder();
            for (String time : timersOrder) {
                timerList.add(time);
            }
            for (String metric : metricsOrder) {
                metricList.add(metric);
            }
            // Beacons is always requested in addition to the configured metrics.
            metricList.add("Beacons");
            DateParam date = dateParamValue();

            // Every DateParam built by dateParamValue has a non-null first value, so start is
            // always set and range stays null. end is set only for the "Last" spans.
            String start = null;
            String end = null;
            String range = null;
            if (date.getFirst() != null) {
                start = date.getFirst();
            }
            if (start != null) {
                if (date.getSecond() != null) {
                    end = date.getSecond();
                }
            }
            if (start == null) {
                range = "US/Pacific";
            }

            // Unset filters go as null from the getters above. This request does not dispose an
            // earlier live one, so overlapping calls each deliver their own callback.
            service.timerMetricsRequest(getHeader(true), datContext.getAPIKey(),"timers-metrics", start, end, range, getPercentile(), getBeaconTypes(), getBrowserFamilies(), getBrowsers(), getPageGroups(), getDeviceTypes(), getCountries(), getConnectionTypes(), getOSFamilies(), timerList, metricList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<TimersMetricsStringResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            timerMetricsDisposable = d;
                        }

                        @Override
                        public void onNext(TimersMetricsStringResponse timersMetricsStringResponse) {
                            System.out.println("Success call");

                            ArrayList<KPIData> kpiDataArrayList = new ArrayList<KPIData>();

                            // The payload arrives as a JSON string whose nested arrays and objects
                            // are escaped. parseResponseString unescapes it so Gson can read it as
                            // an array of TimerMetric.
                            String results = parseResponseString(timersMetricsStringResponse.getTimerMetricsString());

                            Gson gson = new Gson();
                            // Each element becomes one KPIData through processMetricValue, in
                            // response order.
                            TimerMetric[] metrics = gson.fromJson(results, TimerMetric[].class);
                            for (TimerMetric metric : metrics) {
                                kpiDataArrayList.add(processMetricValue(metric.getId(), metric.getLatest(), metric.getHistory()));
                            }
                            // The cached list is reused in place: cleared, then refilled. The
                            // ordered cache is invalidated with DATACHANGE and kpiDataChanged is
                            // set before the callback runs.
                            if (allData == null) {
                                allData = new ArrayList<KPIData>();
                            }
                            if (allData.size() > 0) {
                                allData.clear();
                            }
                            allData.addAll(kpiDataArrayList);
                            getOrderedDataCache().invalidateCache(DataModels.InvalidateReason.DATACHANGE);
                            kpiDataChanged = true;
                            // The callback gets the freshly built list, a different object from
                            // allData, so changes to it do not alter the cache.
                            callback.onCompleted(kpiDataArrayList, null);
                        }

                        private String string(ResponseBody responseBody) throws IOException {
                            return responseBody.string();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // HTTP failures whose message mentions an I/O system-call error or an
                            // unresolvable host map to NOT_CONNECTED_TO_INTERNET. Other HTTP
                            // failures go through jsonError with the exception message, not the
                            // body; for example, HTTP 401 Unauthorized is not JSON and yields
                            // ACCESS_DENIED.
                            if (e instanceof HttpException) {
                                okhttp3.ResponseBody responseBody = ((HttpException) e).response().errorBody();
                                if ((e.getMessage().toLowerCase().contains("i/o error during system call") == true) ||
                                        (e.getMessage().toLowerCase().contains("unable to resolve host") == true)) {
                                    DataServiceError noInternetError = new DataServiceError(TsunamiErrors.ErrorEnum.NOT_CONNECTED_TO_INTERNET, "You are not connected to the internet");
                                    callback.onCompleted(null, noInternetError);
                                } else {
                                    callback.onCompleted(null, jsonError(e.getMessage()));
                                }
                                //get response string
                                try {
                                    // The error body is printed to standard output after the
                                    // callback has already run.
                                    System.out.println( string(responseBody));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }

                            } else if (e instanceof SocketException) {
                                // A dropped socket and an unknown host both map to
                                // NOT_CONNECTED_TO_INTERNET, with different texts.
                                DataServiceError noInternetError = new DataServiceError(TsunamiErrors.ErrorEnum.NOT_CONNECTED_TO_INTERNET, "Internet socket got disconnected");
                                callback.onCompleted(null, noInternetError);
                            } else if (e instanceof UnknownHostException) {
                                DataServiceError noInternetError = new DataServiceError(TsunamiErrors.ErrorEnum.NOT_CONNECTED_TO_INTERNET, "You are not connected to the internet");
                                callback.onCompleted(null, noInternetError);

                            } else if (e.getMessage().contains("timeout")) {
                                // Matched by substring, so any message containing timeout is
                                // reported as TIMED_OUT.
                                DataServiceError timedOutError = new DataServiceError(TsunamiErrors.ErrorEnum.TIMED_OUT, "The request timed out");
                                callback.onCompleted(null, timedOutError);
                            } else {
                                // Any remaining failure is reported as API_KEY_REQURED and carries
                                // the exception message.
                                DataServiceError httpError = new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, e.getMessage());
                                callback.onCompleted(null, httpError);
                            }
                        }


                        @Override
                        public void onComplete() {

                        }


                    });
        } else {
            DataServiceError apiKeyError = new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, "");
            callback.onCompleted(null, apiKeyError);
        }
    }

    ////
    //Network Calls
    ////
    @Override
    public void clockfaceDataRequest() {

    }

    /**
     * This and clockfaceDataRequest are empty implementations of the DataService methods.
     */
    @Override
    public void targetRingsDataRequest() {

    }

    @Override
    public void pageGroupRequest(PageGroupRequestCallback callback) {
        if (datContext.getAPIKey() != null) {
            // Only the latest page-group request can deliver a result. A live earlier one is
            // disposed first, so its callback never runs.
            if (pageGroupDisposable != null) {
                if (!pageGroupDisposable.isDisposed()) {
                    pageGroupDisposable.dispose();
                }
            }

            DateParam date = this.dateParamValue();

            String start = null;
            String end = null;
            String range = null;
            // As in timersMetricsRequest, start always comes from dateParamValue, so range stays
            // null.
            if (date.getFirst() != null) {
                start = date.getFirst();
            }
            if (start != null) {
                if (date.getSecond() != null) {
                    end = date.getSecond();
                }
            }
            if (start == null) {
                range = "US/Pacific";
            }
            service.pageGroupRequest(getHeader(false),datContext.getAPIKey(),"page-groups", start, end, range)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<PageGroupResponse>() {


                        @Override
                        public void onSubscribe(Disposable d) {
                            // Saved so the next pageGroupRequest or clearTasks can cancel this
                            // request.
                            pageGroupDisposable = d;
                        }

                        @Override
                        public void onNext(PageGroupResponse pageGroupResponse) {
                            // A null payload skips parsing and reports NO_DATA_FROM_REQUEST. An
                            // empty array still succeeds and yields an empty map and list.
                            String results = parseResponseString(pageGroupResponse.getData());
                            if (results != null) {
                                Gson gson = new Gson();
                                ArrayList<ArrayList> arrayList = gson.fromJson(results, ArrayList.class);
                                HashMap<String, Long> pageGroupCounts = new HashMap<String, Long>();
                                ArrayList<KPIData> pageViewArrayList = new ArrayList<>();
                                // Rows are arrays. A row counts only if its first cell is
                                // non-numeric text and its fourth cell parses as a long. For
                                // example, ["Checkout", x, y, "1200"] gives Checkout → 1200.
                                for (ArrayList array : arrayList) {
                                    if (array != null && isString((String)array.get(0)) == true && TsunamiHelperFunctions.isParsableAsLong((String)array.get(3)) == true) {
                                        long count = Long.parseLong((String)array.get(3));
                                        String groupName = (String)array.get(0);
                                        // A repeated group name keeps the last count, whereas the
                                        // browser and country requests add repeats together.
                                        pageGroupCounts.put(groupName, count);
                                        // Each kept row also yields a display KPIData whose value
                                        // is the count formatted with the data type of the Beacons
                                        // metric.
                                        pageViewArrayList.add(new KPIData(groupName, format(count, getKPIDataTypeById("Beacons"), "Beacons"), count));

                                    }
                                }
                                // The shared pageGroups map and pageViewData list are refilled in
                                // place. The callback receives the shared map itself, not a copy.
                                if (pageViewData == null) {
                                    pageViewData = new ArrayList<>();
                                }
                                if (pageGroups == null) {
                                    pageGroups = new HashMap<>();
                                }

                                if (pageGroups.size() > 0) {
                                    pageGroups.clear();
                                }
                                if (pageViewData.size() > 0) {
                                    pageViewData.clear();
                                }
                                pageGroups.putAll(pageGroupCounts);
                                pageViewData.addAll(pageViewArrayList);
                                callback.onCompleted(pageGroups, null);
                            } else {
                                System.out.println("NO DATA!!");
                                DataServiceError noDataError = new DataServiceError(TsunamiErrors.ErrorEnum.NO_DATA_FROM_REQUEST, "No data found");
                                callback.onCompleted(null, noDataError);
                            }

                        }

                        private String string(ResponseBody responseBody) throws IOException {
                            return responseBody.string();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are checked in order: "timeout" in the message, socket
                            // loss, unknown host, HTTP errors parsed through jsonError, then any
                            // other failure wrapped.
                            if (e.getMessage().contains("timeout")) {
                                // This check comes before the type tests, so an HTTP failure whose
                                // message contains timeout is reported as TIMED_OUT.
                                DataServiceError timedOutError = new DataServiceError(TsunamiErrors.ErrorEnum.TIMED_OUT, "The request has timed out");
                                callback.onCompleted(null, timedOutError);

                            } else if (e instanceof SocketException) {
                                DataServiceError noInternetError = new DataServiceError(TsunamiErrors.ErrorEnum.NOT_CONNECTED_TO_INTERNET, "Internet socket got disconnected");
                                callback.onCompleted(null, noInternetError);
                            } else if (e instanceof UnknownHostException) {
                                DataServiceError noInternetError = new DataServiceError(TsunamiErrors.ErrorEnum.NOT_CONNECTED_TO_INTERNET, "You are not connected to the internet");
                                callback.onCompleted(null, noInternetError);

                            } else if (e instanceof HttpException) {
                                okhttp3.ResponseBody responseBody = ((HttpException) e).response().errorBody();
                                //get response string
                                try {
                                    // Reports the parsed error body. If reading the body throws
                                    // IOException, only the stack trace is printed.
                                    callback.onCompleted(null, jsonError(string(responseBody)));

                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    System.out.println(string(responseBody));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                // Failures of any other type keep their message as WRAPPED_ERROR.
                                DataServiceError wrappedError = new DataServiceError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage());
                                callback.onCompleted(null, wrappedError);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            DataServiceError apiKeyError = new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, "");
            callback.onCompleted(null, apiKeyError);
        }
    }

    /**
     * Removes every backslash, then drops a quote that opens just before [ or { or closes just
     * after ] or }. For example, "[\"a\",\"5\"]" including its outer quotes becomes ["a","5"]. A
     * null input returns null.
     */
    public String parseResponseString(String response) {
        if (response != null) {
            String newString = response
                    .replaceAll("\\\\", "")
                    .replaceAll("\"\\[", "[")
                    .replaceAll("\\]\"", "]")
                    .replaceAll("\"\\{", "{")
                    .replaceAll("\\}\"", "}");
            return newString;
        } else {
            return null;
        }
    }
    /**
     * True only for text that parses as neither a double nor a long, so labels such as 42 or 3.5
     * are rejected as group, browser or country names.
     */
    public boolean isString(String str) {
        if (TsunamiHelperFunctions.isParsableAsDouble(str) == false && TsunamiHelperFunctions.isParsableAsLong(str) == false) {
            return true;
        } else {
            return false;
        }
    }

    ////
    //Browser Families
    ////

    @Override
    public void browserFamilyRequest(BrowserFamilyRequestCallback callback) {
        // Follows the same flow as pageGroupRequest, but sends no range parameter, and its result
        // is not cached.
        if (datContext.getAPIKey() != null) {

            if (browserDisposable != null) {
                if (!browserDisposable.isDisposed()) {
                    browserDisposable.dispose();
                }
            }

            DateParam date = this.dateParamValue();

            String start = null;
            String end = null;
            if (date.getFirst() != null) {
                start = date.getFirst();
            }
            if (start != null) {
                if (date.getSecond() != null) {
                    end = date.getSecond();
                }
            }
            service.browserRequest(getHeader(false),datContext.getAPIKey(),"browsers", start, end)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<BrowserResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Saved so the next browserFamilyRequest or clearTasks can cancel this
                            // request.
                            browserDisposable = d;
                        }

                        @Override
                        public void onNext(BrowserResponse browserResponse) {

                            String results = parseResponseString(browserResponse.getData());
                            if (results != null) {
                                Gson gson = new Gson();
                                // Each element is a row array: the first cell holds the browser
                                // name and the fourth holds the count.
                                ArrayList<ArrayList> arrayList = gson.fromJson(results, ArrayList.class);
                                HashMap<String, Long> browserFamilyCounts = new HashMap<String, Long>();

                                for (ArrayList array : arrayList) {
                                    if (array != null && isString((String)array.get(0)) == true && TsunamiHelperFunctions.isParsableAsLong((String)array.get(3)) == true) {
                                        long count = Long.parseLong((String)array.get(3));
                                        // The family is the text before the first slash, and
                                        // counts for the same family are summed. For example,
                                        // Chrome/120 with 10 and Chrome/119 with 5 give Chrome →
                                        // 15.
                                        String family = ((String)array.get(0)).split("/")[0];
                                        if (browserFamilyCounts.containsKey(family)) {
                                            count += browserFamilyCounts.get(family);
                                        }
                                        browserFamilyCounts.put(family, count);
                                    }
                                }

                                // The map is new for each response and is not stored in any field.
                                callback.onCompleted(browserFamilyCounts, null);
                            } else {
                                // A null payload is reported with NO_PAGE_GROUP_DATA here, as in
                                // countryRequest.
                                DataServiceError noDataError = new DataServiceError(TsunamiErrors.ErrorEnum.NO_PAGE_GROUP_DATA, "");
                                callback.onCompleted(null, noDataError);
                            }
                        }

                        private String string(ResponseBody responseBody) throws IOException {
                            return responseBody.string();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only a timeout message, HTTP failures and a catch-all are told
                            // apart, so socket and host failures arrive as WRAPPED_ERROR.
                            if (e.getMessage().contains("timeout")) {
                                DataServiceError timedOutError = new DataServiceError(TsunamiErrors.ErrorEnum.TIMED_OUT, "The request has timed out");
                                callback.onCompleted(null, timedOutError);

                            } else if (e instanceof HttpException) {
                                okhttp3.ResponseBody responseBody = ((HttpException) e).response().errorBody();
                                //get response string
                                try {

                                    callback.onCompleted(null, jsonError(string(responseBody)));

                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    System.out.println(string(responseBody));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                DataServiceError wrappedError = new DataServiceError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage());
                                callback.onCompleted(null, wrappedError);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            DataServiceError apiKeyError = new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, "");
            callback.onCompleted(null, apiKeyError);
        }
    }

    @Override
    public void countryRequest(CountryRequestCallback callback) {
        if (datContext.getAPIKey() != null) {

            // A live earlier country request is disposed, so only the newest one calls back.
            if (countryDisposable != null) {
                if (!countryDisposable.isDisposed()) {
                    countryDisposable.dispose();
                }
            }

            DateParam date = this.dateParamValue();

            String start = null;
            String end = null;
            String range = null;
            if (date.getFirst() != null) {
                start = date.getFirst();
            }
            if (start != null) {
                if (date.getSecond() != null) {
                    end = date.getSecond();
                }
            }
            // Like the page group request, this one carries the range parameter, which stays null
            // with the current dateParamValue.
            if (start == null) {
                range = "US/Pacific";
            }
            service.countryRequest(getHeader(false),datContext.getAPIKey(),"geography", start, end, range)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<CountryResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Saved so the next countryRequest or clearTasks can cancel this
                            // request.
                            countryDisposable = d;
                        }

                        @Override
                        public void onNext(CountryResponse countryResponse) {

                            String results = parseResponseString(countryResponse.getData());
                            if (results != null) {


                                Gson gson = new Gson();
                                // The payload is an array of objects, and Gson reads each one as a
                                // LinkedTreeMap keyed by field name.
                                ArrayList<LinkedTreeMap> arrayList = gson.fromJson(results, ArrayList.class);
                                HashMap<String, Long> countriesValues = new HashMap<String, Long>();

                                for (LinkedTreeMap treeMap : arrayList) {
                                    // A row needs a non-numeric country and a timerN string that
                                    // parses as a long. Values for a repeated country are summed;
                                    // for example, two US rows with 40 and 2 give US → 42.
                                    if (treeMap.containsKey("country") && isString((String)treeMap.get("country"))) {
                                        if (TsunamiHelperFunctions.isParsableAsLong((String)treeMap.get("timerN")) == true) {
                                            long value = Long.parseLong((String)treeMap.get("timerN"));
                                            String country = (String)treeMap.get("country");

                                            if (countriesValues.containsKey(country)) {
                                                value += countriesValues.get(country);
                                            }
                                            countriesValues.put(country, value);
                                        }

                                    }
                                }

                                // Countries with no parsable timerN are absent from the map rather
                                // than present as zero.
                                callback.onCompleted(countriesValues, null);
                            } else {
                                DataServiceError noDataError = new DataServiceError(TsunamiErrors.ErrorEnum.NO_PAGE_GROUP_DATA, "");
                                callback.onCompleted(null, noDataError);
                            }
                        }

                        private String string(ResponseBody responseBody) throws IOException {
                            return responseBody.string();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Uses the same error mapping as browserFamilyRequest.
                            if (e.getMessage().contains("timeout")) {
                                DataServiceError timedOutError = new DataServiceError(TsunamiErrors.ErrorEnum.TIMED_OUT, "The request has timed out");
                                callback.onCompleted(null, timedOutError);

                            } else if (e instanceof HttpException) {
                                okhttp3.ResponseBody responseBody = ((HttpException) e).response().errorBody();
                                //get response string
                                try {

                                    callback.onCompleted(null, jsonError(string(responseBody)));

                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                                try {
                                    System.out.println(string(responseBody));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                DataServiceError wrappedError = new DataServiceError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage());
                                callback.onCompleted(null, wrappedError);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            DataServiceError apiKeyError = new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, "");
            callback.onCompleted(null, apiKeyError);
        }
    }

    /**
     * Does nothing here. clearTasks is the method that disposes the stored request handles.
     */
    @Override
    public void cancelPendingRequests() {

    }

    /**
     * Disposes the token, page group, browser and country requests. The token handle is always
     * nulled once set; the other handles are nulled only when they were still live. The
     * timers-metrics handle is left as it is.
     */
    public static void clearTasks() {
        if (tokenDisposable != null) {
            tokenDisposable.dispose();
            tokenDisposable = null;
        }
        if (pageGroupDisposable != null && !pageGroupDisposable.isDisposed()) {
            pageGroupDisposable.dispose();
            pageGroupDisposable = null;
        }
        if (browserDisposable != null && !browserDisposable.isDisposed()) {
            browserDisposable.dispose();
            browserDisposable = null;
        }
        if (countryDisposable != null && !countryDisposable.isDisposed()) {
            countryDisposable.dispose();
            countryDisposable = null;
        }
    }

}
