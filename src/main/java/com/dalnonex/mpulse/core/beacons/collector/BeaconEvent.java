package com.dalnonex.mpulse.core.beacons.collector;

/**
 * Used for marking objects as events and enumerating them based on their
 * type.
 */
public abstract class BeaconEvent 
{
    // The time stamp of the event
    private long _timeStamp;
    
    /**
     * Zero until setTimeStamp is called.
     */
    public long getTimeStamp()
    {
        return this._timeStamp;
    }
    
    /**
     * @param timeStamp A UNIX timestamp in milliseconds.
     */
    public void setTimeStamp(long timeStamp) 
    {
        this._timeStamp = timeStamp;
    }
    
    /**
     * @return The type for this event.
     */
    public abstract BeaconEventType getEventType();
}
