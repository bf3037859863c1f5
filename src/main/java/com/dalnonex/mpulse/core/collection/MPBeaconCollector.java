package com.dalnonex.mpulse.core.collection;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPNotificationCenter;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.events.MPBeaconCollectorEventListener;
import com.dalnonex.mpulse.core.collection.events.MPBeaconCollectorEventObject;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;
import com.dalnonex.mpulse.core.filter.MPFilterManager;
import com.dalnonex.mpulse.core.session.MPSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * MPBeaconCollector accepts and batches parsed MPBeacon objects, and then periodically sends batches
 * to configured endpoint.
 * <p/>
 * The collector starts when the class is first instantiated, and runs until it is shut down.
 * <p/>
 * Listeners are notified of beacons as they are added.
 *
 */
public class MPBeaconCollector implements MPNotificationCenter.MPNotificationCenterObserver
{
    // keep a list of listeners
    private final Set<MPBeaconCollectorEventListener> _eventListeners = new HashSet<MPBeaconCollectorEventListener>();

    // keep our list of beacons ready for send, beacons are added first in, first out
    private ArrayList<MPBeacon> _beacons;
    /**
     * Holds deferrable beacons that arrived before config was ready; they are replayed on
     * BoomerangConfigRefreshed. Guarded by _sharedDeferredBeaconsLock.
     */
    private ArrayList<MPBeacon> _deferredBeacons;

    private boolean _disableBatchSending;

    /**
     * A single worker thread, so beacon additions and batch sends run one at a time in submit
     * order, without a lock on _beacons inside them.
     */
    private ScheduledExecutorService _executor;

    /**
     * The check is <=, so the deferred list can reach 101 entries before new beacons are dropped.
     */
    private final static int MAX_DEFERRED_BEACONS = 100;
    
    private static final String LOG_TAG = "MPBeaconCollector";
    
    // Singleton pattern and shared instance
    private static volatile MPBeaconCollector beaconCollectorInstance;
    private static final Object sharedLockObject = new Object();
    
    private static final Object _sharedDeferredBeaconsLock = new Object();

    /**
     * The MPBeaconCollector constructor is private, use the static class method sharedInstance instead.
     */
    private MPBeaconCollector()
    {
        this._disableBatchSending = false;
        this._beacons = new ArrayList<MPBeacon>();
        this._deferredBeacons = new ArrayList<MPBeacon>();
        // Creating the collector starts the send loop; each sendBatch run schedules the next one.
        this._executor = Executors.newSingleThreadScheduledExecutor();

        //Schedule first attempt of sending the batch 5 seconds in the future.
        //All the other successive attempts will be scheduled with the configured
        //interval
        enqueueSendBatchTask(5);

        // listen for 'real' configuration updates
        MPNotificationCenter.defaultCenter().addObserver(this, MPConfig.BOOMERANG_CONFIG_REFRESHED);
    }

    /**
     * @return The shared instance of the beacon collector.
     */
    public static MPBeaconCollector sharedInstance()
    {
        // The first call constructs the collector and so starts its executor and send loop.
        synchronized(MPBeaconCollector.sharedLockObject){
            if( MPBeaconCollector.beaconCollectorInstance == null ){
                MPBeaconCollector.beaconCollectorInstance = new MPBeaconCollector();
            }
            return MPBeaconCollector.beaconCollectorInstance;
        }
    }

    /**
     * Disposes the shared singleton instance of the object
     */
    public static void dispose()
    {
        synchronized (sharedLockObject) {
            // This only drops the reference. The old instance's executor keeps running unless
            // shutdown was called on it first.
            MPBeaconCollector.beaconCollectorInstance = null;
        }
    }


    /**
     * Adds a new beacon to the beacon list.
     * This method accepts any object which implements the MPBeacon interface.
     * It takes care of adding the current session to the current beacon and make
     * any last modification to the beacon before it gets batched and sent
     * to the service.
     *
     * @param beacon a beacon object to be added to the beacon list
     */
    public void addBeacon(final MPBeacon beacon)
    {
        // After shutdown the beacon is ignored without any log.
        if (!this._executor.isShutdown() && !this._executor.isTerminated()) {
            // The work is handed to the executor, so the caller never blocks and the beacon list
            // is only changed on that thread.
            this._executor.schedule(new Callable<Void>() {
                public Void call()
                {
                    addBeaconInternal(beacon);
                    return null;
                }
            }, 0, TimeUnit.SECONDS);
        }
    }

    private void addBeaconInternal(MPBeacon beacon)
    {
        try {
            // An instance already taken by the collector is ignored, so adding it again does not
            // duplicate it.
            if (beacon.addedToCollector()) {
                return;
            }

            // A beacon is accepted only when beacons are enabled, it validates, and both the
            // filter manager and the page config exist; otherwise it may be deferred.
            if (MPConfig.sharedInstance().beaconsEnabled() && beacon.validate() && MPConfig.sharedInstance().getFilterManager() != null && MPConfig.sharedInstance().getConfig() != null) {

                // This is set before filtering, so a beacon a filter rejects still counts as
                // added, and a later addBeacon of it is ignored.
                beacon.setAddedToCollector(true);

                // Only network-request beacons pass through the filters.
                if (beacon.getBeaconType() == BeaconType.API_NETWORK_REQUEST) {
                    // We need to check beacon's against filters
                    MPConfigPageParams.NetworkRequestFilterOptions networkFilterOption = MPConfig.sharedInstance().getConfig().getNetworkRequestFilterOptions();
                    MPFilterManager filterManager = MPConfig.sharedInstance().getFilterManager();
                    MPLog.debug(LOG_TAG, "Checking beacon against filters in: " + MPConfig.sharedInstance().getFilterManager());

                    // Check the white list
                    if ((networkFilterOption == MPConfigPageParams.NetworkRequestFilterOptions.MATCH) && (filterManager.hasWhiteListFilters() || filterManager.hasUserWhiteListFilters())) {
                        // whitelist the current beacon
                        if (!filterManager.matchWhiteListFilter(beacon)) {
                            // if the beacon isn't whitelisted, then check the user filters.
                            if (filterManager.hasUserWhiteListFilters()) {
                                // If the beacon doesn't matched the user_white_list_filter it should be blocked
                                if (!filterManager.matchUserWhiteListFilter(beacon)) {
                                    // In MATCH mode a beacon is dropped only if it misses the
                                    // whitelist, user whitelist filters exist, and it misses those
                                    // too. With no user whitelist filters, a non-matching beacon
                                    // is kept.
                                    return;
                                }
                            }
                        }
                    }
                    // Check the black list
                    else if ((networkFilterOption == MPConfigPageParams.NetworkRequestFilterOptions.ALL) && (filterManager.hasBlackListFilters() || filterManager.hasUserBlackListFilters() || filterManager.hasViewGroupNameFilters())) {
                        // check to see if the host or url are in the black list
                        filterManager.matchViewGroupNameFilter(beacon);
                        if (filterManager.matchBlackListFilter(beacon) || (filterManager.hasUserBlackListFilters() && filterManager.matchUserBlackListFilter(beacon))) {
                            // In ALL mode, a hit on either the blacklist or the user blacklist
                            // drops the beacon.
                            return;
                        }
                    } else if (networkFilterOption == MPConfigPageParams.NetworkRequestFilterOptions.NONE) {
                        // NONE applies only the two blacklists, without the view group step.
                        if ((filterManager.hasBlackListFilters() || filterManager.hasUserBlackListFilters())) {
                            if (filterManager.matchBlackListFilter(beacon) || (filterManager.hasUserBlackListFilters() && filterManager.matchUserBlackListFilter(beacon))) {
                                return;
                            }
                        }
                    }
                }

                // Add the new beacon to the current Session
                MPSession.sharedInstance().addBeacon(beacon);

                // Order: session first, then the batch list, then the listeners.
                this._beacons.add(beacon);

                // Notify listeners about the new beacon.
                this.fireBeaconAddedEvent(beacon);
            } else if (beacon.isDeferrable()) {
                // Reached when the conditions above fail and the beacon is deferrable; it is kept
                // for replay after config refresh.
                synchronized (_sharedDeferredBeaconsLock) {
                    // Adding a beacon to the deferred list.
                    if (this._deferredBeacons.size() <= MAX_DEFERRED_BEACONS) {
                        this._deferredBeacons.add(beacon);
                        MPLog.debug(LOG_TAG, "Deferring beacon " + beacon.getClass().getName());
                    } else {
                        MPLog.debug(LOG_TAG, "Deferred queue full, dropping beacon " + beacon.getClass().getName());
                    }
                }
            } else {
                // A beacon that is not deferrable is dropped with only a debug log.
                MPLog.debug(LOG_TAG, "Dropping beacon " + beacon.getClass().getName());
            }
        } catch (Exception e) {
            // Failures only reach the debug log; the beacon is not retried.
            MPLog.debug(LOG_TAG, "Failed to process incoming beacon.", e);
        }
    }

    // Notify each listener registered that a new beacon has been added
    private void fireBeaconAddedEvent(MPBeacon beacon)
    {
        MPBeaconCollectorEventObject event = new MPBeaconCollectorEventObject(this, beacon);
        // Listeners run under the set's lock on the executor thread. An exception from one
        // listener is logged and the rest still run.
        synchronized (this._eventListeners) {
            MPLog.debug(LOG_TAG, "Beacon has been added, distributing to " + this._eventListeners.size() + " listener(s)... " + beacon);
            for (MPBeaconCollectorEventListener listener : this._eventListeners)
            {
                try {
                    listener.beaconAdded(event);
                } catch (Exception e) {
                    MPLog.error(LOG_TAG, "Beacon listener caused an exception", e);
                }
            }
        }
    }

    /**
     * Sends the current set of beacons, using {@link MPBatchTransport}
     */
    public void sendBatch()
    {
        // Sends nothing, but checks again after the first send's 5 s, so sending resumes once
        // the flag is cleared.
        if (this._disableBatchSending) {
            // short out due to disable flag
            enqueueSendBatchTask(5);
            return;
        }

        try {
            if (this._beacons.size() == 0) {
                MPLog.debug(LOG_TAG, "No beacons to send.");
            } else {
                // Swap the beacons array list with a new instance
                ArrayList<MPBeacon> beaconsForSending = this._beacons;
                this._beacons = new ArrayList<MPBeacon>();

                // Runs on the executor thread and can block through five timed attempts, delaying
                // queued additions.
                new MPBatchTransport().sendBatch(beaconsForSending);
            }

            // Schedule the next retry no matter what the outcome
            // of the current request
            enqueueSendBatchTask((int) MPConfig.sharedInstance().getBeaconInterval());

        } catch (Exception e) {
            // If sending or reading the interval throws, the next send comes after the first
            // send's 5 s, so the loop goes on.
            MPLog.debug(LOG_TAG, "Failed to send batch.", e);
            enqueueSendBatchTask(5);
        }
    }

    /**
     * The delay is in seconds; the constructor's 5 means the first send runs 5 s after creation.
     */
    private void enqueueSendBatchTask(int delay)
    {
        // Schedule the task of sending the batch for the given delay
        this._executor.schedule(new Callable<Void>() {
            public Void call()
            {
                sendBatch();
                return null;
            }
        }, delay, TimeUnit.SECONDS);
    }

    /**
     * @return Whether or not the collector is disabled.
     */
    public boolean isDisableBatchSending()
    {
        return this._disableBatchSending;
    }

    /**
     * Enable or disable the collector.
     * @param disableBatchSending If true, the collector will be disabled.
     */
    public void setDisableBatchSending(boolean disableBatchSending)
    {
        this._disableBatchSending = disableBatchSending;
    }

    public ArrayList<MPBeacon> getBeacons()
    {
        // Returns the live list, not a copy; it is replaced on each send.
        return this._beacons;
    }

    /**
     * Adds a event listener to be notified when new beacons have been added to the collector.
     * @param listener an object which implements the MPBeaconCollectorEventListener interface.
     */
    public void addEventListener(MPBeaconCollectorEventListener listener)
    {
        synchronized (this._eventListeners) {
            this._eventListeners.add(listener);
        }
    }

    /**
     * Removes the beacon collector event listener.
     * If no listeners are registered, nothing will happen.
     * @param listener an object which implements the MPBeaconCollectorEventListener interface.
     */
    public void removeEventListener(MPBeaconCollectorEventListener listener)
    {
        synchronized (this._eventListeners) {
            this._eventListeners.remove(listener);
        }
    }

    /**
     * WARNING: Data loss might occur if this method is not used appropriately.
     * Used to remove all the existing and deferred beacons.
     */
    public void clearBatch()
    {
        // Both lists are replaced. A batch already handed to a send in progress is not affected.
        this._beacons = new ArrayList<MPBeacon>();
        synchronized (_sharedDeferredBeaconsLock) {
            this._deferredBeacons = new ArrayList<MPBeacon>();
        }
    }

    /**
     * Used for shutting down the executor.
     * @param timeoutSeconds The maximum number of seconds this method will block on
     * waiting for the termination of the tasks that are currently being executed.
     * If zero or negative it will not wait for anything. It will shutdown the executor
     * forcing the cancelation of the current running tasks.
     */
    public void shutdown(int timeoutSeconds)
    {
        // Zero or negative skips waiting and interrupts running tasks at once.
        if (timeoutSeconds <= 0) {
            this._executor.shutdownNow();
        } else {
            this._executor.shutdown();
            try {
                this._executor.awaitTermination(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                MPLog.warn(LOG_TAG, "Waiting for executor termination interrupted.", ex);
            }
            // If tasks are still running after the wait, they are cancelled, along with any
            // pending scheduled send.
            if (!this._executor.isTerminated()) {
                this._executor.shutdownNow();
            }
        }
        
    }

    @Override
    public void onNotification(MPNotificationCenter.MPNotification notification)
    {
        ArrayList<MPBeacon> reAdd;
        synchronized (_sharedDeferredBeaconsLock) {
            // Only BoomerangConfigRefreshed with a non-empty deferred list does anything.
            if ((notification == null) ||
                (!notification.getName().equals(MPConfig.BOOMERANG_CONFIG_REFRESHED)) ||
                (this._deferredBeacons.isEmpty())) {
                return;
            }

            // The list is swapped under the lock and replayed outside it, because deferring a
            // beacon takes this same lock.
            reAdd = this._deferredBeacons;
            this._deferredBeacons = new ArrayList<MPBeacon>();
        }

        Iterator<MPBeacon> iterator = reAdd.iterator();
        while (iterator.hasNext()) {
            MPBeacon beacon = iterator.next();
            // Set to not defer anymore, so that if resubmitting to the
            // collector if it's still not ready yet it doesn't go to the
            // deferred queue again.
            beacon.setDeferrable(false);
            MPLog.debug(LOG_TAG, "Re-adding beacon " + beacon.getClass().getName());
            // Goes back through the executor. Since the beacon is no longer deferrable, one that is
            // still not accepted is dropped instead of being deferred again.
            this.addBeacon(beacon);
            iterator.remove();
        }
    }
}
