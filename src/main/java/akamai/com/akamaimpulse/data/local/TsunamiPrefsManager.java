/*
 * Stores the app's dashboard settings in the private SharedPreferences file "TsunamiPrefs" and
 * reads them back with fixed defaults. These settings are the time range and percentile, tenant
 * and domain, API tokens, per-dimension filter lists, hero and KPI ordering, and alert, user and
 * device values. Each list is kept as one string joined by ", " and split again on read; an empty
 * string means no list, so the getter returns null. The handle is a static field set by the
 * constructor, so the static getters work only after one instance is built. Changing the tenant
 * clears the domain, which in turn clears every dimension filter and the hero and KPI ordering.
 */
package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.data.model.DataModels;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class TsunamiPrefsManager {
    /**
     * Static, so the context from the latest constructor call supplies the handle for every
     * instance and for the static getHeroKPIOrder and getMetricKPIOrder.
     */
    private static SharedPreferences mPrefs;

    public TsunamiPrefsManager(Context context){
        mPrefs = context.getSharedPreferences(
                "TsunamiPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Writes an empty string to all seven dimension filter keys, so each matching getter then
     * returns null, and sets the filter count back to zero; every store commits on its own.
     */
    public void resetDimensionFilters(){
        storePageGroupFilters("");
        storeBeaconTypeFilters("");
        storeDeviceTypeFilters("");
        storeBrowserFilters("");
        storeCountryFilters("");
        storeConnectionTypeFilters("");
        storeOperatingSystemFilters("");
        storeFiltersNum(0);
    }

    public void storeDuration(int duration){
        // commit() writes to storage synchronously on the calling thread, as it does in every
        // setter here.
        mPrefs.edit().putInt("duration", duration).commit();
    }

    public void storePercentile(int percentile){
        mPrefs.edit().putInt("percentile", percentile).commit();
    }

    public void storeDurationString(String durationString){
        mPrefs.edit().putString("duration_str", durationString).commit();
    }

    public void storePercentileString(String percentileString){
        mPrefs.edit().putString("percentile_str", percentileString).commit();
    }

    /**
     * Returns 3 until storeDuration runs; the int and its display string are separate keys with
     * separate defaults, so callers must store both to keep them consistent, and the same holds
     * for the percentile pair.
     */
    public int getDuration(){
        return mPrefs.getInt("duration",3);
    }

    public int getPercentile(){
        return mPrefs.getInt("percentile",1);
    }

    public String getDurationString(){
        return mPrefs.getString("duration_str","Last 60 Mins");
    }

    public String getPercentileString(){
        return mPrefs.getString("percentile_str","50th");
    }

    /**
     * Unlike most getters here, returns null rather than an empty string when no tenant has been
     * stored.
     */
    public String getTenant() { return mPrefs.getString("tenant", null); }

    public void setTenant(String tenant) { mPrefs.edit().putString("tenant", tenant).commit(); }

    /**
     * Acts only when the given value differs from the stored "tenant" value; it then saves it
     * under "filter_tenant" and clears the domain, which cascades into clearing filters and KPI
     * ordering.
     */
    public void setTenantFilter(String tenantFilter) {
        if(!mPrefs.getString("tenant","").equals(tenantFilter)) {
            // Store Filter
            String apiToken = mPrefs.getString("apiToken","");
            // The tenant is remembered only for a real token, one longer than three characters
            // that is not the demo token, so an empty or demo token leaves the remembered tenant
            // unchanged.
            if(apiToken.length() > 3 && !apiToken.equals("DEMO_API_TOKEN")) {
                // User has Entered a Valid APIToken, remember the Name of this tenant
                setLastMpulseApiTenant(tenantFilter);
            }
            mPrefs.edit().putString("filter_tenant", tenantFilter).commit();
            // Passing null always gets past setDomainFilter's change check, because a String's
            // equals(null) is false, so the clearing cascade runs even when no domain was stored.
            setDomainFilter(null);
        }
    }

    public String getApiToken(){
        return mPrefs.getString("apiToken", "");
    }

    public void setApiToken(final String apiToken){
         mPrefs.edit().putString("apiToken", apiToken).commit();
    }

    public String getLastMpulseApiToken(){
        return mPrefs.getString("last_mpulse_api_token", "");
    }
    public void setLastMpulseApiToken(String apiToken) {
        mPrefs.edit().putString("last_mpulse_api_token", apiToken).commit();
    }
    public String getLastMpulseApiTenant() {
        return mPrefs.getString("last_mpulse_api_tenant", "");
    }
    public void setLastMpulseApiTenant(String apiTenant) {
        mPrefs.edit().putString("last_mpulse_api_tenant", apiTenant).commit();
    }

    public String getDomain(){ return mPrefs.getString("filter_domain", ""); }

    public void setDomainFilter(String domain) {
        // Skips every write when the domain is unchanged, so choosing the current domain again
        // keeps its filters and KPI ordering.
        if(!mPrefs.getString("filter_domain","").equals(domain)) {
            mPrefs.edit().putString("filter_domain", domain).commit();

            // Clear all saved Dimension Filters
            storeBeaconTypeFilters("");
            resetDimensionFilters();
            // Runs after the filters are cleared and resets the hero choices and the three KPI
            // order strings for the new domain.
            onChangeDomain();
        }
    }

    /**
     * Expects the values already joined with ", " so that the getter can split them back into a
     * list.
     */
    public void storePageGroupFilters(String filters){
        mPrefs.edit().putString("page_group_filters", filters).commit();
    }

    public ArrayList<String> getPageGroupFilters(){
        String result = mPrefs.getString("page_group_filters",null);
        if(result == null || result.equals("") ){
            return null;
        } else {
            // Splits on comma plus space, so "Chrome, Safari" becomes [Chrome, Safari], and a
            // single value that itself contains ", " comes back as two entries; the ArrayList copy
            // lets callers add or remove items.
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeBeaconTypeFilters(String filters){
        mPrefs.edit().putString("beacon_type_filters", filters).commit();
    }

    public ArrayList<String> getBeaconTypeFilters(){
        String result = mPrefs.getString("beacon_type_filters",null);
        if(result == null || result.equals("") ){
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeDeviceTypeFilters(String filters){
        mPrefs.edit().putString("device_type_filters", filters).commit();
    }

    public ArrayList<String> getDeviceTypeFilters(){
        String result = mPrefs.getString("device_type_filters",null);
        if(result == null || result.equals("") ){
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeBrowserFilters(String filters){
        mPrefs.edit().putString("browser_filters", filters).commit();
    }

    public ArrayList<String> getBrowserFilters(){
        String result = mPrefs.getString("browser_filters",null);
        if(result == null || result.equals("") ){
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeCountryFilters(String filters){
        mPrefs.edit().putString("country_filters", filters).commit();
    }

    public ArrayList<String> getCountryFilters(){
        String result = mPrefs.getString("country_filters",null);
        if(result == null || result.equals("") ){
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeConnectionTypeFilters(String filters){
        mPrefs.edit().putString("connection_type_filters", filters).commit();
    }

    public ArrayList<String> getConnectionTypeFilters(){
        // Defaults to an empty string instead of null, but the check below treats both the same
        // way, so the result matches the other filter getters.
        String result = mPrefs.getString("connection_type_filters","");
        if(result == null || result.equals("") ){
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeOperatingSystemFilters(String filters){
        mPrefs.edit().putString("operating_system_filters", filters).commit();
    }

    public ArrayList<String> getOperatingSystemFilters(){
        String result = mPrefs.getString("operating_system_filters",null);
        if(result == null || result.equals("") ){
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(result.split(", ")));
        }
    }

    public void storeFiltersNum(int filtersNum) {
        mPrefs.edit().putInt("filters_num", filtersNum).commit();
    }

    public int getFiltersNum() {
        return mPrefs.getInt("filters_num", 0);
    }

    /**
     * The empty strings make the three KPI order getters return null and the hero getters return
     * an empty string.
     */
    public void onChangeDomain(){
        setHeroMetric("");
        setHeroTimer("");
        mPrefs.edit().putString("timerKpiOrder","").commit();
        mPrefs.edit().putString("heroKpiOrder","").commit();
        mPrefs.edit().putString("metricKpiOrder", "").commit();
    }

    public String getHeroMetric() {
        return mPrefs.getString("heroMetric","");
    }

    public void setHeroMetric(String id_string){
        mPrefs.edit().putString("heroMetric", id_string).commit();
    }

    public String getHeroTimer() {
        return mPrefs.getString("heroTimer","");
    }

    public void setHeroTimer(String id_string){
        mPrefs.edit().putString("heroTimer", id_string).commit();
    }

    public ArrayList<String> getTimerKPIOrder(){
        ArrayList<String> timerOrderList = null;
        if(!mPrefs.getString("timerKpiOrder","").equals("")){
            timerOrderList = new ArrayList<>();
            // The trailing ", " written by setTimerKPIOrder leaves an empty last piece that
            // String.split drops, so "a, b, " reads back as [a, b].
            String[] orderStrings = mPrefs.getString("timerKpiOrder","").split(", ");
            for(String s : orderStrings){
                timerOrderList.add(s);
            }

            return timerOrderList;
        } else {
            return timerOrderList;
        }
    }

    /**
     * Appends ", " after every id, including the last one; an empty list stores an empty string,
     * which reads back as null rather than as an empty list.
     */
    public void setTimerKPIOrder(ArrayList<String> ids){
        StringBuilder stringOfIds = new StringBuilder();

        for(String s: ids){
            stringOfIds.append(s).append(", ");
        }

        mPrefs.edit().putString("timerKpiOrder", stringOfIds.toString()).commit();
    }

    /**
     * Static, so it reads through the shared handle, which a constructor must already have set.
     */
    public static DataModels.HeroType[] getHeroKPIOrder(){
        DataModels.HeroType[] heroTypeArray = null;
        if(!mPrefs.getString("heroKpiOrder","").equals("")){
            // Sized for the three HeroType constants, so the stored string must hold at most three
            // names; fewer names leave the trailing slots null.
            heroTypeArray = new DataModels.HeroType[3];
            String[] orderStrings = mPrefs.getString("heroKpiOrder","").split(", ");
            for(int i=0; i<orderStrings.length; i++){
                // valueOf throws IllegalArgumentException for a name that is not a HeroType
                // constant, so renaming a constant makes earlier stored orders unreadable.
                heroTypeArray[i] = DataModels.HeroType.valueOf(orderStrings[i]);
            }

            return heroTypeArray;
        } else {
            return heroTypeArray;
        }
    }

    public void setHeroKPIOrder(ArrayList<DataModels.HeroType> ids){
        StringBuilder stringOfIds = new StringBuilder();

        for(DataModels.HeroType s: ids){
            // Stores name() so that getHeroKPIOrder can map each entry back with valueOf.
            stringOfIds.append(s.name()).append(", ");
        }

        mPrefs.edit().putString("heroKpiOrder", stringOfIds.toString()).commit();
    }

    public static ArrayList<String> getMetricKPIOrder(){
        ArrayList<String> metricOrderList = null;
        if(!mPrefs.getString("metricKpiOrder","").equals("")){
            metricOrderList = new ArrayList<>();
            String[] orderStrings = mPrefs.getString("metricKpiOrder","").split(", ");
            for(String s : orderStrings){
                metricOrderList.add(s);
            }

            return metricOrderList;
        } else {
            return metricOrderList;
        }
    }

    /**
     * Uses the same trailing-separator format as setTimerKPIOrder, and the static
     * getMetricKPIOrder reads it back the same way.
     */
    public void setMetricKPIOrder(ArrayList<String> ids){
        StringBuilder stringOfIds = new StringBuilder();

        for(String s: ids){
            stringOfIds.append(s).append(", ");
        }

        mPrefs.edit().putString("metricKpiOrder", stringOfIds.toString()).commit();
    }

    public void setMultiTenant(boolean isMultiTenant){
        mPrefs.edit().putBoolean("multi_tenant", isMultiTenant).commit();
    }


    public boolean getMultiTenant(){
        return mPrefs.getBoolean("multi_tenant", false);
    }

    public void setAlertsOptions(int alertsData) {
        mPrefs.edit().putInt("alertsOptions", alertsData).commit();
    }

    public int getAlertsOptions() {
        return mPrefs.getInt("alertsOptions", 110000);
    }

    public void setUserName(String userName) {mPrefs.edit().putString("user_name", userName).commit();}

    /**
     * Falls back to "DemoUser" until a name is stored, as getUserId falls back to its own fixed
     * id.
     */
    public String getUserName() { return mPrefs.getString("user_name", "DemoUser");}

    public void setUserId(long userId) {mPrefs.edit().putLong("user_id", userId).commit();}

    public long getUserId() { return mPrefs.getLong("user_id", 123456); }

    public void setDeviceToken(String deviceToken) { mPrefs.edit().putString("device_token", deviceToken).commit();}

    public String getDeviceToken() { return mPrefs.getString("device_token", ""); }
}
