/*
 * Records a custom timer, either as a live stopwatch or as a ready-made duration, keyed by a
 * numeric index or by a name looked up in the shared configuration. The single-argument
 * constructors start timing, and only endTimer() hands the beacon to the shared collector, with
 * the milliseconds since the start as its value. The two-argument constructors mark the timer both
 * started and ended and add it at once. validate() retries the name lookup while the index is -1
 * and rejects any negative index; serialize() adds the index and value after the common beacon
 * fields.
 */
package com.dalnonex.mpulse.core.beacons;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;
import com.dalnonex.mpulse.core.config.MPConfigTimer;

import java.util.Date;

public class MPApiCustomTimerBeacon extends MPBeacon {

	private static final String LOG_TAG = "MPApiCustomTimerBeacon";

	/* Members */
	private int _timerIndex;
	private int _timerValue;
	private String _timerName;
	
	private Date _startTime;
	
	private boolean _hasTimerStarted;
	private boolean _hasTimerEnded;

	/* Constructor */
	public MPApiCustomTimerBeacon(int timerIndex) {
		// Timing starts now, but the beacon is not added to the collector until endTimer() is
		// called.
		_timerIndex = timerIndex;
		startTimer();
	}
	
	public MPApiCustomTimerBeacon(int timerIndex, int timerValue) {
		initWithTimerIndex(timerIndex, timerValue);
	}
	
	public MPApiCustomTimerBeacon(String timerName) {
		// -1 marks an unresolved index, which validate() later tries to resolve from the name.
		_timerIndex = -1;
		_timerName = timerName;

		MPConfigTimer timer = getTimerFromConfig(_timerName);

		if (timer != null) {
			_timerIndex = timer.getIndex();
		}

		startTimer();
	}
	
	public MPApiCustomTimerBeacon(String timerName, int timerValue) {
		_timerName = timerName;
		_timerIndex = -1;
		
		MPConfigTimer timer = getTimerFromConfig(_timerName);
		
		if (timer != null) {
			_timerIndex = timer.getIndex();
		}
		
		initWithTimerIndex(_timerIndex, timerValue);
	}	
	
	private void initWithTimerIndex(int timerIndex, int timerValue) {
		_timerIndex = timerIndex;
		_timerValue = timerValue;
		// A supplied value counts as a finished timer, so both flags are set before the beacon is
		// queued.
		_hasTimerStarted = true;
		_hasTimerEnded = true;
		
		MPBeaconCollector.sharedInstance().addBeacon(this);
	}

	private MPConfigTimer getTimerFromConfig(String timerName) {
		// An empty name, an absent configuration or a failed lookup all give null.
		if (timerName.length() > 0) {
			try {
				MPConfigPageParams config = 
						MPConfig.sharedInstance().getConfig();
				
				if (config != null) {
					return config.getTimer(timerName);
				} 
			} catch (Exception e) {
				MPLog.warn(LOG_TAG, "Getting timer from config failed.", e);
			}
		} 
		
		return null;
	} 


	/* Timer methods */
	public void startTimer() {		
		_startTime = new Date();
		// Restarting clears both the value and the end flag, so the timer measures again from the
		// new start time.
		_timerValue = 0;
		_hasTimerStarted = true;
		_hasTimerEnded = false;
	}
	
	
	public void endTimer() {
		// The value-taking constructors never set a start time, so calling this on those beacons
		// only logs a warning.
		if (_startTime == null || !_hasTimerStarted) {
			MPLog.warn(LOG_TAG, "Calling endTimer() on a timer that never started");
			return;
		} 
		
		long elapsed = System.currentTimeMillis() - _startTime.getTime();
		// Wall-clock milliseconds are cast to int; for example, a start at 1000 ms and an end at
		// 1450 ms stores 450.
		_timerValue = (int) elapsed;
		_hasTimerEnded = true;
		
		// Each call passes this same object to the collector again.
		MPBeaconCollector.sharedInstance().addBeacon(this);
	}
	
	
	/* Getters and Setters */
	public boolean hasTimerStarted() {
		return _hasTimerStarted;
	}	
	
	
	public boolean hasTimerEnded() {
		return _hasTimerEnded;
	}	
	
	
	public String getTimerName() {
		return _timerName;
	}	
	
	public void setTimerName(String timerName) {
		_timerName = timerName;
	}
	
	public int getTimerIndex() {
		return _timerIndex;
	}	
	
	public void setTimerIndex(int timerIndex) {
		_timerIndex = timerIndex;
	}
	

	public int getTimerValue() {
		return _timerValue;
	}	
	
	public void setTimerValue(int timerValue) {
		_timerValue = timerValue;
	}
	
	
	public BeaconType getBeaconType() {
		return BeaconType.API_CUSTOM_TIMER;
	}
	

	public void serialize(ClientBeaconBatch.ClientBeaconRecord.Builder beaconRecordBuilder) {
		super.serialize(beaconRecordBuilder);
		
		if (beaconRecordBuilder == null) {
			return;
		} 
		
		ClientBeaconBatch.ClientBeaconRecord.ApiCustomTimerData.Builder customTimerBuilder = 
				new ClientBeaconBatch.ClientBeaconRecord.ApiCustomTimerData.Builder();
		
		customTimerBuilder.timer_index = _timerIndex;
		customTimerBuilder.timer_value = _timerValue;
		
		
		beaconRecordBuilder.api_custom_timer_data = 
				customTimerBuilder.build();
	}


	// Beacon validation
	public boolean validate() {
		if (!super.validate()) {
			return false;
		}
		
		// Timer index has not been updated, try to resolve from timer name
		if (_timerIndex == -1) {
			MPConfigTimer timer = getTimerFromConfig(_timerName);
			if (timer != null) {
				_timerIndex = timer.getIndex();
			}
		}
		
		// Any negative index makes the beacon invalid, including one set directly.
		return (_timerIndex < 0) ? false : true;
	}
	
}
