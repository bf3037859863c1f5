package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.android.network.MPNetworkErrorType;
import com.dalnonex.mpulse.core.MPLog;

import java.net.HttpURLConnection;
import java.net.URL;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Tracks OkHttpClient.open(URL) calls outside this package tree. A beacon is created under the URL
 * before the call, then rekeyed to the returned connection and configured from it.
 */
@Aspect
public class OKHttpAspect
{
	//------------------------------
	// Variables
	//------------------------------

	/**
	 * Logging tag.
	 */
	private static String LOG_TAG = "OKHttpAspect";

	/**
	 * Accessor for the logging tag.
	 */
	public static String ajc$inlineAccessFieldGet$com_dalnonex_mpulse_android_aspects_OKHttpAspect$com_dalnonex_mpulse_android_aspects_OKHttpAspect$LOG_TAG()
	{
		// Public static accessors let code outside this class reach the private tag.
		return LOG_TAG;
	}

	/**
	 * Mutator for the logging tag.
	 */
	public static void ajc$inlineAccessFieldSet$com_dalnonex_mpulse_android_aspects_OKHttpAspect$com_dalnonex_mpulse_android_aspects_OKHttpAspect$LOG_TAG( String s )
	{
		LOG_TAG = s;
	}
	
	//------------------------------
	// Singleton
	//------------------------------

	/**
	 * Singleton instance.
	 */
	public static OKHttpAspect ajc$perSingletonInstance;
	
	/**
	 * Static constructor.
	 */
	static
	{
		// initialize
		ajc$perSingletonInstance = null;
		
		// catch exceptions
		try
		{
			// initialize singleton
			OKHttpAspect.postClinit();
		}
		catch ( Throwable te )
		{
			// store cause of failure
			OKHttpAspect.initFailureCause = te;
		}
	}
	
	/**
	 * Post-clinit method.
	 */
	private static void postClinit()
	{
		OKHttpAspect.ajc$perSingletonInstance = new OKHttpAspect();
	}

	/**
	 * @see org.aspectj.lang.Aspects#aspectOf()
	 */
	public static OKHttpAspect aspectOf()
	{		
		if ( OKHttpAspect.ajc$perSingletonInstance == null )
		{
			throw new NoAspectBoundException(
					"com_dalnonex_mpulse_android_aspects_OKHttpAspect",
					OKHttpAspect.initFailureCause );
		}
		
		return OKHttpAspect.ajc$perSingletonInstance;
	}
	
	/**
	 * @see org.aspectj.lang.Aspects#hasAspect()
	 */
	public static boolean hasAspect()
	{		
		return ( OKHttpAspect.ajc$perSingletonInstance != null );
	}
	
	/**
	 * Failure cause.
	 */
	private static Throwable initFailureCause;

	//------------------------------
	// Pointcuts
	//------------------------------

	/**
	 * pointcut
	 */
	@Pointcut( argNames = "url", value = "(call(* com.squareup.okhttp.OkHttpClient.open(java.net.URL)) && (args(url) && !within(com.dalnonex.mpulse..*)))" )
	void OkHttpClient_open( URL url )
	{
	}

	//------------------------------
	// Advice
	//------------------------------

	/**
	 * advice
	 */
	@Around( argNames = "url,ajc$aroundClosure", value = "OkHttpClient_open(url)" )
	public HttpURLConnection ajc$around$com_dalnonex_mpulse_android_aspects_OKHttpAspect$1$f01a5e08( URL url, AroundClosure ajc$aroundClosure_url_thisJoinPoint, JoinPoint thisJoinPoint )
	{
		// debug logging
		MPLog.debug( OKHttpAspect.LOG_TAG, "OkHttpClient_open - around() : " + thisJoinPoint.getTarget().getClass() + " - target: " + url.toExternalForm() );

		// create a new beacon and add it to the list of unfinished beacons
		MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon( url );
		// The beacon is registered before proceeding so the after-throwing advice can find it by
		// URL.
		MPInterceptDelegate.sharedInstance().addUnfinishedBeacon( url, beacon );

		// proceed to execute method
		HttpURLConnection httpURLConnection;
		try
		{
			// The bound url is handed back to the call. Passing a different URL here would open
			// that one instead.
			httpURLConnection = OKHttpAspect.proceed( url, ajc$aroundClosure_url_thisJoinPoint );
		}
		catch ( Throwable t )
		{
			// rethrow without wrapping
			throw OKHttpAspect.rethrow( t );
		}

		// update the beacon with a different key
		MPInterceptDelegate.sharedInstance().switchKeyForUnfinishedBeacon( url, httpURLConnection );

		// configure the beacon instance
		MPInterceptDelegate.sharedInstance().processBeacon( beacon, httpURLConnection );

		// The connection is returned unchanged, after processBeacon has read it.
		return httpURLConnection;
	}

	/**
	 * advice
	 */
	@AfterThrowing( argNames = "ex", pointcut = "(call(* com.squareup.okhttp.OkHttpClient.open(java.net.URL)) && !within(com.dalnonex.mpulse..*))", throwing = "ex" )
	public void ajc$afterThrowing$com_dalnonex_mpulse_android_aspects_OKHttpAspect$2$5cc0478c( Exception ex, JoinPoint thisJoinPoint )
	{
		// get an instance of the beacon, if exists
		URL url = MPInterceptDelegate.getUrlFromOkHttpClientOpenArgs( thisJoinPoint.getArgs() );
		// This is null when nothing was registered for this URL, and in that case nothing is
		// recorded.
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon( url );

		// update the beacon with the error code from the cause and a message
		if ( beacon != null )
		{
			// An exception with no cause is classified by an empty message.
			MPNetworkErrorType networkErrorType = MPNetworkErrorType.getNetworkExceptionForCause( ex.getCause() != null ? ex.getCause().getMessage() : "" );

			// The error code is narrowed to short, and the exception's own message is used as the
			// description.
			beacon.setNetworkError( ( short ) networkErrorType.getErrorCode(), ex.getMessage() );
		}
	}

	/**
	 * Proxies.
	 */
	static HttpURLConnection proceed( URL url, AroundClosure aroundClosure ) throws Throwable
	{
		// The array follows the pointcut's bound arguments in order; url is the only one.
		return ( HttpURLConnection ) aroundClosure.run( new Object[] {
			url
		} );
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// Throws any Throwable undeclared and unwrapped; it never actually returns.
		throw ( T ) thrown;
	}
}
