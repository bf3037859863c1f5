package com.dalnonex.mpulse.core.demographics;

/**
 * Nothing in this class assigns s_demographicsSingletonInstance, so subclasses or other code must
 * set it; every value comes from the subclass.
 */
public abstract class MPDemographicsBase {

    /**
     * Demographics singleton instance
     */
    protected static MPDemographicsBase s_demographicsSingletonInstance;

    /**
     * Get the shared instance representing this singleton class
     *
     * @return MPDemographics singleton instance
     */
    public static MPDemographicsBase sharedInstance() {
        // There is no lazy creation or locking here, so callers get null until the field has been
        // assigned.
        return s_demographicsSingletonInstance;
    }

    /**
     * @return Application version string
     */
    public abstract String getApplicationVersion();

    /**
     * @return The device model
     */
    public abstract String getDeviceModel();

    /**
     * @return The device type
     */
    public abstract String getDeviceType();

    /**
     * @return The device manufacturer
     */
    public abstract String getDeviceManufacturer();

    /**
     * @return The OS version
     */
    public abstract String getOSVersion();

    /**
     * @return The Network Connection type
     */
    public abstract String getConnectionType();

    /**
     * @return Longitude
     */
    public abstract float getLongitude();

    /**
     * @return Latitude
     */
    public abstract float getLatitude();

    /**
     * @return The device carrier name
     */
    public abstract String getCarrierName();

}
