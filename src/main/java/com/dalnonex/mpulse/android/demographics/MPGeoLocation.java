package com.dalnonex.mpulse.android.demographics;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.dalnonex.mpulse.android.MPContext;
import com.dalnonex.mpulse.core.MPLog;

/**
 * Lazily created singleton that reads the last known location from one provider, chosen once when
 * it is created.
 */
public class MPGeoLocation
{
    private static final String LOG_TAG = "MPGeoLocation";

    private static final Object      s_sharedLockObject  = new Object();
    private static MPGeoLocation s_geoLocationInstance = null;

    private Location        _location        = null;
    private LocationManager _locationManager = null;
    private String          _locationProvider;


    /**
     * This class is a singleton, private constructor enforces that it gets used via the accessor in sharedInstance
     */
    private MPGeoLocation()
    {
        setupLocationManager();
    }

    /**
     * Return singleton instance, if it's not yet been created it in this static accessor then return it.
     */
    public static MPGeoLocation sharedInstance()
    {

        synchronized( s_sharedLockObject )
        {
            // This class is a singleton, and the constructor is private to prevent accidental extra creation
            if( s_geoLocationInstance == null )
                s_geoLocationInstance = new MPGeoLocation();
        }

        return s_geoLocationInstance;
    }

    /**
     * Returns the latitude of the device if available; otherwise 0 is returned.
     */
    public float getLatitude()
    {
        if( _locationManager == null )
            return 0.0f;

        // Queried on every call, so a latitude and a longitude read back to back may come from two
        // different fixes. 0 is returned both when nothing is known and for a real zero
        // coordinate.
        _location = _locationManager.getLastKnownLocation( _locationProvider );
        return null != _location ? (float) _location.getLatitude() : 0.0f;
    }

    /**
     * Returns the longitude of the device if available; otherwise 0 is returned.
     */
    public float getLongitude()
    {
        if( _locationManager == null )
            return 0.0f;

        _location = _locationManager.getLastKnownLocation( _locationProvider );
        return null != _location ? (float) _location.getLongitude() : 0.0f;
    }

    /**
     * Initializes the location manager.
     */
    private void setupLocationManager()
    {
        // The context comes from MPContext; without it the manager stays null and both getters
        // return 0 for the life of the singleton.
        Context _context = MPContext.sharedInstance().getContext();

        if( _context == null )
        {
            MPLog.warn( LOG_TAG, "Activity instance not available. MPGeoLocation instance cannot function without an Activity instance." );
            return;
        }

        _locationManager = (LocationManager) _context.getSystemService( Context.LOCATION_SERVICE );

        if( _locationManager != null )
        {
            Criteria criteria = new Criteria();
            criteria.setAccuracy( Criteria.ACCURACY_COARSE );
            // The bearing and speed accuracy setters exist only from API level 9.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
                criteria.setBearingAccuracy( Criteria.ACCURACY_LOW );
            criteria.setCostAllowed( false );
            criteria.setPowerRequirement( Criteria.POWER_LOW );
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
                criteria.setSpeedAccuracy( Criteria.ACCURACY_LOW );
            criteria.setSpeedRequired( false );

            // true limits the choice to enabled providers. The provider is not re-evaluated later.
            _locationProvider = _locationManager.getBestProvider( criteria, true );

            if( _locationProvider == null )
            {
                // Clearing the manager makes both getters return 0 instead of querying with a null
                // provider.
                _locationManager = null;
            }
        }
    }
}
