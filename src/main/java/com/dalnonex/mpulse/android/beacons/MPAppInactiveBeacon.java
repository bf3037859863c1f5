/*
 * Sends a beacon of type APP_INACTIVE without page dimensions. sendBeacon queues the beacon and
 * then asks the collector to send the batch at once, so it leaves together with any beacons still
 * pending.
 */
package com.dalnonex.mpulse.android.beacons;

import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;

public class MPAppInactiveBeacon extends MPBeacon
{
	public MPAppInactiveBeacon()
	{
		clearPageDimensions();
	}

	public static void sendBeacon()
	{
		MPAppInactiveBeacon newBeacon = new MPAppInactiveBeacon();

		MPBeaconCollector.sharedInstance().addBeacon(newBeacon);

		MPBeaconCollector.sharedInstance().sendBatch();
	}

	@Override
	public BeaconType getBeaconType()
	{
		return BeaconType.APP_INACTIVE;
	}
}
