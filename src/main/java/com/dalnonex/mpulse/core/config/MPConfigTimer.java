/*
 * Holds one custom timer entry parsed from a JSON object string: name, index, type and label. It
 * also has two injected flags and a beacon reference that parsing never fills.
 * MPConfigPageParams.deepCopy matches old and new timers with isEqualToTimer. It copies both
 * flags, and the beacon when that is non-null, onto the new entry so they survive a config reload.
 */
package com.dalnonex.mpulse.core.config;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPApiCustomTimerBeacon;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MPConfigTimer {

    private static final String LOG_TAG = "MPConfigTimer";
    //Data
    private String  _name;
    private int     _index;
    private String  _type;
    private String  _label;

    /**
     * Set only through setBeacon. It stays null after construction, and toString prints it as
     * "null".
     */
    private MPApiCustomTimerBeacon _beacon;
    /**
     * The start and end flags are kept separately, so one can be set without the other.
     */
    private boolean _hasStartTimerResponderInjected;
    private boolean _hasEndTimerResponderInjected;

    public MPConfigTimer(final String json){
        initWithJson(json);
    }

    public void initWithJson(String json){
        // A null string returns early, leaving the name, index, type, label and both flags
        // unchanged.
        if (json==null) return;

        try {
            // Missing fields fall back to default values
            JSONObject jsonObject = new JSONObject(json);
            _name = jsonObject.has("name") ?                jsonObject.getString("name") : null ;
            // A missing index defaults to 0, and a missing text field defaults to null.
            _index = jsonObject.has("index") ?              jsonObject.getInt("index") : 0;
            _type = jsonObject.has("type") ?                jsonObject.getString("type") : null ;
            _label = jsonObject.has("label") ?              jsonObject.getString("label") : null ;

        } catch (JSONException e) {
            // On failure, fields read before the bad key keep their new values, and later ones
            // keep their previous values.
            MPLog.warn(LOG_TAG, "JSONException from initWithJson", e);
        }

        // Both flags are cleared after every non-null parse, including one that threw, but the
        // beacon is not touched.
        _hasStartTimerResponderInjected = false;
        _hasEndTimerResponderInjected = false;
    }

    @Override
    public String toString(){
        String hasStartTimerResponderInjectedSubString = "hasStartTimerResponderInjected " + (_hasStartTimerResponderInjected ? "YES" : "NO");
        String hasEndTimerResponderInjectedSubString = "hasEndTimerResponderInjected " + (_hasEndTimerResponderInjected ? "YES" : "NO");

        String beaconSubString = ", beacon= " + _beacon;
        String nameSubString = ", name= " + _name;

        String indexSubString = ", index= " + _index;
        String typeSubString = ", type= " + _type;
        String labelSubString = ", label= " + _label;

        // There is no separator between the two flag substrings, so they run together in the
        // output.
        return "[MPConfigTimer: " + hasStartTimerResponderInjectedSubString + hasEndTimerResponderInjectedSubString + beaconSubString + nameSubString + indexSubString + typeSubString + labelSubString + "]";
    }

    @Override
    public int hashCode() {

        // Timers that differ only by index get the same hash but are not equal. For example, index
        // 1 and index 2 with the same name, type and label.
        return Arrays.hashCode(new Object[]{_name, _type, _label});
    }

    public boolean isEqualToTimer(final MPConfigTimer timer) {
        if (timer == null) {
            return false;
        }

        boolean indexesEqual = _index == timer.getIndex();
        // Two nulls count as equal; otherwise String.equals decides.
        boolean namesEqual = (_name == null && timer.getName() ==null) || (_name != null && _name.equals(timer.getName()));
        boolean typesEqual = (_type == null && timer.getType() == null) || (_type != null && _type.equals(timer.getType()));
        boolean labelsEqual = (_label == null && timer.getLabel() == null) || (_label != null && _label.equals(timer.getLabel()));

        return indexesEqual && namesEqual && typesEqual && labelsEqual;
    }

    @Override
    public boolean equals(Object object) {
        // Any non-timer or null argument yields false without calling isEqualToTimer.
        if (object instanceof MPConfigTimer) {
            return isEqualToTimer((MPConfigTimer) object);
        }
        return false;
    }

    public boolean hasStartTimerResponderInjected(){ return _hasStartTimerResponderInjected;}
    public void setHasStartTimerResponderInjected(boolean hasStartTimerResponderInjected){_hasStartTimerResponderInjected = hasStartTimerResponderInjected;}

    public boolean hasEndTimerResponderInjected(){ return _hasEndTimerResponderInjected;}
    public void setHasEndTimerResponderInjected(boolean hasEndTimerResponderInjected){_hasEndTimerResponderInjected = hasEndTimerResponderInjected;}

    public String getName(){return _name;}
    public int getIndex(){return _index;}
    public String getType(){return _type;}
    public String getLabel(){return _label;}

    public MPApiCustomTimerBeacon getBeacon(){return _beacon;}
    public void setBeacon(final MPApiCustomTimerBeacon beacon){ _beacon = beacon;}
}
