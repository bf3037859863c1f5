/*
 * Android front end of the monitoring library: it sets up the Android context, a singleton
 * instance and core initialization, and lets apps add URL filters for network request beacons.
 * initializeWithAPIKey stores the context in MPContext, calls sharedInstance to build the
 * singleton, then initializes the core with a config URL. sharedInstance registers the instance
 * for session ID refresh notifications and configures the core config. URL black and white list
 * filters wrap a regex test on a beacon's URL in a matcher handed to the filter manager. The first
 * session ID refresh sends an app launch beacon.
 */
package com.dalnonex.mpulse.android;

import android.content.Context;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.beacons.MPAppLaunchBeacon;
import com.dalnonex.mpulse.android.demographics.MPDemographics;
import com.dalnonex.mpulse.android.filter.CallableFilterMatcher;
import com.dalnonex.mpulse.android.filter.MPFilterManager;
import com.dalnonex.mpulse.android.filter.MPPatternFilterGeneric;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPNotificationCenter;
import com.dalnonex.mpulse.core.MPulseInternal;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.filter.MPFilterResult;
import com.dalnonex.mpulse.core.session.MPSession;

import java.net.URL;

/** Android entry point of mPulse
 * */
public class MPulse extends MPulseInternal implements MPNotificationCenter.MPNotificationCenterObserver {
    private static final String LOG_TAG = "MPulse (Android)";

    /**
     * Set on the first session ID refresh so the app launch beacon goes out at most once per
     * instance; dispose drops the instance, so a later sharedInstance starts again with false.
     */
    private boolean _hasSentAppLaunch = false;

    /** Thread-safe initialization of singleton */
    @Deprecated
    public static MPulse initializeWithAPIKey(final String apiKey) {

        // Delegates with no config URL and no context, so the default server URL is used and
        // MPContext is left as it was.
        return initializeWithAPIKey(apiKey, null, null);
    }

    /** Thread-safe initialization of singleton */
    @Deprecated
    public static MPulse initializeWithAPIKey(final String apiKey, final URL configUrl) {

        return initializeWithAPIKey(apiKey, configUrl, null);
    }

    /** Thread-safe initialization of singleton */
    public static MPulse initializeWithAPIKey(final String apiKey, final Context context) {

        return initializeWithAPIKey(apiKey, null, context);
    }

    /** Thread-safe initialization of singleton; errors are logged, not thrown
     */
    public static MPulse initializeWithAPIKey(final String apiKey, final URL configUrl, final Context context) {
        // Init Android Context class
        if(context != null){
            // With a null context this is skipped, so MPContext keeps whatever context it already
            // holds.
            MPContext.initializeWithContext(context);
        }

        // Create the Android MPulse singleton
        sharedInstance();

        try {
            // Init MPulse (Core) with the config URL, falling back to the default one
            URL url = configUrl;

            if (url == null) {
                // The system property mpulse.monitoring.config.url, if set, overrides
                // DEFAULT_MPULSE_SERVER_URL; a malformed value throws MalformedURLException, which
                // the catch below logs, and the core is then not initialized.
                url = new URL(System.getProperty("mpulse.monitoring.config.url", DEFAULT_MPULSE_SERVER_URL));
            }

            MPulseInternal.initializeWithAPIKey(apiKey, url);

        } catch (Exception e) { MPLog.warn(LOG_TAG, "Unable to initialize. Exception occurred.", e); }

        // Returns the singleton even when core initialization failed, because sharedInstance above
        // has already created it.
        return (MPulse) mPulseInstance;
    }

    /** Public factory method to get unique instance (initialize it if required)
     */
    public static MPulse sharedInstance() {
        // Creation and dispose() share this lock, so concurrent callers see one MPulse built and
        // registered.
        synchronized(MPulseInternal.sharedLockObject) {
            if(mPulseInstance == null) {
                mPulseInstance = new MPulse();

                // Subscribes the new instance to session ID refreshes, which drive the one-time
                // app launch beacon in onNotification.
                MPNotificationCenter.defaultCenter().addObserver(mPulseInstance, MPSession.SESSION_ID_REFRESHED);

                // Config failures are only logged; the instance stays assigned, so later calls get
                // it even if the library name or filter manager was not set.
                try {
                    MPConfig.sharedInstance().setLibraryName("android");
                    MPConfig.sharedInstance().setFilterManager(new MPFilterManager());
                } catch (Exception e) {
                    MPLog.warn(LOG_TAG, "Unable to set library name. Exception occurred.", e);
                }
                MPDemographics.sharedInstance();

            }
        }
        return (MPulse) mPulseInstance;
    }

    /** Empties singleton instance */
    public static void dispose() {
        synchronized(sharedLockObject) {
            // Only clears the reference, so the next sharedInstance call builds and registers a
            // new instance.
            mPulseInstance = null;
        }
    }

    /** Shutdown MPulse
     */
    public static void shutdown() {
        // Order: interception first, then the core, then the singleton reference.
        MPInterceptDelegate.dispose();
        MPulseInternal.shutdown();
        dispose();
    }

    public static void shutdown(final int delay) {
        MPInterceptDelegate.dispose();
        // Same order as shutdown(), with the delay passed to the core shutdown.
        MPulseInternal.shutdown(delay);
        dispose();
    }

    public void addUrlBlackListFilter(final String url) {

        // A null filter name is passed through unchanged to the pattern filter and to the manager.
        addUrlBlackListFilter(url, null);
    }

    public void addUrlBlackListFilter(final String url, final String filterName) {

        CallableFilterMatcher callableFilterMatcher = new CallableFilterMatcher() {
            @Override
            public MPFilterResult call(MPBeacon beacon, MPPatternFilterGeneric filter) {
                MPFilterResult result = new MPFilterResult();

                if (beacon instanceof MPApiNetworkRequestBeacon){
                    MPApiNetworkRequestBeacon apiBeacon = (MPApiNetworkRequestBeacon)beacon;

                    if (apiBeacon.getUrl() != null && !apiBeacon.getUrl().equals("")) {

                        try {
                            // An invalid pattern throws here and is caught below, so the result
                            // stays unmatched.
                            if (apiBeacon.getUrl().matches(filter.getPattern())) {

                                result.setMatched(true);

                                // The view group is copied only when the filter has a non-empty
                                // one.
                                if (filter.getViewGroup() != null && !filter.getViewGroup().equals("")){
                                    result.setViewGroup(filter.getViewGroup());
                                }

                            }
                        } catch (Exception e) {
                            MPLog.debug(LOG_TAG, "Failed to run URLBlackListFilter: " + filter.getFilterName() + " with exception: " + e.getMessage());
                        }
                    }
                }

                return result;
            }
        };

        MPPatternFilterGeneric pf = new MPPatternFilterGeneric(filterName,url,filterName,callableFilterMatcher);

        // The filter is registered with the manager under filterName as a user black list filter.
        getFilterManager().addUserBlackListFilter(filterName, pf);
    }

    public void addUrlWhiteListFilter(final String url) {
        addUrlWhiteListFilter(url, null);
    }

    public void addUrlWhiteListFilter(final String url, final String filterName) {

        // Same matching rules as the black list matcher above; setting the view group before the
        // matched flag gives the same result.
        CallableFilterMatcher callableFilterMatcher = new CallableFilterMatcher() {
            @Override
            public MPFilterResult call(MPBeacon beacon, MPPatternFilterGeneric filter) {
                MPFilterResult result = new MPFilterResult();

                if (beacon instanceof MPApiNetworkRequestBeacon){
                    MPApiNetworkRequestBeacon apiBeacon = (MPApiNetworkRequestBeacon)beacon;

                    if (apiBeacon.getUrl() != null && !apiBeacon.getUrl().equals("")) {

                        try {
                            //Check Pattern Filter
                            if (apiBeacon.getUrl().matches(filter.getPattern())) {

                                if (filter.getViewGroup() != null && !filter.getViewGroup().equals("")){
                                    result.setViewGroup(filter.getViewGroup());
                                }

                                result.setMatched(true);

                            }
                        } catch (Exception e) {
                            MPLog.debug(LOG_TAG, "Failed to run URLWhiteListFilter: " + filter.getFilterName() + " with exception: " + e.getMessage());
                        }
                    }
                }

                return result;
            }
        };

        MPPatternFilterGeneric pf = new MPPatternFilterGeneric(filterName,url,filterName,callableFilterMatcher);

        // Registered as a user white list filter under filterName.
        getFilterManager().addUserWhiteListFilter(filterName, pf);
    }

    /**
     * Adds a view group filter through the concrete MPFilterManager, passing the pattern in both
     * of its first two argument positions.
     */
    public void addViewGroupFilter(String pattern, String viewGroupName, String type){

        ((MPFilterManager)getFilterManager()).addViewGroupFilter(pattern, pattern, viewGroupName);
    }

    /** Sends the app launch beacon once, on the first session ID refresh */
    @Override
    public void onNotification(MPNotificationCenter.MPNotification notification) {
        // Ensure parent processes Notification
        super.onNotification(notification);

        // The parent handles every notification first; only the first SESSION_ID_REFRESHED,
        // compared by name, sends the launch beacon, and the flag turns later refreshes into
        // no-ops.
        if (!_hasSentAppLaunch && notification != null && notification.getName() != null && notification.getName().equals(MPSession.SESSION_ID_REFRESHED)){
            _hasSentAppLaunch = true;

            MPAppLaunchBeacon.sendBeacon();
        }
    }
}
