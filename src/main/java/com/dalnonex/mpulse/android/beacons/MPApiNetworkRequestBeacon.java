/*
 * Records one outgoing network request as a beacon of type API_NETWORK_REQUEST and queues it with
 * the shared beacon collector once the request finishes. The constructor captures the URL, and the
 * timestamp kept by the base beacon marks the start. Exactly one of endRequestWithBytes or
 * setNetworkError is meant to close the request. Either one stamps the end time, derives the
 * duration in milliseconds from that start and hands this same object to the collector. serialize
 * later copies the duration, URL and any non-zero error code into the protocol record.
 */
package com.dalnonex.mpulse.android.beacons;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;

import java.net.URL;
import java.util.Date;

public class MPApiNetworkRequestBeacon extends MPBeacon
{
	private static final String LOG_TAG                  = "MPApiNetworkRequestBeacon";
	private              long   _contentSize;
	private              int    _duration;
	private              Date   _endTime;
	private              String _errorMessage;
	private              int    _networkErrorCode;
	private              String _url;

	private boolean _hasResetTimeStamp = false;

	public MPApiNetworkRequestBeacon(final URL url)
	{
		// A null URL throws a NullPointerException here, before anything is logged.
		_url = url.toExternalForm();

		// Zero means no network error, and serialize leaves the error code out of the record in
		// that case.
		_networkErrorCode = 0;
		_errorMessage = "";

		MPLog.debug(LOG_TAG, "Initialized network beacon: " + this);
	}

	public void endRequestWithBytes(int bytes)
	{
		_endTime = new Date();

		_contentSize = bytes;

		// Date.getTime is in milliseconds, so a start at 1000 and an end at 1250 give 250; the
		// difference is narrowed to int.
		_duration = (int)(_endTime.getTime() - getTimestamp().getTime());

		MPLog.debug(LOG_TAG, String.format("Adding \"success\" network beacon: [URL=%s, contentSize=%d, duration=%d]", _url, _contentSize, _duration));

		MPBeaconCollector.sharedInstance().addBeacon(this);
	}

	public void setNetworkError(int errorCode, String errorMessage)
	{
		_endTime = new Date();

		_networkErrorCode = errorCode;
		_errorMessage = errorMessage;

		_duration = (int)(_endTime.getTime() - getTimestamp().getTime());

		// Content size is not set on this path, so the log shows 0 unless setContentSize-style
		// state was left from elsewhere.
		MPLog.debug(LOG_TAG, String.format("Adding \"failure\" network beacon: [URL=%s, contentSize=%d, duration=%d]", _url, _contentSize, _duration));

		MPBeaconCollector.sharedInstance().addBeacon(this);
	}

	@Override
	public String toString()
	{
		return "[MPApiNetworkRequestBeacon: URL=" + _url + "]";
	}

	@Override
	public void resetTimestamp()
	{
		// Only the first reset reaches the base class; later calls are ignored so the start time
		// of the request cannot move again.
		if (_hasResetTimeStamp == false)
		{
			super.resetTimestamp();

			_hasResetTimeStamp = true;
		}
	}

	// ---- property accessors

	public String getUrl()
	{
		return _url;
	}

	public void setUrl(final String url)
	{
		_url = url;
	}

	public int getNetworkErrorCode() { return _networkErrorCode; }
	public void setNetworkErrorCode(final int errorCode) { _networkErrorCode = errorCode; }

	public String getErrorMessage() { return _errorMessage; }
	public void setErrorMessage(final String errorMessage) { _errorMessage = errorMessage; }

	@Override
	public double getDuration()
	{
		return _duration;
	}

	public void setDuration(final int time)
	{
		_duration = time;
	}

	@Override
	public BeaconType getBeaconType()
	{
		return BeaconType.API_NETWORK_REQUEST;
	}

	@Override
	public void serialize(final ClientBeaconBatch.ClientBeaconRecord.Builder protoMessage)
	{
		super.serialize(protoMessage);

		if (protoMessage == null)
		{
			return;
		}

		final ClientBeaconBatch.ClientBeaconRecord.ApiNetworkRequestData.Builder data = new ClientBeaconBatch.ClientBeaconRecord.ApiNetworkRequestData.Builder();

		// Duration is always written, including 0 when the request was never ended.
		data.duration = _duration;

		if (_url != null)
		{
			data.url = _url;
		}

		if (_networkErrorCode != 0)
		{
			data.network_error_code = _networkErrorCode;
		}

		protoMessage.api_network_request_data = data.build();
	}
}
