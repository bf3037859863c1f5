package com.dalnonex.mpulse.android.demographics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalnonex.mpulse.android.MPContext;
import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPulseException;
import com.dalnonex.mpulse.core.demographics.MPDemographicsBase;

import java.io.File;

/**
 * ***********************************************************************************************************************************
 * <p/>Class Note: A subclass that adds in the android specific implementation while keeping
 * the generic implementation in MPDemographicsBase generic.
 * <p/>############################################################################################################################### */
public class MPDemographics extends MPDemographicsBase
{
    private static final String LOG_TAG = "MPDemographics";

    private static final String MOBILE = "Mobile";
    private static final String TABLET = "Tablet";


    /**
     * Guards both the replacement in setContext and the lazy creation in sharedInstance.
     */
    private static final Object s_sharedLockObject = new Object();

    private String              _applicationVersion  = null;

    private TelephonyManager    _telephonyManager    = null;
    private ConnectivityManager _connectivityManager = null;

    private File                _applicationDirectory = null;


    /**
     * This class is a singleton, private constructor enforces that it gets used via the accessor in sharedInstance
     */
    private MPDemographics(Context _context)
    {
        // The geo location singleton is created from the MPContext context, not from this
        // argument, and only once, so later setContext calls do not refresh it.
        initApplicationVersion(_context);

        // Either service may come back null; getCarrierName and getConnectionType check for that
        // before use.
        _telephonyManager    = (TelephonyManager)    _context.getSystemService(Context.TELEPHONY_SERVICE);
        _connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Defaults to the files directory of the given context; setApplicationDirectory can
        // replace it later.
        setApplicationDirectory(_context.getFilesDir());

        // Access the sharedInstance to force initialization of the geo location singleton.
        MPGeoLocation.sharedInstance();
    }


    /**
     * This class is a singleton, private constructor enforces that it gets used via the accessor in sharedInstance.
     * Uses the application context of the given activity.
     */
    private MPDemographics(Activity _activity)
    {
        // Only the application context of the activity reaches the shared constructor.
        this( _activity.getApplicationContext() );
    }


    /**
     * Always builds a fresh instance and replaces any existing one, rereading version, services
     * and files directory from the given context.
     */
    public static void setContext( Context _context )
    {
        synchronized( s_sharedLockObject )
        {
            s_demographicsSingletonInstance = new MPDemographics( _context );
        }
    }

    /**
     * Return singleton instance, if it's not yet been created it in this static accessor then return it.
     */
    public static MPDemographicsBase sharedInstance()
    {
        MPDemographicsBase sharedInstance = null;

        synchronized( s_sharedLockObject )
        {
            // Lazy creation falls back to the context held by MPContext; an MPulseException there
            // is treated like an absent context.
            if( s_demographicsSingletonInstance == null )
            {
                Context _context = null;
                try
                {
                    _context = MPContext.sharedInstance().getContext();
                }
                catch( MPulseException e ) { }

                if( _context == null )
                {
                    MPLog.warn( LOG_TAG, "Activity context not available. MPDemographics instance cannot function without an Activity instance.");
                    // Callers must handle null here; nothing is cached, so the next call tries
                    // again.
                    return null;
                }
                else
                {
                    // This class is a singleton, and the constructor is private to prevent accidental extra creation
                    s_demographicsSingletonInstance = new MPDemographics( _context );
                }
            }

            sharedInstance = s_demographicsSingletonInstance;
        }

        return sharedInstance;
    }


    /**
     * Reads the application version name from the package information.
     */
    private void initApplicationVersion(Context _context)
    {
        if (_context != null)
        {
            try
            {
                // Flag 0 asks for no extra package details, since only versionName is kept. On any
                // failure the version stays null.
                _applicationVersion = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
            }
            catch (Exception exception)
            {
                MPLog.debug(LOG_TAG, "Unable to obtain package information.", exception);
            }
        }
    }

    /**
     * Returns the developer supplied application version from the application manifest.
     */

    @Override public String getApplicationVersion()      { return _applicationVersion;            }
    @Override public String getDeviceManufacturer()      { return Build.MANUFACTURER;             }
    @Override public String getDeviceModel()             { return Build.MODEL;                    }
    
    @Override public String getDeviceType()              { return isTablet() ? TABLET : MOBILE; }

    private boolean isTablet()
    {
        Context cTx = MPContext.sharedInstance().getContext();
        // Reads the MPContext context on every call, not the one given at construction; without it
        // the device type is Mobile.
        if (cTx == null) return false;

        // Masked size 4 is the extra-large layout bucket; any smaller screen reports Mobile.
        boolean xlarge = ((cTx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        if (xlarge)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            Object windowService = cTx.getSystemService(Context.WINDOW_SERVICE);
            if (!(windowService instanceof WindowManager)) return false;
            WindowManager windowManager = (WindowManager) windowService;

            // default metrics:
            windowManager.getDefaultDisplay().getMetrics( metrics);

            // Only these densities count as a tablet. DENSITY_DEFAULT equals DENSITY_MEDIUM, so an
            // extra-large screen at low or extra-extra-high density reports Mobile.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                 ) return true;
        }

        return false;
    }

    /**
     * Example: release "9" gives "Android 9".
     */
    @Override public String getOSVersion()               { return "Android " + Build.VERSION.RELEASE; }
    /**
	 * Returns the current carrier name.
     */
	@Override public String getCarrierName()
	{
		// Null when the telephony service was not available at construction.
		if (_telephonyManager != null)
		{
			return _telephonyManager.getNetworkOperatorName();
		}

		return null;
	}


    /**
     * Indicates whether the current connection is WiFi, LTE, 4G, 3G, 2G, unknown or none.
     */
	@Override public String getConnectionType()
	{
        // Stays unknown when there is no connectivity service, or when a connected mobile subtype
        // names none of the known generations.
        String connectionType = "unknown";

        if (_connectivityManager != null)
        {
            NetworkInfo wifiNetworkInfo   = _connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = _connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // WiFi is checked first, so it wins when WiFi and mobile are both connected.
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
            {
                connectionType = "WiFi";
            }
            else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())
            {
            	String subtypeName = mobileNetworkInfo.getSubtypeName();

                // Checks run in this order, so a subtype name containing both LTE and 4G reports
                // LTE. 3G and 2G are also known by the names of their technologies (UMTS, HSPA+,
                // CDMA - EvDo rev. A; GPRS, EDGE, CDMA - 1xRTT), since Android names no generation.
                if (subtypeName.contains("LTE"))
                {
                    connectionType = "LTE";
                }
                else if (subtypeName.contains("4G"))
                {
                    connectionType = "4G";
                }
                else if (subtypeName.matches(".*(3G|UMTS|HSDPA|HSUPA|HSPA|EvDo|eHRPD|TD_SCDMA).*"))
                {
                    connectionType = "3G";
                }
                else if (subtypeName.matches(".*(2G|GPRS|EDGE|CDMA|GSM|iDEN).*"))
                {
                    connectionType = "2G";
                }
            }
            else
            {
                // Neither WiFi nor mobile is connected.
                connectionType = "none";
            }
        }

        return connectionType;
	}

	/**
	 * Both delegate to the geo singleton, which returns 0 when no location is known.
	 */
	@Override public float getLatitude()  { return MPGeoLocation.sharedInstance().getLatitude();  }
	@Override public float getLongitude() { return MPGeoLocation.sharedInstance().getLongitude(); }

	/**
	 * Returns the writable directory where it's okay to persist data for this application.
	 */
	public File getApplicationDirectory() { return _applicationDirectory; }
    public void setApplicationDirectory( File _file ) { _applicationDirectory = _file; }



}
