package com.dalnonex.mpulse.core.filter;

/**
 * This is an interface for a listener which listens to when the filter occurs that is registered for the listener.
 * When a Filter occurs, an MPFilterMatchEvent is returned with the MPBeacon that caused the match.
 * 
 */

public interface MPFilterEventListener {

    /**
     * This runs synchronously inside matching. MPFilterManager logs and swallows any exception
     * thrown here.
     */
    void onMatched(MPFilterMatchEvent event);
}
