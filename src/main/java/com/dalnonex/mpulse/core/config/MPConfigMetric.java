package com.dalnonex.mpulse.core.config;

import com.dalnonex.mpulse.core.MPLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MPConfigMetric {
	/**
	 * _beaconSent and _hasResponderInjected are left out of equals and hashCode, so changing them
	 * does not move a metric inside a hash set.
	 */
	private boolean _beaconSent; // Set to true if config's beacon was sent.
	private String _name; // The metric's name.
	private int _index; // The metric's index.
	private String _type; // The metric's type.
	private String _label; // The metric's label.
	private String _dataType; // The metric's dataType if present (string, float, integer, or boolean).
	
	// Regarding whether or not metric responder call-back method has been injected into the page.
	private boolean _hasResponderInjected; 
	
	private static final String LOG_TAG = "MPConfigMetric";
	
	/**
	 * Create a metric using a JSON string. 
	 * 
	 * @param jsonString is the JSON in string form.
	 */
	public MPConfigMetric(String jsonString) {
		initWithJson(jsonString);
	}

	/**
	 * Parse the metric into key,value pairs we want to send back in the data
	 * beacon.
	 */
	private void initWithJson(String jsonString) {
		
		// Bail if no JSON.
		if (jsonString == null) {
			// With null JSON every field keeps its default: null strings, index 0, and both flags
			// false.
			return;
		}
		
		try {
			// Malformed JSON or a value of the wrong type is caught and logged. Fields set before
			// the failure keep their values, the rest stay null or 0, and a missing index becomes
			// 0.
			JSONObject jsonObject = new JSONObject(jsonString);

			this._name = jsonObject.has("name") ? jsonObject.getString("name") : null;
			this._index = jsonObject.has("index") ? jsonObject.getInt("index") : 0;
			this._type = jsonObject.has("type") ? jsonObject.getString("type") : null;
			this._label = jsonObject.has("label") ? jsonObject.getString("label") : null;
			this._dataType = jsonObject.has("dataType") ? jsonObject.getString("dataType") : null;
			
		} catch (JSONException e) {
			MPLog.warn(LOG_TAG, "JSONException from initWithJson", e);
			
		} // Catch exception here.
		
		this._hasResponderInjected = false;
		this._beaconSent = false;
	}
	
	public String toString() {
		
		String beaconSent = this._beaconSent ? "YES" : "NO";
		
		return ( "[MPConfigMetric: " 
						+ "beacon sent " + beaconSent 
						+ ", name= " + this._name 
						+ ", index= " + this._index 
						+ ", type= " + this._type 
						+ ", label= " + this._label 
						+ ", dataType= " + this._dataType 
						+ "]" );
	}

	/**
	 * Compute a hash for this metric, based on its properties. Metrics
	 * with the same name, type, label and dataType hash to the same value.
	 * 
	 * @see {@link MPConfigMetric#isEqualToMetric(MPConfigMetric)}
	 */
    public int hashCode() {
		
		// The index is left out of the hash while equals compares it. Equal metrics still hash
		// alike, and metrics differing only by index collide.
		return Arrays.hashCode(new Object[]{this._name, this._type, this._label, this._dataType});
	}

	/**
	 * Determine if this metric is equal to some other metric, based on their
	 * properties. Metrics are considered equal if they contain the same index,
	 * name, label, type and dataType properties.
	 * 
	 * @param aMetric
	 *            The MPConfigMetric instance to be compared.
	 * 
	 * @return Returns true if this is equal to the other metric, otherwise
	 *         returns false.
	 */
	public boolean isEqualToMetric(MPConfigMetric aMetric) {
		
		if (aMetric == null) {
			return false;

		}
		
		// Each property is compared null-safely: two nulls are equal, but a null and a value are
		// not.
		boolean haveEqualIndices = this._index == aMetric.getIndex();

		boolean haveEqualNames = ((this._name == null) && (aMetric.getName() == null)) 
				|| ((this._name != null) && this._name
						.equals(aMetric.getName()));

		boolean haveEqualTypes = ((this._type == null) && (aMetric.getType() == null)) 
				|| ((this._type != null) && this._type.equals(aMetric.getType()));
		
		boolean haveEqualLabels = ((this._label == null) && (aMetric.getLabel() == null)) 
				|| ((this._label != null) && this._label
						.equals(aMetric.getLabel()));
		
		boolean haveEqualDataTypes = ((this._dataType == null) && (aMetric.getDataType() == null)) 
				|| ((this._dataType != null) && this._dataType
							.equals(aMetric.getDataType()));
		
		return (haveEqualIndices && haveEqualNames && haveEqualTypes && haveEqualLabels && haveEqualDataTypes);
	}
	
    public boolean equals(Object o) {
    	if(o instanceof MPConfigMetric) {
    		return (isEqualToMetric((MPConfigMetric) o));
    	} else {
    		return false;
    	}
    }
    
	public String getName() {
		return this._name;
	}
	
	public int getIndex() {
		return this._index;
	}
	
	public String getType() {
		return this._type;
	}
	
	public String getLabel() {
		return this._label;
	}
	
	public void setBeaconSent(boolean sent) {
		this._beaconSent = sent;
	}
	
	public boolean getBeaconSent() {
		return this._beaconSent;
	}

	public boolean hasResponderInjected() {
		return _hasResponderInjected;
	}

	public void setHasResponderInjected(boolean hasResponderInjected) {
		this._hasResponderInjected = hasResponderInjected;
	}
	
	public String getDataType() {
		return _dataType;
	}
}
