/*
 * Callback that a pattern filter hands each beacon and itself to.
 */
package com.dalnonex.mpulse.android.filter;

import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.filter.MPFilterResult;

public interface CallableFilterMatcher
{
	MPFilterResult call( MPBeacon beacon, MPPatternFilterGeneric filter );
}
