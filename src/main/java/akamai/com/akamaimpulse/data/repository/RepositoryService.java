/*
 * Keeps the current tenant and app and turns their KPIs into three parallel lists. buildKpiIds
 * fixes the order, and buildKpiNames and buildKPIDataTypes map each id from a fresh buildKpiIds
 * call, so index i of each list describes the same KPI. getApp resolves the current app from the
 * static datApp or, failing that, by appName within tenant. Many methods store that result back
 * into datApp, so a lookup done once holds for every instance until resetApp. The request methods
 * throw unless a subclass overrides them.
 */
package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.TsunamiDefaults;
import akamai.com.akamaimpulse.data.dataservice.RESTDataService;
import akamai.com.akamaimpulse.data.interfaces.AlertsRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.AppNamesCallback;
import akamai.com.akamaimpulse.data.interfaces.AppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.InitAppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.TenantNamesRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.UserTenantCompletionCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPI;
import akamai.com.akamaimpulse.data.model.KPIs;
import akamai.com.akamaimpulse.data.model.Tenant;

import java.util.ArrayList;

/**
 * Holds the tenant and app data and the KPI id, name and data type lookups.
 * Subclasses supply the requests that load this data.
 */

public class RepositoryService extends RESTDataService {

    static App datApp; //static, so it is shared by all repository instances
    Tenant tenant;
    String tenantName;
    /**
     * Only getApp reads this field; getApiKey uses getAppName() instead.
     */
    String appName;

    ApplicationContext mAppContext;
    public void setApp(App datApp) {this.datApp = datApp;}
    public void setContext(ApplicationContext mAppContext) {this.mAppContext = mAppContext;}
    /**
     * Does not store what it finds. It returns null when datApp is null and either tenant or
     * appName is null.
     */
    public App getApp() {
        //otherwise look the app up by name in the tenant
        if (datApp != null) {
            return datApp;
        } else if (tenant != null && appName != null) {
            return tenant.getAppByName(appName);
        }
        return null;
    }
    /**
     * After this, getApp falls back to looking the app up by appName in tenant.
     */
    public void resetApp() {
        datApp = null;
    }

    /**
     * Needs getApp() to return an app. Any type other than APP gets the web default.
     */
    public String getDefaultHeroMetric() {
        return getApp().getType() == App.AppType.APP ? TsunamiDefaults.HERO_METRIC_APP : TsunamiDefaults.HERO_METRIC_WEB;
    }

    public String getDefaultHeroTimer() {
        return getApp().getType() == App.AppType.APP ? TsunamiDefaults.HERO_TIMER_APP : TsunamiDefaults.HERO_TIMER_WEB;
    }

    /**
     * Custom timer ids come first here, then the base list, which is the reverse of buildKpiIds.
     * This needs an app and stores it in the shared datApp.
     */
    public ArrayList<String> getTimerKpiList(){
        ArrayList<String> temp = new ArrayList<>();
        datApp = getApp();
        if (datApp.getTimers() != null){
            for (KPI i : datApp.getTimers()) {
                temp.add(i.getId());
            }
        }
        String[] origList = (datApp.getType() == App.AppType.APP) ? KPIs.appAllTimerIds : KPIs.webAllTimerIds;
        for (String i : origList) {
            temp.add(i);
        }
        return temp;
    }

    /**
     * Holds only custom timer ids, filled by addCustomTimerKPIList. Nothing here clears it, so
     * each call appends the ids again.
     */
    ArrayList<String> timersAPIList = new ArrayList<>();

    public void addCustomTimerKPIList (){
        datApp = getApp();
        ArrayList<String> temp = new ArrayList<>();
        if (datApp.getTimers() != null){
            for (KPI i : datApp.getTimers()) {
                temp.add(i.getId());
            }
            timersAPIList.addAll(temp);
        }
    }


    ArrayList<String> metricsAPIList = new ArrayList<>();
    public ArrayList<String> getMetricKpiList() {

        ArrayList<String> temp = new ArrayList<>();
        datApp = getApp();
        if (datApp.getMetrics() != null){
            for (KPI i : datApp.getMetrics()) {
                temp.add(i.getId());
            }
        }

        String[] origList = (datApp.getType() == App.AppType.APP) ? KPIs.appAllMetricIds : KPIs.webAllMetricIds;
        for (String i : origList) {
            temp.add(i);
        }
        return temp;
    }

    /**
     * Unlike the timer version, this calls getApp() each time rather than storing the app in
     * datApp. A null metrics list adds nothing.
     */
    public void addCustomMetricKPIList (){
        ArrayList<String> temp = new ArrayList<>();
        if (getApp().getMetrics() != null){
            for (KPI i : getApp().getMetrics()){
                temp.add(i.getId());
            }
            metricsAPIList.addAll(temp);
        }
    }

    /**
     * Fixed order: base timers, custom timers, base metrics, custom metrics, then beacons.
     * buildKpiNames and buildKPIDataTypes rely on the same order. With no app, the web lists are used.
     * For example, a web app with 1 custom timer and 2 custom metrics gives the web timers, 1 id,
     * the web metrics, 2 ids and 1 beacon id.
     */
    public ArrayList<String> buildKpiIds() {
        // Assigning getApp() below also stores an app found by name in the static datApp for later
        // calls.
        ArrayList<String> kpiIds = new ArrayList<>();
        // hardcoded order
        datApp = getApp();
        // first set the base timers for web or app
        String[] originalList = (datApp != null) ? (datApp.getType() == App.AppType.APP) ? KPIs.appAllTimerIds : KPIs.webAllTimerIds : KPIs.webAllTimerIds;
        for (String i : originalList) {
            kpiIds.add(i);
        }
        //then iterate through custom timers
        if (datApp != null) {
            if (datApp.getTimers() != null){
                for (KPI i : datApp.getTimers() ) {
                    kpiIds.add(i.getId());
                }
            }
        }
        //then iterate through original metrics
        originalList = (datApp != null) ? (datApp.getType() == App.AppType.APP) ? KPIs.appAllMetricIds : KPIs.webAllMetricIds : KPIs.webAllMetricIds;
        for (String i : originalList) {
            kpiIds.add(i);
        }
        //finally custom metric
        if (getApp() != null) {
            // datApp is the app resolved at the top, so the custom metrics come from the same app
            // as the custom timers.
            if (datApp.getMetrics() != null){
                for (KPI i : datApp.getMetrics()) {
                    kpiIds.add(i.getId());
                }
            }
        }
        // The beacon id is added for app and web types alike and also with no app, so the list is
        // never empty.
        kpiIds.add(KPIs.webBeacons);
        return kpiIds;
    }

    /**
     * Timers are added before metrics, and both need getApp() to return an app.
     */
    public void setCustomLists(){
        addCustomTimerKPIList();
        addCustomMetricKPIList();
    }

    /**
     * nameMapping reads datApp, so unlike buildKpiIds this needs an app to be set.
     */
    public ArrayList<String> buildKpiNames() {
        // display names in the same order as buildKpiIds()
        ArrayList<String> kpiNames = new ArrayList<>();
        // Each call rebuilds the id list, so the names follow any change in the current app.
        for (String i : buildKpiIds()) {
            kpiNames.add(nameMapping(i));
        }
        return kpiNames;
    }

    /**
     * Unlike buildKpiNames, this works with no app, because getDataType checks datApp for null.
     */
    public ArrayList<DataModels.KPIDataType> buildKPIDataTypes() {
        ArrayList<DataModels.KPIDataType> kpiDataTypes = new ArrayList<DataModels.KPIDataType>();
        for (String i : buildKpiIds()) {
            kpiDataTypes.add(getDataType(i));
        }
        return kpiDataTypes;
    }

    ArrayList<DataModels.KPIDataType> dataTypes = new ArrayList<>();

    /**
     * Each call empties and refills the one shared list and returns it, so a list returned earlier
     * changes too.
     */
    public ArrayList<DataModels.KPIDataType> getKPIDataTypes() {
        if(dataTypes == null) {
            dataTypes = new ArrayList<>();
        }
        // size() is never negative, so the list is cleared on every call.
        if (dataTypes.size() >= 0) {
            dataTypes.clear();
        }
        dataTypes.addAll(buildKPIDataTypes());
        return dataTypes;
    }

    /**
     * Reads datApp directly rather than getApp(), so with only appName set it skips the app and
     * uses web display names.
     */
    public KPI getKPIById(String id) {
        //first look for the KPI in the current app
        KPI kpi = (datApp != null) ? datApp.getKPI(id) : null;
        if (kpi != null) {
            return kpi;
        }

        //otherwise build one from the built-in KPI names
        String displayName = (datApp != null) ? (datApp.getType() == App.AppType.APP) ? KPIs.appDisplayName(id) : KPIs.webDisplayName(id) : KPIs.webDisplayName(id);
        // The built KPI has no data type. Its description is null for any id the switch in
        // getKPIDescription does not list.
        return new KPI(id, displayName, null, getKPIDescription(id));
    }

    /**
     * Lookup order is the built-in name for the app's type, then a custom timer, then a custom
     * metric, and finally the id itself, so an id found in none of them comes back unchanged. It
     * reads datApp without a null check, so an app must be set.
     */
    private String nameMapping(String i){
        String result;
        //first assume it is a app/web content KPI
        if (datApp.getType() == App.AppType.APP) {
            result = KPIs.appDisplayName(i);
            if (result != null) {
                return result;
            }
        } else {
            result = KPIs.webDisplayName(i);
            if (result != null) {
                return result;
            }
        }

        //then assume it is a custom timer
        KPI timer = datApp.getTimerById(i);
        if (timer != null) {
            return timer.getName();
        }
        //Then assume it is a metric
        KPI metric = datApp.getMetricById(i);
        if (metric != null) {
            return metric.getName();
        }
        return i;
    }

    /**
     * Built-in types are checked first for both app types. An id found nowhere, such as a custom
     * id while no app is set, yields SECONDS.
     */
    private DataModels.KPIDataType getDataType(String i){
        //first assume it is a app/web content KPI
        DataModels.KPIDataType result = KPIs.idToDataType(i);
        if (result != null) {
            return result;
        }

        //then assume it is a custom timer
        if (datApp != null) {
            KPI timer = datApp.getTimerById(i);
            if (timer != null) {
                return timer.getKPIDataType();
            }

            //Then assume it is a metric
            KPI metric = datApp.getMetricById(i);
            if (metric != null) {
                return metric.getKPIDataType();
            }
        }
        //Return seconds as a default
        return DataModels.KPIDataType.SECONDS;
    }

    public String getKPIDescription(String kpiId) {
        String result = null;

        // A null kpiId makes this String switch throw NullPointerException. Ids that are not
        // listed leave result null.
        switch (kpiId) {
            case "Beacons":
                result = "The number of users who viewed this page";
                break;
            case "BounceRate":
                result = "The percentage of users that don't stay on the site for more than one page";
                break;
            case "Sessions":
                result = "The number of unique visitors to the site";
                break;
            case "DNS":
                result = "The time that it takes to resovle a DNS name to its IP address";
                break;
            case "DomLoad":
                result = "The time until after the client has finished loading all window frames, objects, and images";
                break;
            case "DomReady":
                result = "The time until the browser has fully processed the DOM structure of the HTML";
                break;
            case "FirstByte":
                result = "Time time that the first byte is received";
                break;
            case "FirstLastByte":
                result = "Client-side time such as the additional time it takes to fully render any content";
                break;
            case "PageLoad":
                result = "The time for the page to load including front-end time, DOM loading, etc.";
                break;
            case "SSL":
                result = "The time until after the Secure Sockets Layer handshake for apps that use authentication";
                break;
            case "TCP":
                result = "The time of the transmission control protocol (TCP) connection in the session";
                break;
        }

        return result;

    }

    /**
     * Three cases. If datApp is null and there is a tenant, it looks the app up by getAppName()
     * and stores it in datApp. If there is no tenant, it returns null even when datApp is set.
     * Otherwise it returns the key of datApp, or null when the lookup found nothing.
     */
    public String getApiKey() {
        //fetch app based on app name
        if (datApp == null && tenant != null) {
            datApp = tenant.getAppByName(getAppName());
        } else if (tenant == null) {
            return null;
        }
        return datApp == null ? null : datApp.getApiKey();
    }

    public String getAppName() {
        return null;
    }

    public String getTenantName() {
        return null;
    }

    /**
     * Each request method in this class throws RuntimeException, so a subclass must override every
     * one it is asked to serve.
     */
    public void userTenantRequest(String token, UserTenantCompletionCallback callback){
        throw new RuntimeException("Method not overwritten");
    }

    public void appRequest(AppRequestCallback callback) {
        throw new RuntimeException("Method not overwritten");
    }

    public void getAppNames(AppNamesCallback callback) {
        throw new RuntimeException("Method not overwritten");
    }

    public void setAppNames(){
        throw new RuntimeException("Method not overwritten");
    }

    public void initAppsRequest(InitAppRequestCallback callback) {
        throw new RuntimeException("Method not overwritten");
    }

    public void tenantNamesRequest(TenantNamesRequestCallback callback) {
        throw new RuntimeException("Method not overwritten");
    }

    public void setCustomMetrics() {
        throw new RuntimeException("Method not overwritten");
    }

    public void alertsRequest(AlertsRequestCallback callback) {
        throw new RuntimeException("Method not overwritten");
    }

    public void invalidateCache(DataModels.InvalidateReason type) {
        //default do nothing
    }

}
