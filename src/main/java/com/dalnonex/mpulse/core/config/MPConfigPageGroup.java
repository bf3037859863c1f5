/*
 * Holds one page group entry parsed from a JSON object string: name, index, type, label, an ignore
 * flag and up to two optional parameters. An injected flag sits beside this parsed data and is
 * changed only through its setter. The constructor parses right away. MPConfigPageParams.deepCopy
 * uses isEqualToPageGroup to carry the injected flag from an old entry to a matching new one.
 */
package com.dalnonex.mpulse.core.config;

import com.dalnonex.mpulse.core.MPLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MPConfigPageGroup {

    private static final String LOG_TAG = "MPConfigPageGroup";

    //Data
    private boolean     _hasResponderInjected;
    private String      _name;
    private int         _index;
    private String      _type;
    private String      _label;
    private boolean     _shouldIgnore;
    /**
     * Only the keys parameter1 and parameter2 can be added during parsing. The map stays null if
     * json is null or parsing fails before the map is built.
     */
    private Map<String, String> _pageGroupParameters;

    public MPConfigPageGroup(final String json) {
        initWithJson(json);
    }

    public void initWithJson(final String json){
        // A null string returns before anything is assigned, so every field keeps its current
        // value, including the injected flag.
        if (json==null) return;

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Missing fields fall back to default values
            _name =         jsonObject.has("name")?         jsonObject.getString("name") : null;
            // A missing index defaults to 0, so an entry without one matches another entry whose
            // index is 0.
            _index =        jsonObject.has("index")?        jsonObject.getInt("index") : 0;
            _type =         jsonObject.has("type")?         jsonObject.getString("type") : null;
            _label =        jsonObject.has("label")?        jsonObject.getString("label") : null;
            _shouldIgnore = jsonObject.has("ignore")?       jsonObject.getBoolean("ignore") : false;
            // The map is replaced on each parse, so parameters from an earlier call to
            // initWithJson are dropped.
            _pageGroupParameters = new HashMap<>();

            if (jsonObject.has("parameter1")){ _pageGroupParameters.put("parameter1",jsonObject.getString("parameter1")); }
            if (jsonObject.has("parameter2")){ _pageGroupParameters.put("parameter2",jsonObject.getString("parameter2")); }

        } catch (JSONException e) {
            // Fields assigned before the failing key keep their new values, and the rest keep
            // their old ones.
            MPLog.warn(LOG_TAG, "JSONException from initWithJson", e);
        }

        // This reset runs even after a JSONException, so re-parsing always clears the injected
        // flag.
        _hasResponderInjected = false;
    }

    @Override
    public String toString() {
        String hasResponderSubstring =  "hasResponderInjected=" + (_hasResponderInjected ? "YES" : "NO");
        String pageGroupNameSubstring = ", name= " + _name;
        String pageGroupIndexSubstring =", index= " + _index;
        String pageGroupTypeSubstring =  ", type= " + _type;
        String pageGroupLabelSubstring = ", label= " + _label;

        return "[MPConfigPageGroup: " + hasResponderSubstring + pageGroupNameSubstring
                + pageGroupIndexSubstring + pageGroupTypeSubstring + pageGroupLabelSubstring + "]";
    }

    @Override
    public int hashCode() {

        // The index is left out, but equals also compares it, so equal objects still get equal
        // hashes.
        return Arrays.hashCode(new Object[]{_name, _type, _label});
    }

    public boolean isEqualToPageGroup(final MPConfigPageGroup pageGroup) {
        if (pageGroup == null) {
            return false;
        }

        boolean indexesEqual = _index == pageGroup.getIndex();
        // Null-safe comparison: two null names count as equal, and a null name never equals a
        // non-null one.
        boolean namesEqual = (_name == null && pageGroup.getName() ==null) || (_name != null && _name.equals(pageGroup.getName()));
        boolean typesEqual = (_type == null && pageGroup.getType() == null) || (_type != null && _type.equals(pageGroup.getType()));
        boolean labelsEqual = (_label == null && pageGroup.getLabel() == null) || (_label != null && _label.equals(pageGroup.getLabel()));

        return indexesEqual && namesEqual && typesEqual && labelsEqual;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (object instanceof MPConfigPageGroup) {
            return isEqualToPageGroup((MPConfigPageGroup) object);
        }
        return false;
    }

    //Getters
    public String getName() { return _name; }
    public int getIndex() { return _index;}
    public String getType(){ return _type;}
    public String getLabel(){return _label;}
    /**
     * Returns the stored map itself, so changes made by the caller affect this entry.
     */
    public Map<String,String> getPageGroupParameters(){ return _pageGroupParameters;}
    public boolean shouldIgnore(){return _shouldIgnore;}

    //Setters
    public void setPageGroupParameters(Map<String,String> params){_pageGroupParameters = params;}

    public boolean hasResponderInjected() {
        return _hasResponderInjected;
    }

    public void setHasResponderInjected(final boolean hasResponderInjected) {
        _hasResponderInjected = hasResponderInjected;
    }
}
