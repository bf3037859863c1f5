package com.dalnonex.mpulse.core.filter;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each of the five maps is keyed by filter name, so adding under an existing key replaces that
 * filter. HashMap iteration order is unspecified, so when several filters could match, which one
 * wins (and whose view group is applied) does not follow insertion order.
 */
public class MPFilterManager {

    private static final String LOG_TAG = "MPFilterManager";

    /**
     * Filters for PageParams
     */
    protected Map<String, MPFilter> _blackListFilters = new HashMap<String, MPFilter>();
    protected Map<String, MPFilter> _whiteListFilters = new HashMap<String, MPFilter>();

    /**
     * Filters supplied by caller
     */
    protected Map<String, MPFilter> _userBlackListFilters = new HashMap<String, MPFilter>();
    /**
     * These are the same maps the three-argument add methods fill when userSupplied is true.
     */
    protected Map<String, MPFilter> _userWhiteListFilters = new HashMap<String, MPFilter>();

    /**
     * Filters used to assign a View Group to a Beacon(HTTP/Error)
     */
    protected Map<String, MPFilter> _viewGroupNameFilters = new HashMap<String, MPFilter>();

    /**
     * Listeners which will be notified about Filter Matched Events
     */
    private List<MPFilterEventListener> _listeners = new ArrayList<MPFilterEventListener>();

    /*
     * Whether any PageParams Blacklist Filters are present
     */
    public boolean hasBlackListFilters() {
        return !_blackListFilters.isEmpty();
    }

    /*
     * Whether any PageParams Whitelist Filters are present
     */
    public boolean hasWhiteListFilters() {
        return !_whiteListFilters.isEmpty();
    }

    /*
     * Whether any user supplied Blacklist Filters are present
     */
    public boolean hasUserBlackListFilters() {
        return !_userBlackListFilters.isEmpty();
    }

    public boolean hasUserWhiteListFilters() {
        return !_userWhiteListFilters.isEmpty();
    }

    public boolean hasViewGroupNameFilters() {
        return !_viewGroupNameFilters.isEmpty();
    }

    /**
     * Add a Filter which specifies Beacons to ignore. The Filter is stored
     * with the user supplied Blacklist Filters.
     * 
     * @param key name of the Filter
     * @param value the Filter
     */
    public void addBlackListFilter(String key, MPFilter value) {
        // The public overload always stores the filter as user-supplied. PageParams filters can
        // only be added through the protected overload.
        addBlackListFilter(key, value, true);
    }

    /**
     * Add a Filter which specifies Beacons to ignore.
     * 
     * @param key name of the Filter
     * @param value the Filter
     * @param userSupplied true to store it with the user supplied Filters, false for the PageParams Filters
     */
    protected void addBlackListFilter(String key, MPFilter value, boolean userSupplied) {
        if (userSupplied) {
            _userBlackListFilters.put(key, value);
        } else {
            _blackListFilters.put(key, value);
        }
    }

    /**
     * Add a Filter which specifies Beacons to send to mPulse. The Filter is
     * stored with the user supplied Whitelist Filters.
     * 
     * @param key name of the Filter
     * @param value the Filter
     */
    public void addWhiteListFilter(String key, MPFilter value) {
        addWhiteListFilter(key, value, true);
    }

    /**
     * Add a Filter which specifies Beacons to send to mPulse.
     * 
     * @param key name of the Filter
     * @param value the Filter
     * @param userSupplied true to store it with the user supplied Filters, false for the PageParams Filters
     */
    protected void addWhiteListFilter(String key, MPFilter value, boolean userSupplied) {
        if (userSupplied) {
            _userWhiteListFilters.put(key, value);
        } else {
            _whiteListFilters.put(key, value);
        }
    }

    /**
     * Add a user supplied Filter which specifies Beacons to ignore.
     * 
     * @param key name of the Filter
     * @param value the Filter
     */
    public void addUserBlackListFilter(String key, MPFilter value) {
        _userBlackListFilters.put(key, value);
    }

    /**
     * Add a user supplied Filter which specifies Beacons to send to mPulse.
     * 
     * @param key name of the Filter
     * @param value the Filter
     */
    public void addUserWhiteListFilter(String key, MPFilter value) {
        _userWhiteListFilters.put(key, value);
    }

    /**
     * Add a listener which will be notified when a Filter Match occurs. When a Filter occurs, an MPFilterMatchEvent is returned with the MPBeacon that caused the match.
     * 
     * @param listener
     */
    public void addMatchEventListener(MPFilterEventListener listener) {
        // Listeners are never removed. A listener added twice is notified twice for each match.
        _listeners.add(listener);
    }

    /**
     * Pass the current Beacon through the configured Blacklist filters and see
     * if it should be ignored
     * 
     * @return YES if the Beacon matches the filter, yielding it should be blacklisted NO if the Beacon should NOT be blacklisted (i.e. send to mPulse).
     */
    public boolean matchBlackListFilter(MPBeacon beacon) {
        MPLog.debug(LOG_TAG, "Matching against Blacklist PageParams Filters...");
        // PageParams and user list matches notify listeners; view group matching does not.
        return matchFilter(beacon, _blackListFilters, true, "PageParams BlackList Filters");
    }

    /**
     * Pass the current Beacon through the configured Whitelist filters and see
     * if it should be used
     * 
     * @return YES if the Beacon matches the filter, yielding it should be included in the mPulse payload.
     */
    public boolean matchWhiteListFilter(MPBeacon beacon) {
        MPLog.debug(LOG_TAG, "Matching against Whitelist PageParams Filters...");
        return matchFilter(beacon, _whiteListFilters, true, "PageParams Whitelist Filters");
    }

    /**
     * Pass the current Beacon through the list of Filters, and if match, assign
     * the View Group Name specified by the Filter to the beacon.
     * 
     * @return if we found a match or not. The VG Name will be assigned to the beacon, so no need to pass one in other than the HTTP/Error Beacon
     */
    public boolean matchViewGroupNameFilter(MPBeacon beacon) {
        // notifyListeners is false, so assigning a view group never raises an MPFilterMatchEvent.
        return matchFilter(beacon, _viewGroupNameFilters, false, "ViewGroup Names Filters");
    }

    /**
     * Allow for consumption of any relevant Filters Object provided by Boomerang
     * 
     * @param params
     */
    public void consumePageParams(MPConfigPageParams params) {

    }

    /**
     * Clears the WhiteListFilters
     */
    public void clearWhiteListFilters() {
        // This swaps in a new map instead of clearing the old one. A matchFilter call already
        // running keeps iterating the old map it was given.
        _whiteListFilters = new HashMap<String, MPFilter>();
    }

    /**
     * Clears the BlackListFilters
     */
    public void clearBlackListFilters() {
        _blackListFilters = new HashMap<String, MPFilter>();
    }

    /**
     * Clears the user callback WhiteListFilters
     */
    public void clearUserWhiteListFilters() {
        _userWhiteListFilters = new HashMap<String, MPFilter>();
    }

    /**
     * Clears the user callback BlackListFilters
     */
    public void clearUserBlackListFilters() {
        _userBlackListFilters = new HashMap<String, MPFilter>();
    }

    /**
     * Pass the current Beacon through the configured user Blacklist filters and
     * see if it should be ignored
     * 
     * @return true if matches, otherwise false
     */
    public boolean matchUserBlackListFilter(MPBeacon beacon) {
        MPLog.debug(LOG_TAG, "Matching against User Blacklist Filters...");
        return matchFilter(beacon, _userBlackListFilters, true, "User supplied Blacklist Filters");
    }

    /**
     * Match against the user whitelist filters
     * 
     * @return true if matches, otherwise false
     */
    public boolean matchUserWhiteListFilter(MPBeacon beacon) {
        MPLog.debug(LOG_TAG, "Matching against User Whitelist Filters...");
        return matchFilter(beacon, _userWhiteListFilters, true, "User supplied Whitelist Filters");
    }

    /**
     * Method which is used to match a list of filters against a single Beacon.
     * 
     * @param beacon The beacon to be matched
     * @param filters A HashMap of filters
     * @param notifyListeners Whether the registered listeners are notified of a match.
     * @param filtersDescription A description of the passed in set of Filters for informational purposes.
     * @return Returns true if a match occurred, or false otherwise.
     */
    private boolean matchFilter(MPBeacon beacon, Map<String, MPFilter> filters, boolean notifyListeners, String filtersDescription) {
        // A null beacon returns false before any logging or filter call.
        if (beacon == null) {
            return false;
        }

        // This placeholder appears in the error log when the failure happens before any filter has
        // been visited.
        String key = "<emtpy>";
        try {
            if (filters.isEmpty()) {
                MPLog.debug(LOG_TAG, "List of filters was empty");
                return false;
            }

            // filter across all
            for (Map.Entry<String, MPFilter> entry : filters.entrySet()) {

                MPLog.debug(LOG_TAG, "Testing beacon(" + beacon.toString() + ") with filter: " + entry.getKey());

                MPFilter filter = entry.getValue();
                key = entry.getKey();
                MPFilterResult result = filter.match(beacon);

                // A null result is treated as no match, and the next filter is tried.
                if (result == null) {
                    continue;
                }

                // With the ALL option, a filter's view group is applied even when that filter does
                // not match. Several non-matching filters can therefore overwrite each other
                // before a match is found. A null config skips this step.
                if (MPConfig.sharedInstance().getConfig() != null
                        && MPConfig.sharedInstance().getConfig().getNetworkRequestFilterOptions() == MPConfigPageParams.NetworkRequestFilterOptions.ALL) {
                    String vGroupName = result.getViewGroup();
                    if (vGroupName != null && !vGroupName.equals("")) {
                        MPLog.debug(LOG_TAG, "BlackList Filter (" + key + ") had ViewGroupName: " + vGroupName);
                        beacon.setViewGroup(vGroupName);
                    }
                }

                // we found a match!!
                if (result.matched()) {

                    // Each listener gets its own event, and a failing listener is only logged. The
                    // remaining listeners still run, and the match still returns true.
                    if (!_listeners.isEmpty() && notifyListeners == true) {
                        for (MPFilterEventListener listener : _listeners) {
                            try {
                                listener.onMatched(new MPFilterMatchEvent(this, beacon));
                            } catch (Exception e) {
                                MPLog.error(LOG_TAG, "Filter listener caused an exception", e);
                            }
                        }
                    }

                    // Assign the View Group Name to the Beacon (if applicable)
                    String name = result.getViewGroup();

                    MPLog.debug(LOG_TAG, "Filter (" + key + ") had ViewGroupName: " + name);
                    // A null or empty view group never clears one already set on the beacon.
                    if (name != null && !name.equals("")) {
                        beacon.setViewGroup(name);
                    }

                    // Return the Result
                    MPLog.debug(LOG_TAG, "Filter(" + key + "): matched for beacon: " + beacon.toString());
                    // The first match ends the scan, so later filters are not run.
                    return true;
                }

            }
        } catch (Exception ex) {
            // Any exception from a filter or the config ends the scan and reports no match. View
            // groups already assigned to the beacon stay in place.
            MPLog.error(LOG_TAG, "An exception occured when iterating match for filter: " + key + " matching with Beacon: " + beacon.toString(), ex);
        }

        return false;

    }

}
