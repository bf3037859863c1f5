package com.dalnonex.mpulse.core.beacons.collector;

/**
 * This enum identifies what type of beacon is being added by a client.
 * <p>
 * PAGE_VIEW == 0, STRING == "page view"
 * MANUAL == 1, STRING == "manual"
 * SPA == 2, STRING == "spa",
 * SPA_HARD = 3, STRING == "spa_hard"
 * XHR == 4, STRING == "xhr",
 * CLICK == 5, STRING == "click",
 * API == 6, STRING == "api",
 * API_NETWORK_REQUEST == 7, STRING == "api_network_request"
 * API_CUSTOM_METRIC == 8, STRING == "api_custom_metric"
 * API_CUSTOM_TIMER == 9, STRING == "api_custom_timer"
 * APP_LAUNCH == 10, STRING == "app_launch"
 * APP_INACTIVE == 11, STRING == "app_inactive"
 * APP_ERROR = 12, STRING = "app_error"
 * BATCH == 13, STRING == "client_batch"
 */
public enum BeaconType 
{
	/**
	 * Used for identifying beacon as a page beacon.
	 */
	PAGE_VIEW(0, "page view"),

	/**
	 * Used for identifying beacon explicitly injected by client.
	 */
	MANUAL(1, "manual"),

	/**
	 * Used for identifying the beacon has reported a SPA session.
	 */
	SPA(2, "spa"),
	
	/**
	 * Used for identifying the beacon has reported a hard page load.
	 */
	SPA_HARD(3, "spa_hard"),

	/**
	* Used for identifying the beacon has reported an XHR session.
	*/
	XHR(4, "xhr"),

	/**
	 * Used for identifying the beacon has reported a click.
	 */
	CLICK(5, "click"),

	/**
	 * Used for identifying the beacon has being sent via API.
	 */
	API(6, "api"),

	/**
	 * Used for identifying the beacon as reporting Network events.
	 */
	API_NETWORK_REQUEST(7, "api_network_request"),

	/**
	 * Used for beacons reporting custom Metrics.
	 */
	API_CUSTOM_METRIC(8, "api_custom_metric"),

	/**
	 * Used for identifying the beacon is reporting a custom timer.
	 */
	API_CUSTOM_TIMER(9, "api_custom_timer"),

	/**
	 * Used for identifying the beacon is reporting the application launch.
	 */
	APP_LAUNCH(10, "app_launch"),

	/**
	 * Used for identifying the beacon is reporting the application becoming inactive.
	 */
	APP_INACTIVE(11, "app_inactive"),

	/**
	 * Used for identifying the beacon is reporting errors.
	 */
	APP_ERROR(12, "app_error"),

	/**
	* Used to enable the client to 'batch' multiple beacons into one.
	 */
	BATCH(13, "client_batch");
    
    private final static BeaconType[] s_values = BeaconType.values();
    
    private final int _index;
    private final String _type;
    
    /**
     * The index given here must equal the ordinal, because getTypeForNumber looks up by position.
     */
    BeaconType(int index, String type) 
    {
        this._index = index;
        this._type = type;
    }
    
    public int getIndex()
    {
    	return this._index;
    }

    /**
     * This is the string given to the constructor, not the constant name: PAGE_VIEW gives "page
     * view" and BATCH gives "client_batch".
     */
    public String getType()
    {
        return this._type;
    }
    
    public static BeaconType getTypeForNumber(int number)
    {
        // For example, 12 gives APP_ERROR, while 14 or -1 gives null.
        return ((number < 0) || (number >= s_values.length)) ? null : s_values[number];
    }
}
