package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.interfaces.AlertsRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.AppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.InitAppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.TenantNamesRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.UserTenantCompletionCallback;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPI;
import akamai.com.akamaimpulse.data.model.Tenant;
import akamai.com.akamaimpulse.data.model.TestUser;
import akamai.com.akamaimpulse.data.model.UserInfo;
import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Repository that serves generated data for test users.
 */

public class TestRepositoryService extends mPulseRepositoryService {

    TestUser mTestUser;
    TsunamiPrefsManager mPrefs;
    Handler mTestDataHandler = new Handler(); //used for delays for mock network calls

    public TestRepositoryService(TsunamiPrefsManager sharedPrefs) {
        super(sharedPrefs);
        mPrefs = sharedPrefs;
        mTestUser = new TestUser();
    }

    public static boolean isUserInTenant(String user, String tenant) {
        return tenant != null && tenant.contains(user);
    }

    /**
     * Needs setContext() first, because mAppContext is null until then.
     */
    public String getToken() {
        return mAppContext.getToken();
    }

    public String getTenantId() {
        return tenantID(mPrefs.getTenant());
    }

    /**
     * Unknown tokens fall back to test user "111". Every call also stores the chosen user on
     * mTestUser.
     */
    public TestUser.TEST_USER getUser() {
        String token = getToken();
        TestUser.TEST_USER user = (mTestUser.getUSERS().get(token) != null) ? mTestUser.getUSERS().get(token) : mTestUser.getUSERS().get("111");
        mTestUser.setTestUser(user);
        return user;
    }

    public int getTenantCnt() {return getUser().getTenantCount();}

    public int getAppCnt() {return getUser().getAppCnt();}

    public int getMinNetworkDelay() {return getUser().getMinNetworkDelay();}


    /**
     * Always completes after 500 ms. The token is ignored and the tenant comes from the user id,
     * e.g. "111-Tenant1".
     */
    @Override
    public void userTenantRequest(String token, final UserTenantCompletionCallback mCallback){
        mTestDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = new UserInfo(getUser().getId() + "-Tenant1", "testUser", -1);
                mCallback.onComplete(userInfo, null);
            }
        }, 500);
    }

    /**
     * With a cached app, the callback fires at once and again after initAppsRequest completes.
     */
    @Override
    public void appRequest(final AppRequestCallback callback) {
        if (datApp != null) {
            callback.onCompleted(datApp, null);
        }
        initAppsRequest(new InitAppRequestCallback() {
            @Override
            public void onCompleted(TsunamiErrors errors) {
                String appName = getAppName();
                if (appName != null) {
                    setApp(tenant.getAppByName(appName));
                    callback.onCompleted(datApp, null);
                } else { //assume if appName is null, then we pull the first one and use that
                    callback.onCompleted(tenant.getApps().get(0), errors);
                }
            }
        });
    }

    /**
     * Removes every occurrence of "Tenant", not only a prefix.
     */
    public String tenantID(String tenant){ return tenant.replace("Tenant", ""); }

    public String appID(String app) {
        return app.replace("App", "");
    }

    @Override
    public void initAppsRequest(final InitAppRequestCallback callback) {

        getUser().getMinNetworkDelay();

        ArrayList<App> apps = new ArrayList<>();
        ArrayList<String> testAppNames = new ArrayList<>();


        String testTenant = tenantID(mAppContext.getTenant()); //Tenant names are in the form of <USERID>-Tenant<TENANT#>, so this gives <USERID>-<TENANT#> (ex: 111-3)


        int cnt = getAppCnt();
        // Starts at 1 and stops at cnt, so an app count of N gives N apps numbered 1 to N.
        for (int i = 1; i <= cnt; i++) {
            String appId = mPrefs.getTenant() + "-App-"+i;
            testAppNames.add(appId);

            // App ids join the tenant id and index, e.g. "111-3-2" for app 2 of 111-Tenant3.
            App app = new App(appId, App.AppType.WEB, testTenant + "-" + i);
            //for testing's sake, add custom metrics and timers
            if (getUser().getHasCustomMetrics()) {
                int cmNum;
                int ctNum;
                int cmStart;
                int ctStart;
                int cmEnd;
                // For tenant 211-1, app 1 gets ids 1 to 3, app 2 gets none, app 3 gets metrics 4 to 5
                // and timer 4, and later apps get metrics 1 to 2 and timer 1.
                if (testTenant.equals("211-1")) {
                    cmNum = (i == 1) ? 3 : (i == 2) ? 0 : 2; //3 on first app, none on second app, 2 on and other apps
                    ctNum = (i == 1) ? 3 : (i == 2) ? 0 : 1; //3 on first app, none on second app, 1 on and other apps
                    cmStart = (i == 1) ? 1 : (i == 3) ? 4 : 1;
                    ctStart = cmStart;
                    cmEnd   = cmStart + cmNum;
                } else {
                    // For other tenants, app 1 gets ids 4 to 6, app 2 gets none, and later apps
                    // get metric 6 and timers 6 to 7.
                    cmNum = (i == 1) ? 3 : (i == 2) ? 0 : 1; //3 on first app, none on second app, 1 on and other apps
                    ctNum = (i == 1) ? 3 : (i == 2) ? 0 : 2; //3 on first app, none on second app, 2 on and other apps
                    cmStart = (i == 1) ? 4 : 6;
                    ctStart = cmStart;
                    cmEnd   = ctStart + cmNum;
                }

                if (cmNum > 0) {
                    for (int j = cmStart; j < cmEnd; j++) {
                        // getTenantId reads the saved preference rather than mAppContext, giving
                        // ids like "111-3-1-CM4".
                        String cmId = getTenantId() + "-" + i + "-CM" + j;
                        app.addMetric(new KPI(cmId, cmId + " Name", DataModels.KPIDataType.NUMBER, " Description"));
                    }
                }
                if (ctNum > 0) {
                    // ctNum timer ids, counted from ctStart.
                    for (int j = ctStart; j < ctStart + ctNum; j++) {
                        String ctId = getTenantId() + "-" + i + "-CT" + j;
                        app.addMetric(new KPI(ctId, ctId + " Name", DataModels.KPIDataType.NUMBER, " Description"));
                    }
                }
            }

            apps.add(app);
        }

        // Without a tenant name nothing is stored and the callback fires at once; otherwise it
        // fires after 500 ms.
        if (getTenantName() != null) {
            tenant = new Tenant(getTenantName(), apps);
            Collections.sort(testAppNames);

            // Replaces the contents of the shared name list instead of appending to it.
            if (appNames == null) {
                appNames = new ArrayList<>();
            }
            if (appNames.size() > 0){
                appNames.clear();
            }
            appNames.addAll(testAppNames);
            mTestDataHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(null);
                }
            }, 500);
        } else {
            callback.onCompleted(null);
        }
    }

    @Override
    public void tenantNamesRequest(final TenantNamesRequestCallback mCallback) {
        final ArrayList<String> tenants = new ArrayList<>();

        int tenantCnt = getTenantCnt();

        // Tenant numbers run from 1 to the count inclusive, e.g. "111-Tenant1" to "111-Tenant3"
        // for a count of 3.
        for (int i = 1; i <= tenantCnt; i++) {
            tenants.add(getUser().getId() + "-Tenant"+Integer.toString(i));
        }

        // Delayed by the test user's minimum network delay, in milliseconds.
        mTestDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(tenants, null);
            }
        }, getMinNetworkDelay());
    }

    @Override
    public void alertsRequest(AlertsRequestCallback callback) {
        //test answer
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<Alert> result = new ArrayList<>();
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse("2017-06-19 17:25:42");
            date2 = sdf.parse("2017-12-29 09:23:54");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result.add(new Alert(0, "WP High Back-End Time", sdf.format(date1), "Active"));
        result.add(new Alert(0, "WP High Back-End Time", sdf.format(date2), "Active"));

        callback.onComplete(result, null);
    }

}
