/*
 * Matches a URL string, and is wrapped to match network request beacons.
 */
package com.dalnonex.mpulse.android.filter;

import com.dalnonex.mpulse.core.filter.MPFilterResult;

public interface MPUrlFilter
{
    MPFilterResult match( String url );
}
