package com.dalnonex.mpulse.core.collection;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPulseInternal;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.demographics.MPDemographicsBase;
import com.dalnonex.mpulse.core.session.MPSession;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This class packages all the beacons among other information inside a
 * protocol buffer package.</p>
 *
 */
public class MPBatch
{
	
	private static final String LOG_TAG = "MPBatch";
	
	/** List of MPBeacon objects to be sent in a batch */
	private List<MPBeacon> _beacons;

	/**
	 * Construct a new batch with the given list of beacons.
	 * @param beacons the beacons to be added to the new batch
	 */
	public MPBatch(List<MPBeacon> beacons)
	{
		// Keeps the caller's list itself, not a copy, so later changes to it show up in serialize.
		this._beacons = beacons;
	}

	/**
	 * Serialize this batch into a Protocol Buffer structure 
	 * ({@link ClientBeaconBatch}).
	 * 
	 * @return A <code>byte[]</code> with the serialized data
	 * @throws Exception if there is a problem trying to serialize the data
	 */
	public byte[] serialize() throws Exception
	{
		// Builds one batch: global device fields, then session, then one record per beacon.
		ClientBeaconBatch.Builder builder = new ClientBeaconBatch.Builder();
		// Setup the version, api key, and global device properties of the batch
		MPConfig config = MPConfig.sharedInstance();
		builder.boomerang_version = MPulseInternal.MPULSE_BUILD_VERSION_NUMBER;
		builder.api_key = config.getAPIKey();

		MPDemographicsBase demographics = MPDemographicsBase.sharedInstance();
		// With no demographics instance, all device fields stay unset.
		if (demographics != null)
		{
			builder.manufacturer = demographics.getDeviceManufacturer();
			builder.device = demographics.getDeviceModel();
			builder.type = demographics.getDeviceType();
			builder.os = demographics.getOSVersion();
			String carrierName = demographics.getCarrierName();
			// The ISP is only set when a carrier name is present.
			if (carrierName != null)
			{
				builder.isp = carrierName;
			}
			builder.connection_type = demographics.getConnectionType();
			builder.site_version = demographics.getApplicationVersion();
			float latitude = demographics.getLatitude();
			float longitude = demographics.getLongitude();
			// Zero on either axis counts as no location, so both coordinates are sent or neither
			// is. For example, latitude 0.0 with longitude 12.5 sends no location.
			if (latitude != 0 && longitude != 0)
			{
				builder.latitude = latitude;
				builder.longitude = longitude;
			}
		}

		// Null when there is no started session with an ID; the batch is then built without
		// session info.
		ClientBeaconBatch.SessionInfo sessionInfo = serializeSession();
		builder.session = sessionInfo;

		// Setup the individual beacon information.
		List<ClientBeaconBatch.ClientBeaconRecord> beaconList = new ArrayList<ClientBeaconBatch.ClientBeaconRecord>();
		// The list is attached before it is filled; records added below still reach the batch
		// because build runs after the loop.
		builder.beacon_records = beaconList;

		for (MPBeacon beacon : this._beacons)
		{
			ClientBeaconBatch.ClientBeaconRecord.Builder subBuilder = new ClientBeaconBatch.ClientBeaconRecord.Builder();
			// An exception from any one beacon aborts the whole serialize.
			beacon.serialize(subBuilder);
			beaconList.add(subBuilder.build());
		}
		ClientBeaconBatch batch = builder.build();
		return batch.toByteArray();
	}

	/**
	 * Returns null unless the session has an ID and has been started.
	 */
	private ClientBeaconBatch.SessionInfo serializeSession()
	{
		MPSession session = MPSession.sharedInstance();

		// Setup the session information only if the session
		// has an ID and has been started
		if (session.getID() != null && session.isStarted())
		{
			MPLog.debug(LOG_TAG, "Serializing session (ID: " + session.getID() + ", started: " + session.isStarted() + ")");

			ClientBeaconBatch.SessionInfo.Builder builder = new ClientBeaconBatch.SessionInfo.Builder();
			// session
			builder.id = session.getID();
			// Start and end times are optional and only set when present.
			if ( session.getStartTime() != null )
				builder.start_time = session.getStartTime().getTime();
			if ( session.getLastBeaconTime() != null )
				builder.end_time = session.getLastBeaconTime().getTime();
			builder.network_request_count_total = session.getTotalNetworkRequestCount();
			// The total duration is cast to long, dropping any fraction.
			builder.network_request_duration_total = (long) session.getTotalNetworkRequestDuration();
			return builder.build();
		}
		else
		{
			MPLog.debug(LOG_TAG, "No session (ID: " + session.getID() + ", started: " + session.isStarted() + ")");
			return null;
		}
	}

}
