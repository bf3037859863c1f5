/*
 * Fetches user and tenant info, the tenant's app list, a single app, the tenant names and alerts
 * through a Retrofit/RxJava service, and hands results to callers through callbacks as domain
 * models or repository errors. Every request runs on the IO scheduler and reports on the Android
 * main thread. Each request keeps its subscription in a static Disposable, and the next request of
 * the same kind disposes the previous one first. App listings go through processTenantApps, which
 * rebuilds the inherited tenant and the sorted appNames cache and reads each app's XML body for
 * custom timers and metrics. getApp, getAppNames and appRequest answer from those caches when they
 * can, fall back to the network, and invalidateCache drops the caches when the tenant or the app
 * changes.
 */
package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.AlertsRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.AppNamesCallback;
import akamai.com.akamaimpulse.data.interfaces.AppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.InitAppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.RenewTokenCallback;
import akamai.com.akamaimpulse.data.interfaces.TenantNamesRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.UserTenantCompletionCallback;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPI;
import akamai.com.akamaimpulse.data.model.Tenant;
import akamai.com.akamaimpulse.data.model.UserInfo;
import akamai.com.akamaimpulse.data.network.interfaces.mPulseService;
import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.data.network.model.AlertsResponseObject;
import akamai.com.akamaimpulse.data.network.model.AppObject;
import akamai.com.akamaimpulse.data.network.model.AppResponse;
import akamai.com.akamaimpulse.data.network.model.Attributes;
import akamai.com.akamaimpulse.data.network.model.References;
import akamai.com.akamaimpulse.data.network.model.TenantNames;
import akamai.com.akamaimpulse.data.network.model.TenantNamesObjectResponse;
import akamai.com.akamaimpulse.data.network.model.UserTenantResponse;
import akamai.com.akamaimpulse.util.APIUtility;
import akamai.com.akamaimpulse.util.RepositoryError;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.HttpException;

public class mPulseRepositoryService extends RepositoryService {

        Context context;

        /**
         * Returned by getTenantName whenever the stored tenant preference is the empty string.
         */
        String defaultTenantName = "DEFAULT";

        mPulseService service;

        public KPI parsingKPI;

        public TsunamiPrefsManager mPrefs;

        /**
         * Caches filled by processTenantApps (sorted app names) and tenantNamesRequest (sorted
         * tenant names); invalidateCache and appRequest can set appNames to null, so every reader
         * checks for null before using it.
         */
        ArrayList<String> appNames, tenantNames;

        /**
         * Static, so all instances share them: each holds the live subscription of one request
         * kind, is replaced in onSubscribe, and is disposed by the next request of that kind or by
         * clearTasks.
         */
        public static Disposable userTenantsDisposable, initAppsDisposable, appDisposable, tenantNamesDisposable, alertsDisposable;


        @Inject
        public mPulseRepositoryService(TsunamiPrefsManager prefsManager)
        {
            // The service comes from the APIUtility helper, not from injection; only the prefs
            // manager is passed in.
            service = APIUtility.getmPulseService();
            mPrefs = prefsManager;


            // The lists start empty, so the size checks in getAppNames and tenantNamesRequest load
            // from the network on first use.
            appNames = new ArrayList<>();
            tenantNames = new ArrayList<>();
        }

        /**
         * Builds a new map on each call, so each request carries the token the inherited app
         * context holds at that moment; the retry in tenantNamesRequest depends on this to send
         * the renewed token.
         */
        private Map<String, String> getHeader(){

            Map<String, String> map = new HashMap<>();

            map.put("X-Auth-Token",mAppContext.getToken());

            return map;
        }

        /**
         * Maps an HTTP status to a repository error: 401 becomes ACCESS_DENIED and any other code
         * except 200 becomes SERVER_ERROR with the code as its text, e.g. 503 gives the message
         * "503". A null exception or code 200 returns null, so a caller can receive a null error
         * on that path.
         */
        public RepositoryError httpError(HttpException e) {
            if (e != null) {
                int code = e.code();

                switch(code) {
                    case 200:
                        break;
                    case 401:
                        return new RepositoryError(TsunamiErrors.ErrorEnum.ACCESS_DENIED, "Access Denied");
                    default:
                        return new RepositoryError(TsunamiErrors.ErrorEnum.SERVER_ERROR, Integer.toString(code));
                }
            }
            return null;
        }



       @Override
       public void userTenantRequest(String token, final UserTenantCompletionCallback callback) {

            // Cancels any user-tenant request still in flight, so only the latest subscription
            // reaches its callback.
            if (userTenantsDisposable != null && !userTenantsDisposable.isDisposed()) {
                userTenantsDisposable.dispose();
            }

            // The token goes both in the X-Auth-Token header and as a separate argument; the
            // network call runs on the IO scheduler and the observer runs on the main thread.
            service.getUserTenant("application/json",getHeader(),mAppContext.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<UserTenantResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            userTenantsDisposable = d;
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Failures that carry an HTTP status go through httpError; any other
                            // throwable, such as an IO or parse failure, is wrapped with its
                            // message.
                            if (e instanceof HttpException) {
                                callback.onComplete(null,httpError((HttpException)e));
                            }else {
                                callback.onComplete(null, new RepositoryError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage()));
                            }

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(UserTenantResponse response) {


                            // A response counts only if both names are present and the user id is
                            // positive; for example, an id of 0 gives DATA_NOT_FOUND_IN_JSON
                            // instead of a UserInfo.
                            if (response.getTenantName() != null && response.getUserName() != null && response.getUserId() > 0) {

                                UserInfo userInfo = new UserInfo(response.getTenantName(),response.getUserName(),response.getUserId());
                                callback.onComplete(userInfo,null);
                            } else {
                                callback.onComplete(null, new RepositoryError(TsunamiErrors.ErrorEnum.DATA_NOT_FOUND_IN_JSON, ""));
                            }
                        }
                    });

        }

    @Override
    public void getAppNames(final AppNamesCallback mCallback) {

        // Uses the cache only when it holds more than one name; an empty list, a single app, or a
        // null cache after invalidation reloads through initAppsRequest.
        if (appNames != null && appNames.size() > 1) {

            mCallback.onCompleted(appNames,null);
        } else {

                initAppsRequest(new InitAppRequestCallback() {
                    @Override
                    public void onCompleted(TsunamiErrors error) {

                        // Reads the field after processTenantApps has refilled it; if the request
                        // failed, it is still the earlier list, which may be null.
                        mCallback.onCompleted(appNames,error);
                    }
                });
        }
    }

    @Override
    public void initAppsRequest(final InitAppRequestCallback callback) {

        // Replaces any earlier init-apps subscription, so only the latest listing rebuilds the
        // tenant cache.
        if (initAppsDisposable != null) {
            initAppsDisposable.dispose();
        }

        // Requests every object of type domain; the response's objects become the tenant's apps.
        service.getInitApps(getHeader(),"Objects","domain")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AppResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        initAppsDisposable = d;

                    }

                    @Override
                    public void onError(Throwable e) {

                        System.out.println("Init Apps Request error: " + TsunamiHelperFunctions.getStackTrace(e));

                        if (e instanceof HttpException) {
                            callback.onCompleted(httpError((HttpException)e));
                        }else {
                            callback.onCompleted(new RepositoryError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage()));
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AppResponse response) {
                        // getObjects must return an ArrayList for this cast to succeed, because
                        // processTenantApps takes that type.
                        ArrayList<akamai.com.akamaimpulse.data.network.model.AppObject> apps = (ArrayList<AppObject>) response.getObjects();

                        // Rebuilds tenant and appNames; the only error processTenantApps returns
                        // is UNKNOWN_TENANT.
                        RepositoryError procError = processTenantApps(apps);

                        if (procError != null) {
                            callback.onCompleted(procError);
                        } else {

                            callback.onCompleted(null);
                        }
                    }
                });
    }

    @Override
    public String getAppName() {

        // An empty stored domain means no app was chosen, so the name of the first app in the
        // cached tenant is used; with no tenant or no apps the result is null.
        String domain = mPrefs.getDomain();

        if (domain.equals("")) {
            App app = getDefaultApp();

            if (app != null) {

                domain = app.getName();

            } else {
                domain = null;
            }
        }

        return domain;
    }


    @Override
    public App getApp() {

        // Answers from the cached app when there is one; otherwise it resolves the name and looks
        // it up in the cached tenant, storing the result. It returns null while no tenant is
        // loaded or no name resolves, which leaves datApp unset so a later call tries again.
        if (datApp != null) {
            return datApp;
        }  else {

            // Also sets the inherited appName field as a side effect.
            appName = getAppName();

            if (tenant != null && appName != null && !appName.equals("")) {
                datApp = tenant.getAppByName(appName);
                return datApp;
            }

            return null;
        }
    }

    public App getDefaultApp() {

        // Returns the first entry in the order processTenantApps built them: the response order,
        // without apps that lack apiKey or domainType or whose XML failed to parse.
        if (tenant != null && tenant.getApps() != null && tenant.getApps().size() > 0) {

            return tenant.getApps().get(0);
        } else {

            return null;
        }
    }

    @Override
    public String getTenantName() {

        // An empty preference maps to "DEFAULT"; otherwise the stored name is returned unchanged.
        return mPrefs.getTenant().equals("") ? defaultTenantName : mPrefs.getTenant();
    }

    @Override
    public void invalidateCache(DataModels.InvalidateReason reason) {

        // TENANTCHANGE drops the tenant, the app-name cache and the selected app, so the next
        // getApp or getAppNames call reloads from the network; APPCHANGE drops only the selected
        // app and keeps the tenant's list. Any other reason leaves the caches as they are.
        switch (reason) {

            case TENANTCHANGE:
                tenant = null;
                appNames = null;
                datApp = null;

                break;
            case APPCHANGE:
                datApp = null;
                break;
        }

    }

    @Override
    public void appRequest(final AppRequestCallback callback) {

        // On a cache hit the callback runs at once, before this method returns, and no request is
        // made.
        App app = getApp();

        if (app != null) {

            callback.onCompleted(app, null);
        } else {

            if (appDisposable != null && !appDisposable.isDisposed()) {
                appDisposable.dispose();
            }

          // Asks for the single domain object named by getAppName, which may be the default app's
          // name or null.
          service.getApp(getHeader(),"Objects","domain",getAppName())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<AppResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            appDisposable = d;
                        }

                        @Override
                        public void onError(Throwable e) {

                            if (e instanceof HttpException) {
                                callback.onCompleted(null, httpError((HttpException) e));
                            }else {
                                    callback.onCompleted(null, new RepositoryError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR,e.getMessage()));
                                }

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(AppResponse response) {

                            ArrayList<AppObject> appObjects = (ArrayList<AppObject>) response.getObjects();

                            // An empty result, for example when the stored domain no longer
                            // exists, falls back to loading the full app list and answering with
                            // its first app; an error from that load is reported only when no
                            // default app is found.
                            if (appObjects.size() == 0) {

                                initAppsRequest(new InitAppRequestCallback() {
                                    @Override
                                    public void onCompleted(TsunamiErrors error) {

                                        App defaultApp = getDefaultApp();
                                        if (defaultApp != null) {
                                            callback.onCompleted(getDefaultApp(), null);
                                        } else {

                                            if (error != null) {
                                                callback.onCompleted(null, error);
                                            } else {

                                                callback.onCompleted(null, new RepositoryError(TsunamiErrors.ErrorEnum.NO_APPS_FOUND_IN_TENANT, ""));
                                            }
                                        }
                                    }
                                });
                                // Stops here so the empty list is not processed into a tenant with
                                // no apps.
                                return;
                            }

                            // Rebuilds the tenant, and appNames, from only the app or apps this
                            // response returned.
                            RepositoryError procError = processTenantApps(appObjects);

                            if (procError != null) {

                               callback.onCompleted(null, procError);
                            }

                            // Looks up the stored name in the tenant just built; when it is found,
                            // appNames is nulled so getAppNames later reloads the full list
                            // instead of serving this partial one.
                            App app = getApp();
                            if (app != null) {
                                appNames = null;
                                callback.onCompleted(getApp(), null);

                            } else {

                                // The name did not match, for example because the stored domain
                                // was empty, so the first parsed app is returned instead.
                                app = getDefaultApp();

                                if (app != null) {

                                    callback.onCompleted(getDefaultApp(), null);

                                } else {

                                    callback.onCompleted(null,new RepositoryError(TsunamiErrors.ErrorEnum.NO_APPS_FOUND_IN_TENANT,""));
                                }
                            }

                        }
                    });
        }

    }

    /**
     * For each object, records its name and reads its attributes for apiKey and domainType (a
     * value of "APP" gives APP, any other value WEB). Only objects with both values become App
     * instances with KPIs parsed from their XML body, but every object's name goes into the name
     * list. It then replaces the tenant under getTenantName and refills appNames in sorted order.
     */
    public RepositoryError processTenantApps(ArrayList<AppObject>appObjects) {

        ArrayList<Attributes> dAttributes = new ArrayList<>();
        ArrayList<App> apps = new ArrayList<>();
        ArrayList<String> dAppNames = new ArrayList<>();

        for (akamai.com.akamaimpulse.data.network.model.AppObject appObj : appObjects) {

            // One buffer is reused across objects; clearing it keeps the previous object's
            // attributes from leaking into this one.
            dAttributes.clear();
            dAttributes.addAll(appObj.getAttributes());

            String appName = appObj.getName();
            dAppNames.add(appName);

            String apiKey    = null;
            App.AppType appType = null;

            // If an attribute name repeats, the last value wins.
            for (Attributes attr : dAttributes) {
                if (attr.getName().equals("apiKey")) {
                    apiKey = attr.getValue();
                }

                if (attr.getName().equals("domainType")) {

                    if (attr.getValue().equals("APP")) {

                        appType = App.AppType.APP;
                    } else {
                        appType = App.AppType.WEB;
                    }
                }
            }

            if (apiKey != null && appType != null) {

                try {
                    // A parse failure drops only this app; the loop goes on with the others.
                    App tenantApp = loadXMLFromString(appObj.getBody(), new App(appName, appType, apiKey));

                    apps.add(tenantApp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Sets the inherited tenantName field.
        tenantName = getTenantName();

        if (tenantName != null) {
            tenant = new Tenant(tenantName, apps);
        } else {

            return new RepositoryError(TsunamiErrors.ErrorEnum.UNKNOWN_TENANT, "");
        }

        // Sorting makes appNames alphabetical, whatever order the tenant's apps are in.
        Collections.sort(dAppNames);

        // Reuses the existing list object when there is one, so callers that already hold it see
        // the new contents.
        if (appNames != null) {
            appNames.clear();
        } else {
            appNames = new ArrayList<>();
        }
        appNames.addAll(dAppNames);

        return null;
    }

    /**
     * Makes one pass over the XML. Each CustomTimer whose inactive attribute is "false" is added
     * as a SECONDS timer, and each such CustomMetric is added as a metric whose type comes from
     * its DataType child. Each KPI id is the tag name plus the index attribute, e.g. index 3 gives
     * "CustomMetric3". It returns the same App it was given, now filled.
     */
    public App loadXMLFromString(String xml, App app) throws Exception
    {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( xml ) );
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if(eventType == XmlPullParser.START_TAG) {
                String tagName = xpp.getName();

                if (tagName.equals("CustomTimer")) {

                    String isInactive = xpp.getAttributeValue(null,"inactive");

                    if (isInactive.equals("false")) {

                        String tName = xpp.getAttributeValue(null, "name");
                        String tDesc = xpp.getAttributeValue(null, "description");
                        String index = xpp.getAttributeValue(null, "index");

                        app.addTimer(new KPI("CustomTimer" + index, tName, DataModels.KPIDataType.SECONDS, tDesc));
                    }


                } else if (tagName.equals("CustomMetric")) {

                    String isInactive = xpp.getAttributeValue(null,"inactive");

                    if (isInactive.equals("false")) {
                        String mName = xpp.getAttributeValue(null, "name");
                        String mDesc = xpp.getAttributeValue(null, "description");
                        String index = xpp.getAttributeValue(null, "index");

                        // The data type starts as null and is set only if a DataType start tag
                        // comes before the inner loop stops.
                        KPI metricKPI = new KPI("CustomMetric" + index, mName, null, mDesc);

                        // Read the metric's child tags up to its end tag to find its data type
                        int innerEvent = xpp.next();

                        while (innerEvent != XmlPullParser.END_TAG) {
                            if (innerEvent == XmlPullParser.START_TAG && xpp.getName().equals("DataType")) {
                                String sDataType = xpp.getAttributeValue(null, "type");
                                DataModels.KPIDataType mDataType = mapDataType(sDataType);
                                metricKPI.setDataType(mDataType);
                            }
                            innerEvent = xpp.next();
                        }

                        app.addMetric(metricKPI);
                    }
                }
            }

            // Moves past the current event; after a metric, the inner loop has already read up to
            // an end tag.
            eventType = xpp.next();

        }

        return app;
    }

    @Override
    public void tenantNamesRequest(final TenantNamesRequestCallback callback) {

        if (tenantNames != null && tenantNames.size() > 1) {
            callback.onCompleted(tenantNames, null);
        };

        // Cancels a tenant-names request still in flight; this also runs when the renewal retry
        // calls the method again.
        if (tenantNamesDisposable != null && !tenantNamesDisposable.isDisposed()) {
            tenantNamesDisposable.dispose();
        }

        service.getTenantNamesObject("application/json",getHeader(),"Objects","tenant")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TenantNamesObjectResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        tenantNamesDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException)e;

                            int code = httpEx.code();

                            // A 401 starts one token renewal, guarded by the shared
                            // renewingTokenBool flag so that several failures don't each start
                            // one; a 401 while the flag is set, or any other status, goes to
                            // httpError.
                            if (!mPulseDataService.renewingTokenBool && code == 401) {

                                mPulseDataService.renewingTokenBool = true;

                                // On success the new token is stored in the app context and the
                                // whole request is sent again, picking the token up through
                                // getHeader.
                                mPulseDataService.renewToken(mAppContext.getAPIToken(), mAppContext.getTenant(), new RenewTokenCallback() {
                                    @Override
                                    public void onCompleted(String newToken, TsunamiErrors error) {

                                        if (error != null) {
                                            callback.onCompleted(null,error);
                                        } else {
                                            // retry with the renewed token
                                            mAppContext.setToken(newToken);
                                            tenantNamesRequest(callback);
                                        }
                                    }
                                });
                            } else {

                                callback.onCompleted(null,httpError(httpEx));
                            }
                        } else {
                            callback.onCompleted(null,new RepositoryError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR,e.getMessage()));
                        }

                    }

                    @Override
                    public void onComplete() {

                        System.out.println("Completed");
                    }

                    @Override
                    public void onNext(TenantNamesObjectResponse response) {

                        // A new list replaces the cache instead of the old one being cleared.
                        tenantNames = new ArrayList<>();

                        for (TenantNames name : response.getObjects()) {

                            tenantNames.add(name.getName());
                        }

                        // Two or more names mark the user as multi-tenant; zero or one clears the
                        // flag.
                        if (tenantNames.size() > 1) {

                            mPrefs.setMultiTenant(true);

                        } else {

                            mPrefs.setMultiTenant(false);
                        }

                        Collections.sort(tenantNames);

                        callback.onCompleted(tenantNames,null);
                    }
                });

    }

    /**
     * Maps the type attribute of a DataType tag: "Percentage" and "Currency" map to their own
     * types and any other string to NUMBER. A null argument throws NullPointerException, because a
     * switch on a String dereferences it.
     */
    DataModels.KPIDataType mapDataType(String type) {

        DataModels.KPIDataType dataType;

        switch (type) {

            case "Percentage" :

                dataType = DataModels.KPIDataType.PERCENTAGE;

                break;

            case "Currency" :
                dataType = DataModels.KPIDataType.CURRENCY;
                break;

            default:
                dataType = DataModels.KPIDataType.NUMBER;
                break;
        }

        return dataType;
    }

    @Override
    public void alertsRequest(final AlertsRequestCallback callback) {

        if (alertsDisposable != null && !alertsDisposable.isDisposed()) {
            alertsDisposable.dispose();
        }

        // Requests only alerts whose status is Active or Open.
        List<String> statusList = new ArrayList<>();

            statusList.add("Active");
            statusList.add("Open");


        service.getAlerts("application/json",getHeader(),"Objects","alert",statusList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AlertsResponseObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        alertsDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {

                        System.out.println("Tenant Names Request error: " + TsunamiHelperFunctions.getStackTrace(e));

                        if (e instanceof HttpException) {

                            callback.onComplete(null,httpError((HttpException)e)); // No alerts returned to caller if there's an error
                        } else {
                            callback.onComplete(null, new RepositoryError(TsunamiErrors.ErrorEnum.WRAPPED_ERROR, e.getMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AlertsResponseObject alertsResponseObject) {

                        // Keeps alerts that have a domain-type reference naming the currently
                        // stored domain; an alert is added once for each reference that matches.
                        ArrayList<Alert> alertList = new ArrayList<>();

                        for (Alert alert : alertsResponseObject.getAlerts()) {

                            for(References reference : alert.getReferences()) {

                                if (reference.getType().equals("domain") && reference.getName().equals(mPrefs.getDomain())) {

                                    alertList.add(alert);
                                }
                            }
                        }

                        callback.onComplete(alertList,null);
                    }
                });


    }

    /**
     * Static, so it can be called without an instance; each of these four subscriptions that is
     * still live is disposed and its field set to null.
     */
    public static void clearTasks() {

        if (userTenantsDisposable != null && !userTenantsDisposable.isDisposed()) {
            userTenantsDisposable.dispose();
            userTenantsDisposable = null;
        }

        if (initAppsDisposable != null && !initAppsDisposable.isDisposed()) {
            initAppsDisposable.dispose();
            initAppsDisposable = null;
        }

        if (appDisposable != null && !appDisposable.isDisposed()) {
            appDisposable.dispose();
            appDisposable = null;
        }

        if (alertsDisposable != null && !alertsDisposable.isDisposed()) {
            alertsDisposable.dispose();
            alertsDisposable = null;
        }
    }
}
