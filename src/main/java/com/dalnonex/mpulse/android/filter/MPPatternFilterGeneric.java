/*
 * Holds a name, a pattern, a view group and a matching callback; match passes the beacon and this
 * filter to the callback, which reads the pattern and view group through the getters, so changing
 * them with the setters changes later matches.
 */
package com.dalnonex.mpulse.android.filter;

import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.filter.MPFilterResult;

public class MPPatternFilterGeneric implements MPPatternFilter
{

    private String _filterName;
	private String _pattern;
    private String _viewGroupName;
    private CallableFilterMatcher _callable;

	public MPPatternFilterGeneric( String _name, String _patterns, String _viewGroup, CallableFilterMatcher _filterCallable)
	{
		_filterName  = _name;
		_pattern     = _patterns;
        _callable    = _filterCallable;
        _viewGroupName = _viewGroup;
	}

    public String getViewGroup() { return _viewGroupName; }
    public void setViewGroup( String _viewGroup ) { _viewGroupName = _viewGroup; }

    public CallableFilterMatcher getCallable() { return _callable; }
    public void setCallable( CallableFilterMatcher _filterCallable ) { _callable = _filterCallable; }

	public String getFilterName() { return _filterName;	}
    public void setFilterName( String _filterName ) { this._filterName = _filterName; }

	public String getPattern()    { return _pattern; }
    @Override public void setPattern( String _pattern ) { this._pattern = _pattern; }

    @Override public MPFilterResult match(MPBeacon beacon)
	{
		// The callable must not be null; its result is returned unchanged.
		return _callable.call( beacon, this);
	}
}
