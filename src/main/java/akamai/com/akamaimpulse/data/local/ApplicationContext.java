/*
 * Implements DataContext by combining in-memory tokens, preferences from a TsunamiPrefsManager,
 * and app data from a RepositoryService. The service and the preferences must be supplied through
 * their setters before any getter that uses them is called. Only the device-token, tenant and
 * domain setters create a TsunamiPrefsManager on demand from a Context. Stored duration and
 * percentile labels become typed values with fallbacks, and the hero and order getters fall back
 * to service or Defaults values when nothing is stored.
 */
package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.data.TsunamiDefaults;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.DataContext;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.repository.RepositoryService;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

public class ApplicationContext implements DataContext {

    private RepositoryService service;
    private TsunamiPrefsManager mPrefs;

    /**
     * The session token and the API key live only in memory, while the API token and the device
     * token are also written to preferences.
     */
    String token;
    String apiToken;
    String apiKey;
    String deviceToken;

    public void setRepositoryService(RepositoryService service) {
        this.service = service;
    }

    public void setFiltersSettings(TsunamiPrefsManager mPrefs) {
        this.mPrefs = mPrefs;
    }

    @Override
    public void setToken(String token) {
        // The equality check only skips a redundant assignment; the field ends equal to the
        // argument either way, including a null argument, which clears it.
        if (this.token == null || !this.token.equals(token)) {
            this.token = token;
        }
    }

    @Override
    public String getToken() {
        return this.token;
    }

    /**
     * Requires mPrefs to be set already, because it is written on every call.
     */
    @Override
    public void setAPIToken(String token) {

        if (this.apiToken == null || !this.apiToken.equals(token)) {
            this.apiToken = token;
        }

        // A null token, or one that isTestToken accepts, is kept out of the last-token record,
        // while setApiToken below stores the current token regardless, null included.
        if (token != null) {
            if (!mPulseDataService.isTestToken(token)) {
                mPrefs.setLastMpulseApiToken(token);
            }
        }

        mPrefs.setApiToken(token);
    }

    @Override
    public String getAPIToken() {
        return apiToken;
    }

    @Override
    public void setAPIKey(String key) {
        if(apiKey == null || !apiKey.equals(key)) {
            apiKey = key;
        }
    }

    @Override
    public String getAPIKey() {
        return apiKey;
    }

    public void setDeviceToken(String token, Context context) {
        deviceToken = token;
        // Lazily creates the preferences store so this setter works before setFiltersSettings; a
        // later setFiltersSettings call replaces that instance.
        if(mPrefs==null) {
            mPrefs = new TsunamiPrefsManager(context);
        }
        mPrefs.setDeviceToken(token);
    }

    public void setTenant(String tenant, Context context) {
        if(mPrefs==null) {
            mPrefs = new TsunamiPrefsManager(context);
        }
        mPrefs.setTenant(tenant);
    }
    public void setDomain(String domain, Context context) {
        if(mPrefs==null) {
            mPrefs = new TsunamiPrefsManager(context);
        }
        mPrefs.setDomainFilter(domain);
    }

    public String getDeviceToken() {
        // Falls back to the token FirebaseInstanceId currently holds and caches it; if that is
        // still null, the next call asks again.
        if(deviceToken == null) {
            deviceToken = FirebaseInstanceId.getInstance().getToken();
        }
        return deviceToken;
    }

    @Override
    public App.AppType getType() {
        // A null app type defaults to WEB; both the service and its App must be non-null.
        return service.getApp().getType()!=null ? service.getApp().getType() : App.AppType.WEB;
    }

    @Override
    public String getAppName() {
        // Falls back to a fixed site name when the service has no app name.
        return service.getAppName() != null ? service.getAppName() : "www.coolsite.com";
    }

    @Override
    public String getTenant() {
        return mPrefs.getTenant();
    }

    @Override
    public DataModels.DurationFilter getFilter() {
        // Maps the stored display label to a DurationFilter by exact match; any other label, such
        // as "Last 2 Hours", yields Defaults.defaultDuration, LASTSIXTYMINUTES, and a null label
        // throws in the switch.
        String timeString = mPrefs.getDurationString();
        DataModels.DurationFilter filter;
        switch (timeString) {
            case "Today":
                filter = DataModels.DurationFilter.TODAY;
                break;
            case "Last 5 Mins":
                filter = DataModels.DurationFilter.LASTFIVEMINUTES;
                break;
            case "Last 30 Mins":
                filter = DataModels.DurationFilter.LASTTHIRTYMINUTES;
                break;
            case "Last 60 Mins":
                filter = DataModels.DurationFilter.LASTSIXTYMINUTES;
                break;
            case "Last 3 Hours":
                filter = DataModels.DurationFilter.LASTTHREEHOURS;
                break;
            case "Last 6 Hours":
                filter = DataModels.DurationFilter.LASTSIXHOURS;
                break;
            case "Last 12 Hours":
                filter = DataModels.DurationFilter.LASTTWELVEHOURS;
                break;
            case "Last 24 Hours":
                filter = DataModels.DurationFilter.LASTTWENTYFOURHOURS;
                break;
            case "Last 3 Days":
                filter = DataModels.DurationFilter.LASTTHREEDAYS;
                break;
            case "Last 7 Days":
                filter = DataModels.DurationFilter.LASTSEVENDAYS;
                break;
            case "Last 30 Days":
                filter = DataModels.DurationFilter.LASTTHIRTYDAYS;
                break;
            default:
                filter = Defaults.defaultDuration;
                break;
        }
        return filter;
    }

    @Override
    public int getPercentile() {
        int percentile;
        String percentileString = mPrefs.getPercentileString();
        // Any unmatched label, for example "99th" or an empty string, yields 99 rather than
        // Defaults.defaultPercentile of 50; a null label throws.
        switch(percentileString) {
            case "25th":
                percentile = 25;
                break;
            case "50th":
                percentile = 50;
                break;
            case "75th":
                percentile = 75;
                break;
            case "95th":
                percentile = 95;
                break;
            default:
                percentile = 99;
        }
        return percentile;
    }

    @Override
    public ArrayList<String> getPageGroups() {
        return mPrefs.getPageGroupFilters();
    }

    @Override
    public ArrayList<String> getBeaconTypes() {
        return mPrefs.getBeaconTypeFilters();
    }

    @Override
    public ArrayList<String> getDeviceTypes() {
        return mPrefs.getDeviceTypeFilters();
    }

    @Override
    public ArrayList<String> getBrowsers() {
        return mPrefs.getBrowserFilters();
    }

    @Override
    public ArrayList<String> getCountries() {
        return mPrefs.getCountryFilters();
    }

    @Override
    public ArrayList<String> getConnectionTypes() {
        return mPrefs.getConnectionTypeFilters();
    }

    @Override
    public ArrayList<String> getOSFamilies() {
        return mPrefs.getOperatingSystemFilters();
    }

    @Override
    public ArrayList<String> getBrowserFamilies() {
        // Always returns null, so callers get no browser-family list from this class.
        return null;
    }

    @Override
    public ArrayList<String> getCurrencyMetricIds() {
        return null;
    }

    @Override
    public String getHeroMetric() {
        // The stored hero metric wins unless it is empty; then the service default is used, or the
        // web constant when no service is set. Unlike getHeroTimer, this needs mPrefs to be set.
        return !mPrefs.getHeroMetric().equals("") ? mPrefs.getHeroMetric() : service != null ? service.getDefaultHeroMetric() : TsunamiDefaults.HERO_METRIC_WEB;
    }

    @Override
    public String getHeroTimer() {
        // Same precedence as getHeroMetric, but a null mPrefs counts as an empty stored timer, so
        // this works before setFiltersSettings.
        return mPrefs == null || mPrefs.getHeroTimer().equals("") ? service != null ? service.getDefaultHeroTimer() : TsunamiDefaults.HERO_TIMER_WEB : mPrefs.getHeroTimer();
    }

    @Override
    public DataModels.HeroType[] getHeroKPIOrder() {
        // Reads through a static TsunamiPrefsManager accessor, so it does not depend on mPrefs;
        // null falls back to TIMER, TRAFFIC, METRIC from Defaults.
        DataModels.HeroType[] order = TsunamiPrefsManager.getHeroKPIOrder();
        return order != null ? order : Defaults.heroKPIOrder;
    }

    @Override
    public void setHeroKPIOrder(DataModels.HeroType[] heroKPIOrder) {
    }

    @Override
    public ArrayList<String> getTimerKPIOrder() {
        // A stored timer order wins; null falls back to the service's timer KPI list, which needs
        // a non-null service.
        ArrayList<String> order = mPrefs.getTimerKPIOrder();
        return order != null ? order : service.getTimerKpiList();
    }

    @Override
    public ArrayList<String> getMetricKPIOrder() {
        // Like the hero order, this reads a static accessor; null falls back to the service's
        // metric KPI list.
        ArrayList<String> order = TsunamiPrefsManager.getMetricKPIOrder();
        return order != null ? order : service.getMetricKpiList();
    }

    @Override
    public ArrayList<String> getKpiIds() {
        // KPI ids, names and data types are rebuilt by the service on each call and are never
        // cached here.
        return service.buildKpiIds();
    }

    @Override
    public ArrayList<String> getKpiNames() {
        return service.buildKpiNames();
    }

    @Override
    public ArrayList<DataModels.KPIDataType> getKPIDataTypes() {
        return service.getKPIDataTypes();
    }



}
