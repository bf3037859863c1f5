package com.dalnonex.mpulse.core.filter;

import com.dalnonex.mpulse.core.beacons.MPBeacon;

import java.util.EventObject;

/**
 * This is the event passed to an MPFilterEventListener registered with the MPFilterManager
 * 
 */

public class MPFilterMatchEvent extends EventObject {

    private final MPBeacon _beacon;

    /**
     * EventObject rejects a null source. The beacon stored here is the instance being matched, so
     * changes a listener makes to it reach the manager.
     */
    public MPFilterMatchEvent(Object source, MPBeacon beacon) {
        super(source);
        _beacon = beacon;
    }

    public MPBeacon getBeacon() {
        return _beacon;
    }

}
