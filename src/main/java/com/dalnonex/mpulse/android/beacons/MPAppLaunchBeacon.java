/*
 * Builds the beacon of type APP_LAUNCH and decides whether this launch is the first install of the
 * app. The constructor reads a properties data file and checks an "install beacon sent" flag. If
 * the flag is absent or false, it marks the beacon as first install and writes the flag back, so
 * later launches see it as set. sendBeacon wraps construction and queuing, so file errors only
 * produce a warning and no beacon is queued.
 */
package com.dalnonex.mpulse.android.beacons;

import com.dalnonex.mpulse.android.MPUtilities;
import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class MPAppLaunchBeacon extends MPBeacon
{
	private static final String LOG_TAG = "MPAppLaunchBeacon";

	private boolean _isFirstInstall = false;

	public MPAppLaunchBeacon() throws Exception
	{
		clearPageDimensions();

		File dataFile = MPUtilities.getMPulseDataFile();

		// Without a data file the launch is never counted as a first install.
		if (dataFile != null)
		{
			Properties dataProperties = new Properties();

			FileInputStream inputStream = new FileInputStream(dataFile);

			try
			{
				dataProperties.load(inputStream);
			}
			finally
			{
				inputStream.close();
			}

			// parseBoolean returns false for a missing property, so a new or empty file counts as
			// a first launch.
			boolean installBeaconSent = Boolean.parseBoolean(dataProperties.getProperty(MPUtilities.MPULSE_INSTALL_BEACON_SENT));

			if (installBeaconSent == false)
			{
				MPLog.debug(LOG_TAG, "Detected first launch of this app.");

				setFirstInstall(true);

				// The flag is saved before the beacon is queued; on the next launch this branch is
				// skipped.
				dataProperties.put(MPUtilities.MPULSE_INSTALL_BEACON_SENT, "true");

				FileOutputStream outputStream = new FileOutputStream(dataFile);

				try
				{
					dataProperties.store(outputStream, null);
				}
				finally
				{
					outputStream.close();
				}
			}
		}
	}

	public static void sendBeacon()
	{
		try
		{
			MPAppLaunchBeacon beacon = new MPAppLaunchBeacon();

			MPBeaconCollector.sharedInstance().addBeacon(beacon);
		}
		catch (Exception e)
		{
			MPLog.warn(LOG_TAG, "Unable to read/write properties file for first install beacon.", e);
		}
	}

	public boolean isFirstInstall()
	{
		return _isFirstInstall;
	}

	public void setFirstInstall(boolean firstInstall)
	{
		_isFirstInstall = firstInstall;
	}

	@Override
	public BeaconType getBeaconType()
	{
		return BeaconType.APP_LAUNCH;
	}

	@Override
	public void serialize(final ClientBeaconBatch.ClientBeaconRecord.Builder protoMessage)
	{
		super.serialize(protoMessage);

		if (protoMessage == null)
		{
			return;
		}

		final ClientBeaconBatch.ClientBeaconRecord.AppLaunchData.Builder data = new ClientBeaconBatch.ClientBeaconRecord.AppLaunchData.Builder();

		// Always written, so false is sent explicitly for repeat launches.
		data.is_first_install = _isFirstInstall;

		protoMessage.app_launch_data = data.build();
	}
}
