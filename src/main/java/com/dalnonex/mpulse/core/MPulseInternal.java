package com.dalnonex.mpulse.core;

import com.dalnonex.mpulse.core.beacons.MPApiCustomMetricBeacon;
import com.dalnonex.mpulse.core.beacons.MPApiCustomTimerBeacon;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.config.MPConfigDimension;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;
import com.dalnonex.mpulse.core.filter.MPFilterManager;
import com.dalnonex.mpulse.core.session.MPSession;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Internal implementation of the mPulse API.
 */
public class MPulseInternal extends MPulseBase implements MPNotificationCenter.MPNotificationCenterObserver {

    /**
     * The logger tag.
     */
    private static final String LOG_TAG = "MPulseInternal";

    /**
     * mPulse Mobile Version number.
     */
    public static final String MPULSE_BUILD_VERSION_NUMBER = "2.4.2";

    /**
     * Used to gain access to the lock while the instance is initializing.
     */
    private static final Object _initializeLockObject = new Object();

    /**
     * Our page custom dimensions. This is an array to provide fast access to get/set a dimension as we send tons of
     * data.
     * 
     * This array is a collection of the values as as set by the user, mapped to the config so we know where they belong
     * in the config.
     */
    private String[] _customDimensions = new String[MPConfigDimension.MAX];

    /**
     * Those dimensions that are to be processed on first configuration download.
     */
    private Map<String, String> _deferredCustomDimensions = new HashMap<String, String>();

    /**
     * Lock when accessing the custom dimension array or deferred custom dimension map.
     */
    protected final Object _dimensionsLockObject = new Object();

    /**
     * Contains the custom timers keyed by their timer keys.
     */
    private Map<String, MPApiCustomTimerBeacon> _customTimerDictionary = new HashMap<String, MPApiCustomTimerBeacon>();

    /**
     * The active ViewGroup used by MPulse. Can only be one active ViewGroup at a time.
     */
    private String _viewGroup = "";

    /**
     * The active AB Test group used by MPulse.
     */
    private String _abTest = "";

    /**
     * Executor for scheduling tasks on separate threads.
     */
    private static ExecutorService _threadExecutionScheduler;

    /**
     * Variable to keep track of the initialization of MPulse.
     */
    private static boolean _initialized = false;

    //
    // Static Class Initializer
    //

    static {

        // Log the build version
        MPLog.info(LOG_TAG, "mPulse Java API build: " + MPULSE_BUILD_VERSION_NUMBER);

        // Print out mPulse version (or initialized message).
        MPLog.info(LOG_TAG, "mPulse initialized.");

    }

    //
    // Base Methods for Regular operations of MPulse
    //

    /**
     * MPulse Constructor.
     */
    protected MPulseInternal() {

        // Deferred dimensions are applied when this notification arrives. shutdown() clears every
        // observer, so only an instance constructed afterwards is registered again.
        MPNotificationCenter.defaultCenter().addObserver(this, MPConfig.BOOMERANG_CONFIG_REFRESHED);

    }

    /**
     * Initialize with API key and configuration URL.
     * 
     * @param apiKey
     *            String of the api key for mPulse
     * @param configUrl
     *            The url to poll for the configuration
     * @return The initialized MPulse instance.
     */
    public static MPulseBase initializeWithAPIKey(String apiKey, URL configUrl) {

        // This shares its lock with shutdown(int), so initialize and shutdown never interleave.
        // The unqualified sharedInstance() below binds to MPulseBase's reader and creates nothing,
        // so the instance must already exist (MPulse.initializeWithAPIKey makes sure of that).
        // Otherwise setAPIKey throws NullPointerException, which the catch logs.
        synchronized (_initializeLockObject) {
            // Any later call returns early, even with a different key or URL; only shutdown resets
            // the flag.
            if (_initialized) {
                MPLog.debug(LOG_TAG, "Already initialized");
                return mPulseInstance;
            }

            // Initialize executor for thread execution scheduling
            _threadExecutionScheduler = Executors.newSingleThreadScheduledExecutor();

            // Initialize the shared MPulse instance.
            sharedInstance();

            // Config
            try {
                // Set the configuration url
                MPConfig.sharedInstance().setMPulseServerURL(configUrl);

                // Initialize the collector.
                MPBeaconCollector.sharedInstance();

                // Set the api key.
                // This is done after creating the collector.
                mPulseInstance.setAPIKey(apiKey);

            } catch (Exception e) {
                MPLog.warn(LOG_TAG, "Unable to initialize mPulse Mobile with API Key. " + "Exception occurred.", e);
            }

            // This is set even when the try block failed, so a failed start is not retried until
            // shutdown() runs.
            _initialized = true;
        }

        return mPulseInstance;
    }

    /**
     * Returns true if MPulse has been initialized with an API Key, false if not.
     * 
     * @return true if MPulse has been initialized, false if not.
     */
    public boolean isInstanceInitialized() {
        // This only checks that the shared instance field is non-null. It does not read
        // _initialized and does not check whether a key was set.
        return sharedInstance() != null;
    }

    /**
     * Return the View Group.
     * 
     * @return The View Group for the current MPulse instance.
     */
    @Override
    public String getViewGroup() {
        return _viewGroup;
    }

    /**
     * Returns the dimensions set for this instance.
     * 
     * @return The dimensions set for this instance. This is never null.
     */
    public String[] getCustomDimensions() {
        // Returns the live array, so writes by the caller change the stored dimensions;
        // getDimensions returns a copy.
        return _customDimensions;
    }

    @Override
    public void setViewGroup(String value) {
        _viewGroup = value;
    }

    @Override
    public void resetViewGroup() {
        // Restores the same empty-string default the field starts with.
        _viewGroup = "";
    }

    @Override
    public void enable() {
        try {
            // This only flips the config flag. Failures are logged and not thrown.
            MPConfig.sharedInstance().setUserEnabledBeacons(true);
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to enable mPulse Mobile. " + "Exception occurred.", e);
        }
    }

    @Override
    public void disable() {
        try {
            MPConfig.sharedInstance().setUserEnabledBeacons(false);
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to disable mPulse Mobile. " + "Exception occurred.", e);
        }

    }

    /**
     * Starts a Timer.
     * This returns a timerKey that has been generated from the
     * timerName and a UUID string appended to the name of the timer.
     * This timerKey is recognized as the rewritten name.
     * 
     * @return The Timer key.
     */
    public String startTimer(String timerName) {

        // Returns "" when there is no instance, null if anything throws, and otherwise a key such
        // as "login-" followed by a random UUID. The UUID lets several timers share one name.
        try {

            // Nothing to do if not initialized.
            if (!this.isInstanceInitialized()) {
                return "";
            }

            // Creates a timer object called that has the timer key
            MPApiCustomTimerBeacon customTimer = new MPApiCustomTimerBeacon(timerName);

            // Return the key of the timer
            String timerKey = timerName + "-" + UUID.randomUUID();

            MPLog.debug(LOG_TAG, "TimerKey " + timerKey);

            _customTimerDictionary.put(timerKey, customTimer);

            return timerKey;
        } catch (Exception e) {

            MPLog.warn(LOG_TAG, "Unable to start Timer. " + "Exception occurred.", e);
            return null;
        }
    }

    /**
     * Cancels a Timer.
     * This will cancel a timer if/when it is called.
     * Note: This will ignore the stopTimer method if the cancelTimer method is called
     * prior to the stopTimer method.
     * 
     * Notes: This method only removes references to the timer within the Map data structure maintained by this API.
     * Java's garbage collector will handle removal of internal references.
     * 
     * @param timerKey
     *            The timer key.
     */
    public void cancelTimer(String timerKey) {

        try {

            // Nothing to do if not initialized.
            if (!this.isInstanceInitialized()) {
                return;
            }
            // Removing an unknown or already stopped key is a no-op.
            _customTimerDictionary.remove(timerKey);
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to cancel Timer. " + "Exception occurred.", e);
        }
    }

    /**
     * Stops a Timer.
     * This will mark the end time for the given timerKey, emit the information to the beacon server,
     * and remove the timer from the dictionary (and thus memory).
     * The timerKey is required here as you can have multiple instances of the same timer running at once.
     * 
     * @param timerKey
     *            The timer key.
     * 
     * @param updateDimensions
     *            Indicates whether the mPulse library should record the custom Dimensions at the moment the stopTimer()
     *            method is called. If false, then the custom dimensions do not change from when the timer was started.
     */
    public void stopTimer(String timerKey, boolean updateDimensions) {

        try {
            // Nothing to do if not initialized.
            if (!this.isInstanceInitialized()) {
                return;
            }
            // An unknown, cancelled or already stopped key is ignored.
            MPApiCustomTimerBeacon customTimer = _customTimerDictionary.get(timerKey);
            if (customTimer != null) {
                // Dimensions must be refreshed before endTimer so the ended timer carries them.
                if (updateDimensions) {
                    MPLog.debug(LOG_TAG, "Updating dimensions for " + timerKey);
                    customTimer.updatePageDimensions();
                }
                customTimer.endTimer();
                // Removal after ending makes a second stop with the same key a no-op.
                _customTimerDictionary.remove(timerKey);
            }
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to stop Timer. " + "Exception occurred.", e);
        }
    }

    @Override
    public void stopTimer(String timerKey) {
        // false keeps the dimensions captured when the timer was started.
        stopTimer(timerKey, false);
    }

    /**
     * This is used to send a timer directly to the Mpulse Mobile without having
     * to start a new timer in this library.
     * 
     * @param timerName
     *            The name of the timer.
     * @param timerDuration
     *            The duration of the timer; capped at Integer.MAX_VALUE.
     */

    public void sendTimer(String timerName, long timerDuration) {

        try {

            // Nothing to do if not initialized.
            if (!this.isInstanceInitialized()) {
                return;
            }

            // The long is clamped to fit the int cast: 3,000,000,000 becomes 2,147,483,647 instead
            // of wrapping to -1,294,967,296. Only the upper bound is clamped.
            if (timerDuration > Integer.MAX_VALUE) {
                timerDuration = Integer.MAX_VALUE;
            }

            // The object is not stored; everything this call does happens in the constructor.
            new MPApiCustomTimerBeacon(timerName, (int) timerDuration);

        } catch (Exception e) {

            MPLog.warn(LOG_TAG, "Unable to send Timer. " + "Exception occurred.", e);
        }
    }

    /**
     * This is used to send a metric directly to the Mpulse Mobile without having
     * to start a new timer in this library.
     * 
     * @param metricName
     *            The name of the metric itself.
     * @param metricValue
     *            The value of the metric. Can be specified as percentage, integer, or decimal
     */

    public void sendMetric(String metricName, Number metricValue) {

        try {
            // Nothing to do if not initialized.
            if (!this.isInstanceInitialized()) {
                return;
            }

            new MPApiCustomMetricBeacon(metricName, metricValue);

        } catch (Exception e) {

            MPLog.warn(LOG_TAG, "Unable to send metric. " + "Exception occurred.", e);
        }
    }

    /**
     * Set the specified dimension.
     * 
     * If the config is not available yet, the set command will be deferred until the config
     * has been refreshed.
     * 
     * @param name
     *            Dimension name. This value must match a dimension configured in the mPulse UI. Must not be NULL.
     * @param value
     *            Custom value to set for the custom dimension. If null or an empty string ("") is provided,
     *            the custom dimension value is reset.
     */
    public void setDimension(String name, String value) {

        try {
            if (!this.isInstanceInitialized()) {
                return;
            }

            // This lock is shared with resetAllDimensions. With a config loaded, the value goes
            // straight into the array slot at the config index. Without one, it waits in the
            // deferred map until the next config refresh.
            synchronized (_dimensionsLockObject) {
                MPConfigPageParams pageParams = MPConfig.sharedInstance().getConfig();

                if (pageParams != null) {
                    MPConfigDimension configDim = pageParams.getDimension(name);

                    if (configDim != null) {
                        // An empty string is treated like null and clears the slot.
                        if (value != null && value.length() > 0) {
                            // The config index must be within 0–9, the array length. Otherwise the
                            // write throws and the outer catch logs it.
                            _customDimensions[configDim.getIndex()] = value;
                        } else {
                            _customDimensions[configDim.getIndex()] = null;
                        }
                    } else {
                        // Once a config exists, unknown names are dropped rather than deferred.
                        MPLog.warn(LOG_TAG, "Dimension '" + name + "' not found in config, ignoring");
                    }
                } else {
                    // A reset before config arrives cancels any earlier deferred set for the same
                    // name.
                    if (value == null || value.length() == 0) {
                        MPLog.debug(LOG_TAG, "Deferred Dimension, '" + name + "' reset");
                        _deferredCustomDimensions.remove(name);
                    } else {
                        MPLog.debug(LOG_TAG, "Deferring set Dimension, '" + name + "' = '" + value + "'");
                        _deferredCustomDimensions.put(name, value);
                    }
                }
            }
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to set Dimension. " + "Exception occurred.", e);
        }
    }

    /**
     * Reset a dimension to NULL.
     * This is a convenience method to clear a set dimension.
     * 
     * @param name
     *            The name of the dimension to reset.
     * 
     * @see #setDimension(String, String)
     */
    public void resetDimension(String name) {
        // null takes the reset branch of setDimension, clearing either the slot or the deferred
        // entry.
        setDimension(name, null);
    }

    /**
     * Reset the dimensions back to undefined.
     */
    public void resetAllDimensions() {
        // Unlike setDimension, this runs without checking whether an instance is initialized.
        synchronized (_dimensionsLockObject) {
            // Remove all deferred configs
            _deferredCustomDimensions.clear();

            // Reset the existing dimensions
            for (int i = 0; i < _customDimensions.length; i++) {
                _customDimensions[i] = null;
            }
        }
    }

    /**
     * Returns the apiKey as set for this instance.
     * 
     * @return The apiKey as set for this instance.
     * 
     */
    public String getAPIKey() {
        try {

            return MPConfig.sharedInstance().getAPIKey();
        } catch (Exception e) {

            MPLog.warn(LOG_TAG, "Unable to get API Key. " + "Exception occurred.", e);
            return null;
        }
    }

    /**
     * Set a new API key for the initialized mPulse instance.
     * Calling this will start a Configuration request to retrieve the configuration settings for this key.
     * <p>
     * <em>Note</em>: This method is "protected" as it is used internally during initialization.
     * </p>
     * 
     * @param apiKey
     *            String of the new api key for mPulse.
     */
    protected void setAPIKey(String apiKey) {

        try {
            // The executor is null before the first initialize and after shutdown, which sets it
            // to null. A call outside that window therefore fails here, and the outer catch logs
            // it. The message text is used as the bundle key, so it becomes the message when no
            // translation exists.
            if (_threadExecutionScheduler == null || _threadExecutionScheduler.isShutdown()
                    || _threadExecutionScheduler.isTerminated()) {
                throw new MPulseException("Cannot set API key during shutdown.");
            }

            // Initialize the MPulse Session first
            MPSession.sharedInstance();

            // The key and request URL are set on the calling thread before the task is submitted,
            // so the refresh sees them.
            final MPConfig config = MPConfig.sharedInstance();

            // Set the api key.
            config.setAPIKey(apiKey);

            // Build the config request URL on this thread before the refresh runs.
            config.buildConfigRequestURL();

            // Run the config refresh on the executor thread.
            _threadExecutionScheduler.submit(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Refresh runs on the single executor thread, so refreshes happen one at a
                        // time. Its errors are only logged there and never reach the caller.
                        config.refresh();
                    } catch (Exception e) {
                        MPLog.warn(LOG_TAG, "Unable to refresh Config.", e);
                    }
                }
            });

        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to set API Key. " + "Exception occurred.", e);
        }

    }

    /**
     * Gets the configuration url used for the mPulse API instance.
     * 
     * @return Returns the URL object of the Config Server in use.
     * 
     */
    public URL getServerURL() {

        try {

            return MPConfig.sharedInstance().getMPulseServerURL();
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to get Server URL. " + "Exception occurred.", e);

            return null;
        }

    }

    /**
     * Get the AB Test group, if one has been set.
     * 
     * @return The AB Test group, or empty string if none defined.
     */
    public String getABTest() {
        return _abTest;
    }

    /**
     * Sets an AB Test Group name or number.
     *
     * @param abTestValue
     *            the group name/number. If not set, an empty string is used.
     */
    public void setABTest(String abTestValue) {

        // Stored as given, with no null check; only resetABTest restores the empty string.
        _abTest = abTestValue;
    }

    /**
     * Clears any set AB Test Group name or number.
     */
    public void resetABTest() {
        _abTest = "";
    }

    /**
     * Returns a copy of the current dimensions in their raw form for this instance.
     * 
     * @return A copy of the current dimension values, indexed by their position in the config.
     * 
     * @see #getDeferredDimensions()
     */
    public String[] getDimensions() {
        // A shallow copy is enough because the elements are immutable Strings.
        return _customDimensions.clone();
    }

    /**
     * Get the dimensions that require processing once a config download completes.
     * This is a copy for protection and cannot be modified.
     * 
     * @return The current map of deferred custom dimensions. Keys are the custom dimension names, and the values
     *         are the custom dimension values.
     */
    public Map<String, String> getDeferredDimensions() {
        // Changes to the returned map do not touch the deferred set.
        return new HashMap<String, String>(_deferredCustomDimensions);
    }

    /**
     * Shuts down the API, waiting the beacon interval plus five seconds for the collector.
     */
    public static void shutdown() {
        try {
            // Waits the beacon interval plus 5, e.g. an interval of 10 gives 15, in whatever unit
            // the collector's shutdown takes. If reading the interval throws, shutdown(int) is
            // never called and nothing is shut down.
            shutdown((int) MPConfig.sharedInstance().getBeaconInterval() + 5);
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Config shutdown failed.", e);
        }
    }

    
    /**
     * This method is specifically for shutting down the API.
     * It is capable to pause the shutdown for a period of time to allow
     * the beacon collector to finish sending records.
     * 
     * @param waitInterval the waitInterval to pause.
     */
    public static void shutdown(int waitInterval) {
        MPLog.debug(LOG_TAG, "Shutting down");

        synchronized (_initializeLockObject) {
            if (_threadExecutionScheduler != null) {
                // shutdownNow interrupts a running refresh and drops queued ones. Setting the
                // field to null makes any later setAPIKey fail its check.
                _threadExecutionScheduler.shutdownNow();
                _threadExecutionScheduler = null;
            }

            if (MPNotificationCenter.defaultCenter() != null) {
                // This also removes observers registered by other classes, not just this instance.
                MPNotificationCenter.defaultCenter().clearObservers();
            }

            // Pause so collector can finish sending records, while the config and session it sends
            // with are still in place
            if (MPBeaconCollector.sharedInstance() != null) {
                MPBeaconCollector.sharedInstance().shutdown(waitInterval);
                MPBeaconCollector.dispose();
            }

            try {

                // Shut down the configuration remote requests before the session
                if (MPConfig.sharedInstance() != null) {
                    MPConfig.sharedInstance().setRefreshDisabled(true);
                    MPConfig.sharedInstance().shutdown();
                    MPConfig.dispose();
                }

            } catch (Exception e) {
                MPLog.warn(LOG_TAG, "Config shutdown failed.", e);
            }

            MPSession.dispose();

            // Resetting the flag lets initializeWithAPIKey run fully again.
            _initialized = false;
        }
    }

    @Override
    public void onNotification(MPNotificationCenter.MPNotification notification) {

        // This runs on the posting thread while the notification center lock is held.
        if (notification != null
                && notification.getName().equals(MPConfig.BOOMERANG_CONFIG_REFRESHED)) {
            // Now that the config is fully refreshed, process any dims, under the same lock as
            // setDimension, which may run on the app thread meanwhile.
            synchronized (_dimensionsLockObject) {
                if (!_deferredCustomDimensions.isEmpty()) {
                    try {
                        MPConfigPageParams pageParams = MPConfig.sharedInstance().getConfig();

                        // With no config yet, the deferred entries stay for the next refresh.
                        if (pageParams != null) {
                            Iterator<Map.Entry<String, String>> iterator = _deferredCustomDimensions.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                String key = entry.getKey();

                                MPConfigDimension configDim = pageParams.getDimension(key);

                                if (configDim != null) {
                                    // An index outside 0–9 throws here. The catch logs it, and
                                    // the remaining entries stay deferred.
                                    _customDimensions[configDim.getIndex()] = entry.getValue();
                                } else {
                                    MPLog.warn(LOG_TAG, "Dimension '" + key + "' not found in config, removing");
                                }

                                // Every visited entry is removed, matched or not, so unknown
                                // names are dropped rather than retried on the next refresh.
                                iterator.remove();
                            }

                        }
                    } catch (Exception e) {
                        MPLog.warn(LOG_TAG, "Applying deferred custom dimensions failed.", e);
                    }
                }
            }
        }
    }

 
    /**
     * This and the filter methods below log failures at debug level only, so they are silent
     * unless MPLog debug is on.
     */
    public void disableNetworkMonitoring() {
        try {
            MPConfig.sharedInstance().disableNetworkMonitoring();
        } catch (Exception e) {
            MPLog.debug(LOG_TAG, "An exception occured when disabling network monitoring", e);
        }
    }

    
    public void enableNetworkMonitoring() {
        try {
            MPConfig.sharedInstance().enableNetworkMonitoring();
        } catch (Exception e) {
            MPLog.debug(LOG_TAG, "An exception occured when enabling network monitoring", e);
        }
    }
    
    public void enableFilteredNetworkMonitoring(){
        try {
            MPConfig.sharedInstance().enableFilteredNetworkMonitoring();
        } catch (Exception e) {
            MPLog.debug(LOG_TAG, "An exception occured when enabling filtered network monitoring", e);
        }
    }

    public MPFilterManager getFilterManager() {
        try {
            return MPConfig.sharedInstance().getFilterManager();
        } catch (Exception e) {
            MPLog.debug(LOG_TAG, "An exception occured when getting filtermanager instance", e);
            // null means the config or its filter manager could not be reached.
            return null;
        }
    }
    
    public void clearBlackListFilters() {
        try {
            // A missing filter manager ends in a NullPointerException, which the catch logs.
            MPConfig.sharedInstance().getFilterManager().clearUserBlackListFilters();
        } catch (Exception e) {
            MPLog.debug(LOG_TAG, "An exception occured clearing blacklist filters", e);
        }
    }

    public void clearWhiteListFilters() {
        try {
            MPConfig.sharedInstance().getFilterManager().clearUserWhiteListFilters();
        } catch (Exception e) {
            MPLog.debug(LOG_TAG, "An exception occured clearing whitelist filters", e);
        }
    }

}
