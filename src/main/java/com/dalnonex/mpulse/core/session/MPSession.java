package com.dalnonex.mpulse.core.session;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPNotificationCenter;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.config.MPConfig;

import java.util.Date;

/**
 * This singleton starts a session on a BoomerangConfigRefreshed notification that carries a
 * SESSION_ID. It restarts the session after expiry and ignores new IDs while the current session
 * is live.
 */
public class MPSession implements MPNotificationCenter.MPNotificationCenterObserver {

    private static final String LOG_TAG = "MPSession";

    public static final String SESSION_ID_REFRESHED = "SessionIDRefreshed";

    // Singleton Instance
    private static MPSession sessionInstance;

    // Used for Singleton Synchronization
    private static final Object sharedLockObject = new Object();

    private String _id;
    private Date _startTime;
    private Date _lastBeaconTime;
    private int _totalNetworkRequestDuration;
    private int _totalNetworkRequestCount;

    private boolean _started = false;

    private MPSession() {
        // The observer stays registered after dispose(), because dispose() only clears the static
        // reference.
        MPNotificationCenter.defaultCenter().addObserver(this, MPConfig.BOOMERANG_CONFIG_REFRESHED);
    }

    /**
     * Singleton Method which returns (and initializes if necessary) an instance
     * of MPSession
     * 
     * @return MPSession
     */
    public static MPSession sharedInstance() {
        // The lock covers only creating and clearing the instance, not the session fields.
        synchronized (sharedLockObject) {
            if (sessionInstance == null) {
                sessionInstance = new MPSession();
            }

            return sessionInstance;
        }
    }

    public static void dispose() {
        synchronized (sharedLockObject) {
            sessionInstance = null;
        }
    }

    private void initWithSessionID(String sessionID) {
        _id = sessionID;
        _startTime = new Date();
        _started = true;
        MPLog.debug(LOG_TAG, "Session " + _id + " started at " + _startTime);
    }

    @Override
    public void onNotification(MPNotificationCenter.MPNotification notification) {
        try {
            // A missing userInfo or a non-String ID throws here, and the catch below logs it
            // instead of propagating.
            String sessionId = (String) notification.getUserInfo().get(MPConfig.SESSION_ID_KEY);
            receiveBoomerangConfigRefreshedNotification(sessionId);
        } catch (Exception e) {
            MPLog.warn(LOG_TAG, "Unable to receive Config Refresh Notification. Exception occurred", e);
        }
    }

    /**
     * Observe and register a new session
     * 
     * @param sessionID the session ID from the config refresh notification
     */
    private void receiveBoomerangConfigRefreshedNotification(String sessionID) throws Exception {

        // Check for an expired session
        if (!_started || expired()) {
            MPLog.debug(LOG_TAG, "Session is new or has expired. Resetting network request counts.");
            reset(); // this sets _started to false
        }

        // After a reset, a null session ID leaves the session not started with its counters at
        // zero.
        if (!_started && sessionID != null) {
            initWithSessionID(sessionID);
            MPLog.info(LOG_TAG, "mPulse session has started.");

            // Broadcast session refresh.
            MPNotificationCenter.defaultCenter().postNotificationName(SESSION_ID_REFRESHED, null, null);
        }
    }

    /**
     * Add a beacon to the session. Record the last beacon time, increment the
     * request count and the total request duration
     * 
     * @param beacon (MPBeacon)
     */
    public void addBeacon(MPBeacon beacon) {

        // Have the session take care of the last beacon time
        _lastBeaconTime = beacon.getTimestamp();

        // If the beacon has a duration, increment the net/request count, and
        // update the counts
        double duration = beacon.getDuration();
        // Every beacon refreshes the last-beacon time, but only a positive duration is counted.
        // Because int += double truncates the running sum, 10 + 2.7 stores 12.
        if (duration > 0) {
            _totalNetworkRequestCount++;
            _totalNetworkRequestDuration += duration;
            MPLog.debug(LOG_TAG, "Session request count incremented to " + _totalNetworkRequestCount + ", total request time incremented to "
                    + _totalNetworkRequestDuration);
        }
    }

    /**
     * Check to see if the session has expired (the time since the last beacon
     * ran past the configured sessionExpirationTime)
     * 
     * @return True if expired, otherwise false
     */
    private boolean expired()
            throws Exception {
        // The expiration value is in microseconds, so elapsed milliseconds are multiplied by 1000.
        // For example, a beacon 31 minutes ago gives 1,860,000 ms × 1000 = 1.86e9, which exceeds a
        // 1.8e9 (30 minute) limit.
        double expirationTime = MPConfig.sharedInstance().getSessionExpirationTime();

        // Until a beacon has been added, the session never expires.
        if (_lastBeaconTime == null) {
            return false;
        } else {
            // Expiration time is in microseconds
            if (((System.currentTimeMillis() - _lastBeaconTime.getTime()) * 1000) > expirationTime) {
                return true;
            }
        }

        return false;
    }

    public int getTotalNetworkRequestDuration() {
        return _totalNetworkRequestDuration;
    }

    public int getTotalNetworkRequestCount() {
        return _totalNetworkRequestCount;
    }

    public String getID() {
        return _id;
    }

    public Date getStartTime() {
        return _startTime;
    }

    public Date getLastBeaconTime() {
        return _lastBeaconTime;
    }

    /**
     * Reset the request/duration counters and mark the session as not started
     */
    public void reset() {
        _totalNetworkRequestCount = 0;
        _totalNetworkRequestDuration = 0;
        // The ID, start time and last-beacon time are kept. An expired session therefore still
        // reads as expired on each refresh until a new beacon arrives.
        _started = false;

        MPLog.debug(LOG_TAG, "Session " + _id + " reset");
    }

    public boolean isStarted() {
        return _started;
    }

}
