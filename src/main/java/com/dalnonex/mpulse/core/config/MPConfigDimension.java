package com.dalnonex.mpulse.core.config;

import com.dalnonex.mpulse.core.MPLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief Holds configuration objects for custom dimensions
 */
public class MPConfigDimension  {
	/**
	 * _beaconSent and _hasResponderInjected are left out of equals and hashCode, so changing them
	 * does not move a dimension inside a hash set.
	 */
	private boolean _beaconSent; // Set to true if config's beacon was sent.
	private String _name; // The dimension's name.
	private int _index; // The dimension's index.
	private String _type; // The dimension's type.
	private String _label; // The dimension's label.
	private String _dataType; // The dimension's dataType if present (string, float, integer, or boolean).
	private String _pageGroup; // The dimensions pageGroup.
	public static final int MAX = 10; // The maximum number of dimensions allowed.
	
	// Regarding whether or not dimension responder call-back method has been injected into the page.
	private boolean _hasResponderInjected; 
	
	private static final String LOG_TAG = "MPConfigDimension";
	
	/**
	 * Create a dimension using a JSON string. 
	 * 
	 * @param jsonString is the JSON in string form.
	 */
	public MPConfigDimension(String jsonString) {
		initWithJson(jsonString);
	}

	/**
	 * Parse the dimension into key,value pairs we want to send back in the data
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
			// the failure keep their values, and the rest stay null or 0.
			JSONObject jsonObject = new JSONObject(jsonString);
			
			this._name = jsonObject.has("name") ? jsonObject.getString("name") : null;
			// A missing index becomes 0, which is the same as an explicit 0.
			this._index = jsonObject.has("index") ? jsonObject.getInt("index") : 0;
			this._type = jsonObject.has("type") ? jsonObject.getString("type") : null;
			this._label = jsonObject.has("label") ? jsonObject.getString("label") : null;
			this._dataType = jsonObject.has("dataType") ? jsonObject.getString("dataType") : null;
			if (jsonObject.has("pageGroup")){
				this._pageGroup = jsonObject.getString("pageGroup");
			}
			
		} catch (JSONException e) {
			MPLog.warn(LOG_TAG, "JSONException from initWithJson", e);
			
		} // Catch exception here.
		
		this._hasResponderInjected = false;
		this._beaconSent = false;
	}
	
	public String toString() {
		
		String beaconSent = this._beaconSent ? "YES" : "NO";
		
		return ( "[MPConfigDimension: " 
						+ "beacon sent " + beaconSent 
						+ ", pageGroup= " + this._pageGroup 
						+ ", name= " + this._name 
						+ ", index= " + this._index 
						+ ", type= " + this._type 
						+ ", label= " + this._label 
						+ ", dataType= " + this._dataType 
						+ "]" );
	}

	public int hashCode() {
		
		 // The index is left out of the hash while equals compares it. Equal dimensions still hash
		 // alike, and dimensions differing only by index collide.
		 return Arrays.hashCode(new Object[] { this._name, this._type, this._label, this._dataType, this._pageGroup });

	}

	/**
	 * Determine if this dimension is equal to some other dimension, based on their
	 * properties. Dimensions are considered equal if they contain the same index,
	 * name, label, type, dataType and pageGroup properties.
	 * 
	 * @param aDimension The MPConfigDimension instance to be compared.
	 * 
	 * @return Returns true if this is equal to the other dimension, otherwise
	 *         returns false.
	 */
	public boolean isEqualToDimension(MPConfigDimension aDimension) {
		
		if (aDimension == null) {
			return false;
		}
		
		// Each property is compared null-safely: two nulls are equal, but a null and a value are
		// not.
		boolean haveEqualIndices = this._index == aDimension.getIndex();
		
		boolean haveEqualNames = ((this._name == null) 
										&& (aDimension.getName() == null)) || ((this._name != null) 
										&& this._name.equals(aDimension.getName()));
		
		boolean haveEqualTypes = ((this._type == null) 
										&& (aDimension.getType() == null)) || ((this._type != null) 
										&& this._type.equals(aDimension.getType()));
		
		boolean haveEqualLabels = ((this._label == null) 
										&& (aDimension.getLabel() == null)) 
										|| ((this._label != null) 
										&& this._label
										.equals(aDimension.getLabel()));
		
		boolean haveEqualDataTypes = ((this._dataType == null) 
										&& (aDimension.getDataType() == null)) 
										|| ((this._dataType != null) 
										&& this._dataType
										.equals(aDimension.getDataType()));
		
		boolean haveEqualPageGroups = ((this._pageGroup == null) 
										&& (aDimension.getPageGroup() == null)) 
										|| ((this._pageGroup != null) 
										&& this._pageGroup
										.equals(aDimension.getPageGroup()));
		
		return (haveEqualIndices && haveEqualNames && haveEqualTypes && haveEqualLabels && haveEqualDataTypes && haveEqualPageGroups);
	}
	
	public boolean equals(Object o) {
		if(o instanceof MPConfigDimension) {
			return (isEqualToDimension((MPConfigDimension) o));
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
	
	public String getPageGroup() {
		return this._pageGroup;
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
