package com.dalnonex.mpulse.core.collection.events;

import com.dalnonex.mpulse.core.beacons.MPBeacon;

import java.util.EventObject;

/**
 * @brief Creates a EventObject that notifies objects that an event has occurred with the MPBeaconCollector.
 */
public class MPBeaconCollectorEventObject extends EventObject {
	private static final long serialVersionUID = 1L;
	private final MPBeacon _beacon; //!< The beacon
	
	/**
	 * The source must be non-null, because EventObject rejects null. The beacon is kept as passed,
	 * so getBeacon returns that same instance.
	 */
	public MPBeaconCollectorEventObject(Object source, MPBeacon beacon) {
		super(source);
		_beacon = beacon;
	}
	
	/**
	 * @brief Return a beacon for the object.
	 * @return an MPBeacon instance
	 */
	public MPBeacon getBeacon() {
		return _beacon;
	}
}
