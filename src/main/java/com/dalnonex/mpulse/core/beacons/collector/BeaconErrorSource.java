/*
 * Gives each error source an index and a name, and maps either one back to its constant. A lookup
 * that matches nothing returns null instead of throwing.
 */
package com.dalnonex.mpulse.core.beacons.collector;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerates known values for the MPBeaconError source field.
 */
public enum BeaconErrorSource
{
	UNKNOWN(0, "unknown"),
	APP(1, "app"),
	BOOMERANG(2, "boomerang");

	private final static Map<String, BeaconErrorSource> s_names = new HashMap<String, BeaconErrorSource>();
	private final static BeaconErrorSource[] s_values = BeaconErrorSource.values();
	
	private final int _index;
	private final String _name;

	// static init block that executes after constants are defined
	static
	{
		for (BeaconErrorSource type : s_values)
		{
			s_names.put(type.getName(), type);
		}
	}

	private BeaconErrorSource(int index, String name)
	{
		this._index = index;
		this._name = name;
	}
	
	public int getIndex()
	{
		return this._index;
	}

	public String getName()
	{
		return this._name;
	}

	public static BeaconErrorSource fromIndex(int ordinal)
	{
		// Looks up by array position, which equals _index only because indexes are declared 0, 1,
		// 2 in order; fromIndex(2) gives BOOMERANG and fromIndex(3) gives null.
		return ((ordinal < 0) || (ordinal >= s_values.length)) ? null : s_values[ordinal];
	}

	public static BeaconErrorSource fromName(String name)
	{
		// The match is case-sensitive: "app" finds APP, but "APP" finds nothing.
		return (name == null) ? null : s_names.get(name);
	}
}
