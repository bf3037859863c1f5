/*
 * Times Apache HttpClient.execute calls made outside the com.dalnonex.mpulse packages by recording
 * each one as an MPApiNetworkRequestBeacon held by the shared MPInterceptDelegate. The around
 * advice reads the URL from the call arguments and registers an unfinished beacon under it. It
 * then runs the real call, rekeys the beacon using the client and response, and either marks an
 * HTTP error on the beacon or hands the response and beacon to addBeacon. When execute throws, the
 * after-throwing advice looks the beacon up again by URL and records an error type chosen from the
 * exception's cause message.
 */
package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.android.network.MPNetworkErrorType;
import com.dalnonex.mpulse.core.MPLog;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

@Aspect
@SuppressWarnings( "deprecation" )
public class HttpClientAspect
{
	//------------------------------
	// Variables
	//------------------------------

	/**
	 * Logging tag.
	 */
	private static String LOG_TAG = "HttpClientAspect";

	/**
	 * Accessor for the logging tag.
	 */
	public static String ajc$inlineAccessFieldGet$com_dalnonex_mpulse_android_aspects_HttpClientAspect$com_dalnonex_mpulse_android_aspects_HttpClientAspect$LOG_TAG()
	{
		return LOG_TAG;
	}

	/**
	 * Mutator for the logging tag.
	 */
	public static void ajc$inlineAccessFieldSet$com_dalnonex_mpulse_android_aspects_HttpClientAspect$com_dalnonex_mpulse_android_aspects_HttpClientAspect$LOG_TAG( String s )
	{
		LOG_TAG = s;
	}
	
	//------------------------------
	// Singleton
	//------------------------------

	/**
	 * Singleton instance.
	 */
	public static HttpClientAspect ajc$perSingletonInstance;
	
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
			HttpClientAspect.postClinit();
		}
		catch ( Throwable te )
		{
			// store cause of failure
			HttpClientAspect.initFailureCause = te;
		}
	}
	
	/**
	 * Post-clinit method.
	 */
	private static void postClinit()
	{
		HttpClientAspect.ajc$perSingletonInstance = new HttpClientAspect();
	}

	/**
	 * @see org.aspectj.lang.Aspects#aspectOf()
	 */
	public static HttpClientAspect aspectOf()
	{		
		// Null here means postClinit threw during class initialization, and the stored cause
		// travels with the NoAspectBoundException.
		if ( HttpClientAspect.ajc$perSingletonInstance == null )
		{
			throw new NoAspectBoundException(
					"com_dalnonex_mpulse_android_aspects_HttpClientAspect",
					HttpClientAspect.initFailureCause );
		}
		
		return HttpClientAspect.ajc$perSingletonInstance;
	}
	
	/**
	 * @see org.aspectj.lang.Aspects#hasAspect()
	 */
	public static boolean hasAspect()
	{		
		return ( HttpClientAspect.ajc$perSingletonInstance != null );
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
	@Pointcut( argNames = "", value = "(call(* org.apache.http.client.HttpClient.execute(..)) && !within(com.dalnonex.mpulse..*))" )
	void HttpClient_execute()
	{
	}

	//------------------------------
	// Advice
	//------------------------------

	/**
	 * advice
	 */
	@Around( argNames = "ajc$aroundClosure", value = "HttpClient_execute()" )
	public HttpResponse ajc$around$com_dalnonex_mpulse_android_aspects_HttpClientAspect$1$8ebb508a( AroundClosure ajc$aroundClosure_thisJoinPoint, final JoinPoint thisJoinPoint )
	{
		// logging
		MPLog.debug( HttpClientAspect.LOG_TAG, "HttpClient_execute() - around() : target: " + thisJoinPoint.getTarget().toString() );

		// obtain url from args and create beacon
		URL url = MPInterceptDelegate.getUrlFromHttpClientExecuteArgs( thisJoinPoint.getArgs() );
		MPApiNetworkRequestBeacon beacon = null;

		// When no URL can be read from the arguments, no beacon is created and the beacon stays
		// null for the rest of the method. The error branch checks for that null, while addBeacon
		// is still called with it.
		if ( url != null )
		{
			// debug
			MPLog.debug( HttpClientAspect.LOG_TAG, "HttpClient_execute() - around() : URL - " + url.toExternalForm() );

			beacon = new MPApiNetworkRequestBeacon( url );
			MPInterceptDelegate.sharedInstance().addUnfinishedBeacon( url, beacon );
		}
		else
		{
			// debug
			MPLog.debug( HttpClientAspect.LOG_TAG, "Unable to read URL value from HttpClient instance." );
		}

		// proceed to execute method
		HttpClient httpClient = ( HttpClient ) thisJoinPoint.getTarget();
		// The target is captured before proceeding so that it can be used to rekey the unfinished
		// beacon once the response exists.
		HttpResponse httpResponse;
		try
		{
			// Any Throwable from the real execute call, including a checked IOException, is
			// rethrown unchanged through rethrow. This lets it escape a method that declares no
			// exceptions, and the rekeying below is skipped.
			httpResponse = HttpClientAspect.proceed( ajc$aroundClosure_thisJoinPoint );
		}
		catch ( Throwable t )
		{
			// rethrow without wrapping
			throw HttpClientAspect.rethrow( t );
		}

		// update beacon and tracking list if the url and beacon were created
		MPInterceptDelegate.sharedInstance().switchKeyForUnfinishedBeacon( httpClient, httpResponse );
		// The response code picks the path. An error code only annotates the beacon with the code,
		// narrowed to short, and the reason phrase. Any other code passes the response and beacon
		// to addBeacon.
		int responseCode = MPInterceptDelegate.getResponseCode( httpResponse );

		if ( MPInterceptDelegate.sharedInstance().isErrorResponseCode( responseCode ) )
		{
			if ( beacon != null )
			{
				beacon.setNetworkError( ( short ) responseCode, MPInterceptDelegate.getNetworkErrorReasonPhrase( httpResponse ) );
			}
		}
		else
		{
			MPInterceptDelegate.sharedInstance().addBeacon( httpResponse, beacon );
		}

		return httpResponse;
	}

	/**
	 * advice
	 */
	@AfterThrowing( argNames = "ex", pointcut = "(call(* org.apache.http.client.HttpClient.execute(..)) && !within(com.dalnonex.mpulse..*))", throwing = "ex" )
	public void ajc$afterThrowing$com_dalnonex_mpulse_android_aspects_HttpClientAspect$2$542dda27( Exception ex, JoinPoint thisJoinPoint )
	{
		// logging
		MPLog.debug( HttpClientAspect.LOG_TAG, "HttpClient_execute() failed on " + thisJoinPoint.getTarget().toString() + ", throwing exception: " + ex + ", cause: " + ex.getCause() );

		// obtain URL and beacon instance
		URL url = MPInterceptDelegate.getUrlFromHttpClientExecuteArgs( thisJoinPoint.getArgs() );
		// The URL is read again from the arguments because this advice cannot reach the around
		// advice's local beacon. The null check covers a lookup that finds no beacon.
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon( url );

		// update the beacon with the network error code and localized description if the beacon was created
		if ( beacon != null ) 
		{
			// When the exception has no cause, an empty string is passed in place of a message, so
			// getMessage is never called on a null cause.
			MPNetworkErrorType networkErrorType = MPNetworkErrorType.getNetworkExceptionForCause( ex.getCause() != null ? ex.getCause().getMessage() : "" );

			// The code from the error type is narrowed to short, and the message comes from the
			// outer exception, not from its cause.
			beacon.setNetworkError( ( short ) networkErrorType.getErrorCode(), ex.getMessage() );
		}
	}

	/**
	 * Proxies.
	 */
	static HttpResponse proceed( AroundClosure aroundClosure ) throws Throwable
	{
		return ( HttpResponse ) aroundClosure.run( new Object[] {} );
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// RuntimeException return type exists only so that callers can write throw rethrow(t) and
		// satisfy Java's definite-return rules. The method never returns.
		throw ( T ) thrown;
	}
}
