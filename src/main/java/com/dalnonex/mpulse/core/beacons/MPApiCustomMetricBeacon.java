/*
 * Records one custom metric value, named either by a numeric index or by a name looked up in the
 * shared configuration. Once built with a non-null value, it hands itself to the shared beacon
 * collector. Before sending, validate() retries the name lookup if the index is still unresolved.
 * serialize() then writes the index and value into the record's custom metric section, after the
 * common beacon fields.
 */
package com.dalnonex.mpulse.core.beacons;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.config.MPConfigMetric;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;

public class MPApiCustomMetricBeacon extends MPBeacon {

	private static final String LOG_TAG = "MPApiCustomMetricBeacon";

	/* Members */
	private int _metricIndex;
	private int _metricValue;
	private String    _metricName;


	/* Constructor */
	public MPApiCustomMetricBeacon(int metricIndex, Number value) {
		// -1 marks an unresolved index, and it stays -1 if value is null, because
		// initWithMetricIndex then returns before assigning anything.
		_metricIndex = -1;
		initWithMetricIndex(metricIndex, value);
	}
	
	public MPApiCustomMetricBeacon(String metricName, Number value) {
		_metricIndex = -1;
		_metricName = metricName;

		MPConfigMetric metric = getMetricFromConfig(_metricName);

		// An unknown name leaves the index at -1 here; validate() tries the lookup again later,
		// when the configuration may be available.
		if (metric != null) {
			_metricIndex = metric.getIndex();
		}

		initWithMetricIndex(_metricIndex, value);
	}	
	
	
	private void initWithMetricIndex(int metricIndex, Number value) {
		// A null value leaves the beacon without a value and never adds it to the collector.
		if (value == null) {
			return;
		}
		
		_metricIndex = metricIndex;
		// intValue() drops any fraction, so a value of 3.7 is stored as 3.
		_metricValue = value.intValue();
		
		MPLog.debug(LOG_TAG, "Initialized metric beacon: index=" + metricIndex + ", value=" + value); 
				
		MPBeaconCollector.sharedInstance().addBeacon(this);
	}
	
	
	private MPConfigMetric getMetricFromConfig(String metricName) {
		// An empty name skips the lookup and yields null, as do a missing configuration and any
		// exception thrown during the lookup.
		if (metricName.length() > 0) {
			try {
				MPConfigPageParams config = 
						MPConfig.sharedInstance().getConfig();
				
				if (config != null) {
					return config.getMetric(metricName);
				} 
			} catch (Exception e) {
				MPLog.warn(LOG_TAG, "Getting metric from config failed.", e);
			}
		} 
		
		return null;
	} 


	/* Getters and Setters */
	public int getMetricIndex() {
		return _metricIndex;
	}	
	
	public void setMetricIndex(int metricIndex) {
		_metricIndex = metricIndex;
	}
	

	public int getMetricValue() {
		return _metricValue;
	}	
	
	public void setMetricValue(int value) {
		_metricValue = value;
	}


	public String getMetricName() {
		return _metricName;
	}	
	
	public void setMetricName(String metricName) {
		_metricName = metricName;
	}
	
	
	public BeaconType getBeaconType() {
		return BeaconType.API_CUSTOM_METRIC;
	}
	

	public void serialize(ClientBeaconBatch.ClientBeaconRecord.Builder beaconRecordBuilder) {
		super.serialize(beaconRecordBuilder);
		
		if (beaconRecordBuilder == null) {
			return;
		} 
		
		ClientBeaconBatch.ClientBeaconRecord.ApiCustomMetricData.Builder customMetricBuilder = 
				new ClientBeaconBatch.ClientBeaconRecord.ApiCustomMetricData.Builder();
		
		customMetricBuilder.metric_index  = _metricIndex;
		customMetricBuilder.metric_value = _metricValue;
		
		
		beaconRecordBuilder.api_custom_metric_data = 
				customMetricBuilder.build();
	}
	
	
	public boolean validate() {
		if (!super.validate()) {
			return false;
		}
		
		// Metric index has not been updated, try to resolve from metric name
		if (_metricIndex == -1) {
			MPConfigMetric metric = getMetricFromConfig(_metricName);
			if (metric != null) {
				_metricIndex = metric.getIndex();
			}
		}
		
		// Any negative index makes the beacon invalid, including one passed in directly.
		return (_metricIndex < 0) ? false : true;
	}

}
