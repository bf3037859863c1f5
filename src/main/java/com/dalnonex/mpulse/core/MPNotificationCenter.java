package com.dalnonex.mpulse.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple Notification Center to provide centralized event handling for interested classes.
 * The notification system allows for observers to subscribe to certain notifications,
 * with a means of sending and receiving data between classes.
 */
public final class MPNotificationCenter {

    /**
     * The logging tag for this class.
     */
    private static final String LOG_TAG = "MPNotificationCenter";

    /**
     * Shared instance of the Notification Center.
     */
    private static final MPNotificationCenter sharedInstance = new MPNotificationCenter();

    /**
     * Dictionary of the observers. The key is the notification name, and the value for
     * each notification is a List of observing objects.
     */
    private final Map<String, List<MPNotificationCenterObserver>> _observers;

    /**
     * Get the shared instance of the class (singleton method).
     * 
     * @return The defaultCenter shared instance. All available MPNotificationCenter methods are available from
     *         the defaultCenter singleton.
     */
    public static MPNotificationCenter defaultCenter() {
        // Created eagerly when the class loads, so this never returns null.
        return sharedInstance;
    }

    /**
     * Private constructor for singleton class.
     */
    private MPNotificationCenter() {
        _observers = new HashMap<String, List<MPNotificationCenterObserver>>();
    }

    /**
     * Send a notification to the Notification Center for processing by all interested observers.
     * The notification name is sent to subscribers of that type to allow for different
     * notifications to be sent to different receivers, instead of focusing on class types.
     *
     * @param notificationName
     *            The name of the notification.
     * @param sender
     *            The sending object to the Notification Center. It is not passed on to the observers.
     * @param info
     *            Dictionary (Map<String,String>) of user info pertaining to the notification. This can be used
     *            to distinguish notification types, and pass along relevant information to the
     *            observing classes.
     */
    public void postNotificationName(String notificationName, Object sender, Map<String, String> info) {
        // Observers run on the posting thread while this lock is held. A callback that calls
        // addObserver on the same thread re-enters the lock, but other threads posting or adding
        // wait until every observer has returned.
        synchronized (_observers) {
            List<MPNotificationCenterObserver> notificationObservers = _observers.get(notificationName);
            // A name with no registered observers is silently ignored, and no notification object
            // is built. The sender argument is never used.
            if (notificationObservers != null) {
                // Delivery iterates over a snapshot. An observer added during delivery does not
                // cause a ConcurrentModificationException; it only receives later posts.
                List<MPNotificationCenterObserver> notificationObservers2 = new ArrayList<MPNotificationCenterObserver>(
                        notificationObservers);

                // One notification instance is shared by all observers, and the info map is passed
                // by reference rather than copied.
                MPNotification notification = new MPNotification(notificationName, info);

                for (MPNotificationCenterObserver observer : notificationObservers2) {
                    MPLog.debug(LOG_TAG,
                            "Sending notification \"" + notificationName + "\" to observer " + observer);
                    observer.onNotification(notification);
                }
            }
        }
    }

    /**
     * The addObserver method adds an observer for a particular receiving Notification. The Observer will receive
     * all communications for the specified Notification sent to the Notification Center.
     *
     * @param observer
     *            The receiving class (e.g. the Observer).
     * @param notificationName
     *            The name of the notification type the Observer is interested in receiving.
     */
    public void addObserver(MPNotificationCenterObserver observer, String notificationName) {
        synchronized (_observers) {
            // Lists are created the first time a name is observed. Only clearObservers removes
            // anything.
            List<MPNotificationCenterObserver> notificationObservers = _observers.get(notificationName);
            if (notificationObservers == null) {
                notificationObservers = new ArrayList<MPNotificationCenterObserver>();
                _observers.put(notificationName, notificationObservers);
            }
            // contains uses equals, so registering the same observer twice for one name is a no-op
            // and it is notified once per post.
            if (!notificationObservers.contains(observer)) {
                MPLog.debug(LOG_TAG, "Adding observer " + observer + " for notification \"" + notificationName + "\"");
                notificationObservers.add(observer);
            }
        }
    }

    /**
     * Clear all observers.
     */
    public void clearObservers() {
        synchronized (_observers) {
            // This drops every observer for every name, not just those of one caller.
            _observers.clear();
        }
    }

    /**
     * This class provides the actual data used when sending a Notification through the Notification
     * Center. It includes a name and a map of user info.
     */
    public static final class MPNotification {

        /**
         * The Notification name.
         */
        private String _name;

        /**
         * Dictionary of user info to provide extra information to Observers receiving the notification.
         */
        private Map<String, String> _userInfo;

        /**
         * MPNotification constructor.
         * 
         * @param name
         *            The notification name.
         * @param userInfo
         *            Any additional data regarding the Notification.
         */
        public MPNotification(String name, Map<String, String> userInfo) {
            _name = name;
            // The map is kept by reference and may be null; observers see later changes made by
            // the poster.
            _userInfo = userInfo;
        }

        /**
         * @return The name of the notification.
         */
        public String getName() {
            return _name;
        }

        /**
         * @return The notifications user info.
         */
        public Map<String, String> getUserInfo() {
            return _userInfo;
        }
    }

    /**
     * Interface for the observer classes.
     */
    public interface MPNotificationCenterObserver {

        /**
         * The onNotification callback method. This is called when a new
         * notification is sent to the Notification Center.
         * 
         * @param notification
         *            The notification sent to the center.
         */
        public abstract void onNotification(MPNotification notification);
    }
}
