package com.dalnonex.mpulse.android.filter;

import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.filter.MPFilter;
import com.dalnonex.mpulse.core.filter.MPFilterResult;

/**
 * Class: MPPatternFilter - Pattern Matching Filter instance used to match content to rules
 */
public interface MPPatternFilter extends MPFilter
{
    /*
     * Setter for the pattern used for matching
     */
    void setPattern(String _pattern);

    /*
     * Method used to match the filter associated with the beacon passed in
     */
	@Override
	MPFilterResult match( MPBeacon beacon);
}
