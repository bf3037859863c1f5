package com.dalnonex.mpulse.core.beacons.collector;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum identifies what type of event is contained in a beacon. 
 */
public enum BeaconEventType
{
    /**
     * Indices equal ordinals, which fromIndex depends on; keep new constants appended in order.
     */
    UNKNOWN(0, "unknown"),
    
    /**
     * Beacon contains click(s).
     */
    CLICK(1, "click"),
    
    /**
     * Beacon contains network request(s).
     */
    NETWORK(2, "network"),
    
    /**
     * Beacon contains log entry/ies.
     */
    LOG(3, "log"),

    /**
     * Ends the constant list; the trailing comma above is allowed, so constants can be added
     * without editing this line.
     */
    ;
    
    private final static Map<String, BeaconEventType> s_names = new HashMap<String, BeaconEventType>();
    private final static BeaconEventType[] s_values = BeaconEventType.values();
        
    private final int _index;
    private final String _name;

    // static init block that executes after constants are defined     
    static
    {        
        for (BeaconEventType type : s_values)
        {
            s_names.put(type.getName(), type);
        }
    }
    
    private BeaconEventType(int index, String type) 
    {
        this._index = index;
        this._name = type;
    }
    
    public int getIndex()
    {
        return this._index;
    }

    
    public String getName()
    {
        return this._name;
    }
    
    public static BeaconEventType fromIndex(int ordinal)
    {
        // Looks up by position: 2 gives NETWORK, while -1 or 4 gives null.
        return ((ordinal < 0) || (ordinal >= s_values.length)) ? null : s_values[ordinal];
    }    
    
    public static BeaconEventType fromName(String name)
    {
        // Exact, case-sensitive match on the name; null or unknown gives null.
        return (name == null) ? null: s_names.get(name);
    }

}
