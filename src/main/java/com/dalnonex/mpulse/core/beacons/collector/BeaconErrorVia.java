/*
 * Gives each way an error was caught an index and a name, and maps either one back to its
 * constant. A lookup that matches nothing returns null.
 */
package com.dalnonex.mpulse.core.beacons.collector;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerates known values for the MPBeaconError via field.
 */
public enum BeaconErrorVia
{
	UNKNOWN(0, "unknown"),
	APP(1, "app"),
	GLOBAL_EXCEPTION_HANDLER(2, "global exception handler"),
	NETWORK(3, "network"),
	CONSOLE(4, "console"),
	EVENTHANDLER(5, "eventhandler"),
	TIMEOUT(6, "timeout");
	
	private final static Map<String, BeaconErrorVia> s_names = new HashMap<String, BeaconErrorVia>();
	private final static BeaconErrorVia[] s_values = BeaconErrorVia.values();
	
	private final int _index;
	private final String _name;

	// static init block that executes after constants are defined
	static
	{
		for (BeaconErrorVia type : s_values)
		{
			s_names.put(type.getName(), type);
		}
	}

	private BeaconErrorVia(int index, String name)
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

	public static BeaconErrorVia fromIndex(int ordinal)
	{
		// Uses array position, which equals _index because indexes run 0 to 6 in declaration
		// order; fromIndex(6) is TIMEOUT and fromIndex(7) is null.
		return ((ordinal < 0) || (ordinal >= s_values.length)) ? null : s_values[ordinal];
	}

	public static BeaconErrorVia fromName(String name)
	{
		// Exact match on the stored name, spaces included: "global exception handler" matches, but
		// "GLOBAL_EXCEPTION_HANDLER" does not.
		return (name == null) ? null : s_names.get(name);
	}
}
