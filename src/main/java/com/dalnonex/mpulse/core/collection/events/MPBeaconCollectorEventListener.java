package com.dalnonex.mpulse.core.collection.events;

/** 
 * @brief Notifies objects that have implemented the MPBeaconCollectorEventListener interface.
 */
public interface MPBeaconCollectorEventListener {
	/**
	 * @brief Called by the MPBeaconCollector whenever a beacon is added to it.
	 *  
	 * Only listeners that have implemented this interface will be sent a notification.
	 */
	public void beaconAdded(MPBeaconCollectorEventObject eventObject);
}
