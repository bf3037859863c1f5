/*
 * Answers tenant, user and app requests with a fixed CoolSite tenant of eight sites instead of
 * network calls. initAppsRequest builds the apps and their custom metrics, stores them in the
 * inherited tenant and appNames, then reports completion through a Handler after a short delay.
 * The user and tenant-name requests reply at once on the calling thread.
 */
package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.interfaces.InitAppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.TenantNamesRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.UserTenantCompletionCallback;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPI;
import akamai.com.akamaimpulse.data.model.Tenant;
import akamai.com.akamaimpulse.data.model.UserInfo;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

public class DemoRepositoryService extends TestRepositoryService {

    String tenantName = "CoolSite";
    /**
     * new Handler() binds to the Looper of the thread that creates this service, so the delayed
     * completion in initAppsRequest runs on that thread.
     */
    Handler demoDataHandler = new Handler(); //used for delays for mock network calls

    public DemoRepositoryService(TsunamiPrefsManager mPrefs) {
        super(mPrefs);
    }

    @Override
    public void userTenantRequest(String userId, UserTenantCompletionCallback callback) {
        // Ignores userId and calls back before this method returns, with no error.
        UserInfo userInfo = new UserInfo("CoolSite", null, -1);
        callback.onComplete(userInfo, null);
    }

    @Override
    public void initAppsRequest(InitAppRequestCallback callback) {
        // This is 2 ms from the override below, so completion is posted almost at once.
        int delayMillis = getMinNetworkDelay();

        String[] demoapps = new String[] {
                "www.coolsite.com",
                "www.coolsite.ca",
                "www.coolsite.uk",
                "www.coolsite.de",
                "test.coolsite.com",
                "www.coolsite.org",
                "m.coolsite.com",
                "Cool Mobile App"
        };
        ArrayList<String> demoAppNames = new ArrayList<>();
        ArrayList<App> apps = new ArrayList<>();

        //adding apps to the tenant and to the list of names for the nav drawer
        for (int i = 0, n = demoapps.length; i < n; i++) {
            demoAppNames.add(demoapps[i]);
            App app;
            // Only the last name becomes an APP type and the other seven are WEB. Ids come from
            // the array index, so the mobile app gets DEMO_DATA_APP_7.
            if(!demoapps[i].equals("Cool Mobile App")) {
                app = new App(demoapps[i], App.AppType.WEB, "DEMO_DATA_APP_" + i);
            } else {
                app = new App(demoapps[i], App.AppType.APP, "DEMO_DATA_APP_" + i);
            }
            //adding custom metrics to the app
            if (i != 0) {
                app.addMetric(new KPI("CustomMetric0","Conversion Rate", DataModels.KPIDataType.PERCENTAGE, "The percentage of visitors who converted"));
            } else {
                //specific KPIs only for this app
                app.addMetric(new KPI("CustomMetric0","Conversion Rate", DataModels.KPIDataType.PERCENTAGE, "The percentage of visitors who converted"));
                app.addMetric(new KPI("CustomMetric1","Conversion #", DataModels.KPIDataType.NUMBER, "The number of visitors who converted"));
                app.addMetric(new KPI("CustomMetric2","Revenue", DataModels.KPIDataType.CURRENCY, "The total revenue from all visitors"));
            }
            apps.add(app);
        }
        if (tenantName.equals("CoolSite")) {
            tenant = new Tenant(tenantName, apps);
            // String order puts capitals first, so the drawer list starts Cool Mobile App,
            // m.coolsite.com, test.coolsite.com, then the www names. The apps inside the tenant
            // keep the array order.
            Collections.sort(demoAppNames);
            // appNames is inherited, and it is appended to here without being cleared first.
            appNames.addAll(demoAppNames);
            demoDataHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         callback.onCompleted(null);
                                     }
            }, delayMillis);
        } else {
            callback.onCompleted(null);
        }
    }

    @Override
    public void tenantNamesRequest(TenantNamesRequestCallback callback) {
        ArrayList<String> tenants = new ArrayList<>();
        tenants.add("CoolSite");
        callback.onCompleted(tenants, null);
    }

    /**
     * Replaces the parent's test user lookup, which reads a token from mAppContext, so demo mode
     * needs no token.
     */
    @Override
    public int getMinNetworkDelay() {
        return 2;
    }

}
