package com.dalnonex.mpulse.core.config;

import com.dalnonex.mpulse.core.MPLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  The top level data model object for the mPulse config data: page groups,
 *  custom metrics, custom timers and custom dimensions.
 */
public class MPConfigPageParams {
    private static final String LOG_TAG = "MPConfigPageParams";

    public enum NetworkRequestFilterOptions {
        MATCH,      // only report requests matching user defined regex
        NONE,       // do not report any network requests
        ALL,        // report all network requests (this is the default)
    }

    /*Default to false, meaning that the config controls the network request filter.
        When true, the filter option from the config is ignored.
    */
    private boolean _networkMonitoringOverride = false;

    //Data
    private List<MPConfigPageGroup> _pageGroups;
    private List<MPConfigMetric> _metrics;
    private List<MPConfigTimer> _timers;
    private List<MPConfigDimension> _dimensions;

    private MPConfigPageParams.NetworkRequestFilterOptions _filterOptions;

    /**
     * Starts with empty lists and no filter option. getNetworkRequestFilterOptions returns null
     * until a config is parsed or a setter is called.
     */
    public MPConfigPageParams() {
        _pageGroups = new ArrayList<>();
        _metrics =  new ArrayList<>();
        _timers =  new ArrayList<>();
        _dimensions = new ArrayList<>();
    }

    /**
     *  Initializes this object from a JSON string; a null or malformed one leaves the lists empty.
     *
     * @param json                      Config json string
     */
    public MPConfigPageParams(final String json){
        this();
        initWithJson(json);
    }
    /**
     *  Initializes this object from request filter options and a JSON string.
     * @param networkMonitoringOverride Whether the given filter option overrides the one from the config
     * @param requestFilterOptions      The enum value to set the filter option to
     * @param json                      Config json string
     */
    public MPConfigPageParams(final String json, boolean networkMonitoringOverride, NetworkRequestFilterOptions requestFilterOptions) {
        this();
        // The override flag must be stored and the option set before parsing, because initWithJson
        // reads the flag to decide whether the config's "xhr" value may replace the option. When
        // the override is false, requestFilterOptions is ignored.
        _networkMonitoringOverride = networkMonitoringOverride;

        if (_networkMonitoringOverride) {
            setNetworkRequestFilterOptions(requestFilterOptions);
        }

        initWithJson(json);
    }

    /**
     * A null string does nothing. Entries are built in local lists and swapped in only after the
     * whole config parses, so a JSON error leaves the previous lists intact. The filter option is
     * not staged this way: it is already rewritten before any later error is hit.
     */
    public void initWithJson(final String encodedString){
        if (encodedString != null) {

            // Don't wipe out the old values unless we get a properly formed config with all the same fields
            List<MPConfigPageGroup> pageGroups = new ArrayList<>();
            List<MPConfigMetric> metrics = new ArrayList<>();
            List<MPConfigTimer> timers = new ArrayList<>();
            List<MPConfigDimension> dimensions = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(encodedString);
                // If we have local override for network monitoring, then we shouldn't
                // use the config. In this case, the config will just be used for event
                // tracking only.
                if (!getNetworkMonitoringOverride()) {
                    //Network request filter
                    setNetworkRequestFilterOptions(MPConfigPageParams.NetworkRequestFilterOptions.ALL);
                    if (jsonObject.has("xhr")) {
                        String requestFilterOption = jsonObject.getString("xhr");
                        if (requestFilterOption.equals("match")) {
                            setNetworkRequestFilterOptions(MPConfigPageParams.NetworkRequestFilterOptions.MATCH);
                        } else if (requestFilterOption.equals("none")) {
                            setNetworkRequestFilterOptions(MPConfigPageParams.NetworkRequestFilterOptions.NONE);
                        }else if (requestFilterOption.equals("all")) {
                            setNetworkRequestFilterOptions(MPConfigPageParams.NetworkRequestFilterOptions.ALL);
                        }
                    }
                }

                //Page Groups
                if (jsonObject.has("pageGroups")) {
                    JSONArray jsonPageGroupsArray = jsonObject.getJSONArray("pageGroups");
                    for (int i = 0; i < jsonPageGroupsArray.length(); ++i ){
                        // Each element is re-serialised and parsed by the entry class, which
                        // catches its own JSON errors. A bad element becomes an entry with default
                        // fields instead of aborting the whole config. A missing array leaves its
                        // list empty.
                        MPConfigPageGroup pageGroup = new MPConfigPageGroup(jsonPageGroupsArray.get(i).toString());
                        pageGroups.add(pageGroup);
                    }
                }

                //Custom Metrics
                if (jsonObject.has("customMetrics")) {
                    JSONArray jsonCustomMetricsArray = jsonObject.getJSONArray("customMetrics");
                    for (int i = 0; i < jsonCustomMetricsArray.length(); ++i ){
                        MPConfigMetric metric = new MPConfigMetric(jsonCustomMetricsArray.get(i).toString());
                        metrics.add(metric);
                    }
                }

                //Custom Timers
                if (jsonObject.has("customTimers")) {
                    JSONArray jsonCustomTimersArray =  jsonObject.getJSONArray("customTimers");
                    for (int i = 0; i < jsonCustomTimersArray.length(); ++i ){
                        MPConfigTimer timer = new MPConfigTimer(jsonCustomTimersArray.get(i).toString());
                        timers.add(timer);
                    }
                }

                //Custom Dimensions
                if (jsonObject.has("customDimensions")) {
                    JSONArray jsonCustomSlotsArray =  jsonObject.getJSONArray("customDimensions");
                    for (int i = 0; i < jsonCustomSlotsArray.length(); ++i ){
                        MPConfigDimension dimension = new MPConfigDimension(jsonCustomSlotsArray.get(i).toString());
                        dimensions.add(dimension);
                    }
                }
            } catch (JSONException e) {
                MPLog.warn(LOG_TAG, "JSONException from initWithJson", e);
                return;
            }

            // Update the old values. We postpone updating these values until
            // we get the correct values above so that we don't set pageParams
            // partially correct if there is an error while parsing
            // the json.
             _pageGroups = pageGroups;
             _metrics = metrics;
             _timers = timers;
             _dimensions = dimensions;

        }
    }



    //Replaces the current config data with the given one, keeping the injection state of matching entries
    public void deepCopy(final MPConfigPageParams pageParams) {
        //Copy all pageGroups, timers, metrics and dimensions. Need to be sure we keep the data on hasResponderInjected and beaconSent across config downloads

        List<MPConfigPageGroup> pageParamsCopyPageGroups = new ArrayList<>(pageParams.getPageGroups());
        for(MPConfigPageGroup pageParamsCopyPageGroup : pageParamsCopyPageGroups){
            for(MPConfigPageGroup pageParamsPageGroup : _pageGroups){
                if(pageParamsCopyPageGroup.isEqualToPageGroup(pageParamsPageGroup)){
                    pageParamsCopyPageGroup.setHasResponderInjected(pageParamsPageGroup.hasResponderInjected());
                }
            }
        }
         _pageGroups = pageParamsCopyPageGroups;

        List<MPConfigMetric> pageParamsCopyMetrics = new ArrayList<>(pageParams.getMetrics());
        for(MPConfigMetric pageParamsCopyMetric : pageParamsCopyMetrics){
            for(MPConfigMetric pageParamsMetric : _metrics){
                if(pageParamsCopyMetric.isEqualToMetric(pageParamsMetric)){
                    pageParamsCopyMetric.setHasResponderInjected(pageParamsMetric.hasResponderInjected());
                    pageParamsCopyMetric.setBeaconSent(pageParamsMetric.getBeaconSent());
                }
            }
        }
         _metrics = pageParamsCopyMetrics;

        List<MPConfigTimer> pageParamsCopyTimers = new ArrayList<>(pageParams.getTimers());
        for(MPConfigTimer pageParamsCopyTimer : pageParamsCopyTimers){
            for(MPConfigTimer pageParamsTimer : _timers){
                if(pageParamsCopyTimer.isEqualToTimer(pageParamsTimer)){
                    pageParamsCopyTimer.setHasStartTimerResponderInjected(pageParamsTimer.hasStartTimerResponderInjected());
                    pageParamsCopyTimer.setHasEndTimerResponderInjected(pageParamsTimer.hasEndTimerResponderInjected());
                    // A timer inherits a beacon only when the old timer has one; otherwise the new
                    // entry keeps its own.
                    if (pageParamsTimer.getBeacon() != null) {
                        pageParamsCopyTimer.setBeacon(pageParamsTimer.getBeacon());
                    }
                }
            }
        }
         _timers = pageParamsCopyTimers;

        List<MPConfigDimension> pageParamsCopyDimensions = new ArrayList<>(pageParams.getDimensions());
        for(MPConfigDimension pageParamsCopyDimension : pageParamsCopyDimensions){
            for(MPConfigDimension pageParamsDimension : _dimensions){
                if(pageParamsCopyDimension.isEqualToDimension(pageParamsDimension)){
                    pageParamsCopyDimension.setHasResponderInjected(pageParamsDimension.hasResponderInjected());
                    pageParamsCopyDimension.setBeaconSent(pageParamsDimension.getBeaconSent());
                }
            }
        }
         _dimensions = pageParamsCopyDimensions;
    }

    @Override
    public String toString(){
        StringBuilder pageGroupSubstring = new StringBuilder();
        for(MPConfigPageGroup pageGroup : getPageGroups()) {
            // Null entries print as nothing.
            pageGroupSubstring.append((pageGroup != null) ? pageGroup : "");
        }
        String completePageGroupsSubstring = "pageGroups=(" + pageGroupSubstring + ")";

        StringBuilder metricSubstring = new StringBuilder();
        for(MPConfigMetric metric : getMetrics()) {
            metricSubstring.append((metric != null) ? metric : "");
        }
        String completeMetricsSubstring = "metrics=("+metricSubstring+")";

        StringBuilder timerSubString = new StringBuilder();
        for(MPConfigTimer timer : getTimers()){
            timerSubString.append((timer != null) ? timer : "");
        }
        String completeTimersSubString = "timers=("+timerSubString+")";

        StringBuilder dimensionSubstring = new StringBuilder();
        for(MPConfigDimension dimension : getDimensions()){
            dimensionSubstring.append((dimension != null) ? dimension : "");
        }
        String completeDimensionsSubstring = "dimensions=("+dimensionSubstring+")";

        return "[MPConfigPageParams: " + completePageGroupsSubstring + ", " + completeMetricsSubstring + ", " + completeTimersSubString + ", " + completeDimensionsSubstring +"]";
    }

    //Getters and setters
     public List<MPConfigMetric> getMetrics() { return _metrics; }
    /**
     * The setters store the given list itself, without copying.
     */
    public void setMetrics(List<MPConfigMetric> _metrics) { this._metrics = _metrics; }

    public List<MPConfigTimer> getTimers() { return _timers; }
    public void setTimers(List<MPConfigTimer> _timers) { this._timers = _timers; }

    public List<MPConfigPageGroup> getPageGroups() { return _pageGroups; }
    public void setPageGroups(List<MPConfigPageGroup> _pageGroups) { this._pageGroups = _pageGroups; }

    public List<MPConfigDimension> getDimensions() { return _dimensions; }
    /**
     * Returns the first entry with this exact name whose index is below 10. Entries with the same
     * name at index 10 or higher are skipped. An empty name returns null without a warning; a name
     * with no match logs a warning and returns null.
     */
    public MPConfigDimension getDimension(String name){
        if (name.length() > 0) {
            for (MPConfigDimension dimension : getDimensions()) {
                if (dimension.getName().equals(name) && dimension.getIndex() < MPConfigDimension.MAX) {
                    return dimension;
                }
            }
            MPLog.warn(LOG_TAG,"Getting dimension '"+name+"' from config failed.");
        }
        return null;
    }
    /**
     * The first exact name match wins. Empty names and misses behave as in getDimension.
     */
    public MPConfigMetric getMetric(String name){
        if (name.length() > 0) {
            for (MPConfigMetric metric : getMetrics()) {
                if (metric.getName().equals(name)) {
                    return metric;
                }
            }
            MPLog.warn(LOG_TAG,"Getting metric '"+name+"' from config failed.");
        }
        return null;
    }
    /**
     * The first exact name match wins. Empty names and misses behave as in getDimension.
     */
    public MPConfigTimer getTimer(String name){
        if (name.length() > 0) {
            for (MPConfigTimer timer : getTimers()) {
                if (timer.getName().equals(name)) {
                    return timer;
                }
            }
            MPLog.warn(LOG_TAG,"Getting timer '"+name+"' from config failed.");
        }
        return null;
    }
    public void setDimensions(List<MPConfigDimension> _dimensions) { this._dimensions = _dimensions; }

    public MPConfigPageParams.NetworkRequestFilterOptions getNetworkRequestFilterOptions() {
        return _filterOptions;
    }

    public void setNetworkRequestFilterOptions(NetworkRequestFilterOptions option) {
        _filterOptions = option;
    }

    public void setNetworkMonitoringOverride(boolean override) {
        _networkMonitoringOverride = override;
    }

    public boolean getNetworkMonitoringOverride() {
        return _networkMonitoringOverride;
    }
}
