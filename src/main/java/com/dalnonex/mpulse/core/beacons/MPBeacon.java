/*
 * Holds the state shared by every beacon: a creation timestamp plus the page context of view
 * group, A/B test, positional custom dimensions and name-keyed deferred dimensions. That page
 * context is read from MPulseInternal when the beacon is built. Subclasses call super.serialize()
 * to write these shared fields into a ClientBeaconRecord builder, and super.validate() to resolve
 * deferred dimensions against the configuration before running their own checks. The collector and
 * deferrable flags are only stored here for callers to read and set.
 */
package com.dalnonex.mpulse.core.beacons;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPulseInternal;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.config.MPConfigDimension;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public abstract class MPBeacon {

	private static final String LOG_TAG = "MPBeacon";

	/* Members */
	private boolean _addedToCollector;

	private String _viewGroup;
	private String _abTest;
	private String[] _customDimensions;
	private Map<String, String> _deferredCustomDimensions;
	private boolean _deferrable;

	// Timestamp management
	private Date _timestamp;

	/* Constructor */
	public MPBeacon() {
		_viewGroup = "";
		_abTest = "";
		_customDimensions = null;
		_deferredCustomDimensions = null;

		_addedToCollector = false;

		// Defaults to true until setDeferrable(false) is called.
		_deferrable = true;

		// Timestamp and page context are taken at construction; a subclass constructor runs this
		// first, so both are set before the subclass queues the beacon.
		_timestamp = new Date();

		// Update beacon with current page dimensions
		updatePageDimensions();
	}

	public Date getTimestamp() {
		return _timestamp;
	}

	/**
	 * Replaces the creation time with the current time, which serialize() then sends.
	 */
	public void resetTimestamp() {
		_timestamp = new Date();
	}

	public boolean addedToCollector() {
		return _addedToCollector;
	}

	public void setAddedToCollector(boolean addedToCollector) {
		_addedToCollector = addedToCollector;
	}

	public String getViewGroup() {
		return _viewGroup;
	}

	public void setViewGroup(String viewGroup) {
		_viewGroup = viewGroup;
	}

	public String getAbTest() {
		return _abTest;
	}

	public void setAbTest(String abTest) {
		_abTest = abTest;
	}

	public void setCustomDimensions(String[] customDimensions) {
		_customDimensions = customDimensions;
	}

	public String[] getCustomDimensions() {
		return _customDimensions;
	}

	public boolean isDeferrable() {
		return _deferrable;
	}

	public void setDeferrable(boolean deferrable) {
		_deferrable = deferrable;
	}

	public double getDuration() {
		// -1 is the default for beacons that carry no duration; subclasses may override it.
		return -1;
	}

	// Beacon validation and serialization
	public BeaconType getBeaconType() {
		return BeaconType.BATCH;
	}

	public void serialize(ClientBeaconBatch.ClientBeaconRecord.Builder beaconRecordBuilder) {
		if (beaconRecordBuilder == null) {
			return;
		}

		// Serialize timestamp
		beaconRecordBuilder.timestamp = _timestamp.getTime();

		// Serialize beacon type
		if (getBeaconType().getIndex() < ClientBeaconBatch.BeaconType.values().length) {
			// The local type's index is used as an ordinal into the record enum, and an index past
			// its end leaves beacon_type unset instead of throwing.
			beaconRecordBuilder.beacon_type = ClientBeaconBatch.BeaconType
					.values()[getBeaconType().getIndex()];
		}

		// A/B Test
		if (_abTest != null && _abTest.length() > 0) {
			// A null or empty A/B test or view group is left out of the record.
			beaconRecordBuilder.ab_test = _abTest;
		}

		// View Group
		if (_viewGroup != null && _viewGroup.length() > 0) {
			beaconRecordBuilder.page_group = _viewGroup;
		}

		// Custom Dimensions
		if (_customDimensions != null) {
			beaconRecordBuilder.custom_dimensions = new ArrayList<String>();
			for (int i = 0; i < _customDimensions.length; i++) {
				// Null or empty entries become empty strings so every dimension keeps its
				// position; for example, {"a", null, "c"} is sent as ["a", "", "c"].
				String value = "";
				if (_customDimensions[i] != null && _customDimensions[i].length() > 0) {
					value = _customDimensions[i];
				}
				beaconRecordBuilder.custom_dimensions.add(value);
			}
		}
	}

	public boolean validate() {
		// Resolve deferred custom dimensions by name from the config.

		if (_deferredCustomDimensions != null && !_deferredCustomDimensions.isEmpty()) {
			try {
				// With no configuration, every deferred entry stays in place, so this method then
				// returns false.
				MPConfigPageParams config = MPConfig.sharedInstance().getConfig();
				if (config != null) {
					Iterator<Map.Entry<String, String>> iter = _deferredCustomDimensions.entrySet()
							.iterator();

					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String dimensionName = entry.getKey();

						MPConfigDimension dimension = config.getDimension(dimensionName);
						if (dimension != null) {
							// The value goes into the positional array at the index the
							// configuration gives for that name; for example, a name mapped to
							// index 2 fills slot 2.
							_customDimensions[dimension.getIndex()] = entry.getValue();
						} else {
							MPLog.warn(LOG_TAG, "Dimension '" + dimensionName
									+ "' not found in config, removing.");
						}

						// Each entry is removed once handled, whether it matched or not, so a name
						// absent from the configuration is dropped rather than retried.
						iter.remove();
					}
				}
			} catch (Exception e) {
				MPLog.warn(LOG_TAG, "Error applying deferred custom dimensions", e);
			}
		}

		if (_deferredCustomDimensions == null) {
			return true;
		} else {
			// Returns true only when no deferred entries remain; entries left behind by a missing
			// configuration or an exception make the beacon invalid for now.
			return _deferredCustomDimensions.isEmpty();
		}
	}

	public void updatePageDimensions() {
		// Replaces whatever the beacon held with the current view group, A/B test and dimensions
		// from MPulseInternal.
		_viewGroup = MPulseInternal.sharedInstance().getViewGroup();
		_abTest = MPulseInternal.sharedInstance().getABTest();
		_customDimensions = MPulseInternal.sharedInstance().getDimensions();
		_deferredCustomDimensions = MPulseInternal.sharedInstance().getDeferredDimensions();
	}

	public void clearPageDimensions() {
		// Resets the page context to the same empty state the constructor sets before
		// updatePageDimensions() runs.
		_viewGroup = "";
		_abTest = "";
		_customDimensions = null;
		_deferredCustomDimensions = null;
	}

}
