package com.dalnonex.mpulse.core.filter;

import com.dalnonex.mpulse.core.beacons.MPBeacon;

/**
 * MPFilterManager skips a null result, so returning null counts the same as no match.
 */
public interface MPFilter {

    /**
     * Method that intakes an MPBeacon and determines if the Beacon matches the filter
     * @param beacon
     * @return The result of the match.
     */
    MPFilterResult match(MPBeacon beacon);


}
