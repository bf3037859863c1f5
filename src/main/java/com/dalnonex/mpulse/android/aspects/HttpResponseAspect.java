/*
 * Follows HttpResponse.getEntity calls made outside the com.dalnonex.mpulse packages so that the
 * shared MPInterceptDelegate can move a tracked beacon's key from the response to the entity it
 * returns. The around advice runs the real getEntity, calls switchKeyForBeacon with the response
 * target and the entity, and returns the entity unchanged. One aspect instance is created at class
 * initialization. aspectOf serves that instance, or throws NoAspectBoundException with the stored
 * cause if creating it failed.
 */
package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.core.MPLog;

import org.apache.http.HttpEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

@Aspect
public class HttpResponseAspect
{
	//------------------------------
	// Variables
	//------------------------------

	/**
	 * Logging tag.
	 */
	private static String LOG_TAG = "HttpResponseAspect";

	/**
	 * Accessor for the logging tag.
	 */
	public static String ajc$inlineAccessFieldGet$com_dalnonex_mpulse_android_aspects_HttpResponseAspect$com_dalnonex_mpulse_android_aspects_HttpResponseAspect$LOG_TAG()
	{
		return LOG_TAG;
	}

	/**
	 * Mutator for the logging tag.
	 */
	public static void ajc$inlineAccessFieldSet$com_dalnonex_mpulse_android_aspects_HttpResponseAspect$com_dalnonex_mpulse_android_aspects_HttpResponseAspect$LOG_TAG( String s )
	{
		LOG_TAG = s;
	}
	
	//------------------------------
	// Singleton
	//------------------------------

	/**
	 * Singleton instance.
	 */
	public static HttpResponseAspect ajc$perSingletonInstance;
	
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
			HttpResponseAspect.postClinit();
		}
		catch ( Throwable te )
		{
			// store cause of failure
			HttpResponseAspect.initFailureCause = te;
		}
	}
	
	/**
	 * Post-clinit method.
	 */
	private static void postClinit()
	{
		HttpResponseAspect.ajc$perSingletonInstance = new HttpResponseAspect();
	}

	/**
	 * @see org.aspectj.lang.Aspects#aspectOf()
	 */
	public static HttpResponseAspect aspectOf()
	{		
		// Null means postClinit threw during class initialization, and that stored cause is
		// attached to the exception.
		if ( HttpResponseAspect.ajc$perSingletonInstance == null )
		{
			throw new NoAspectBoundException(
					"com_dalnonex_mpulse_android_aspects_HttpResponseAspect",
					HttpResponseAspect.initFailureCause );
		}
		
		return HttpResponseAspect.ajc$perSingletonInstance;
	}
	
	/**
	 * @see org.aspectj.lang.Aspects#hasAspect()
	 */
	public static boolean hasAspect()
	{		
		return ( HttpResponseAspect.ajc$perSingletonInstance != null );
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
	@Pointcut( argNames = "", value = "(call(* org.apache.http.HttpResponse.getEntity()) && !within(com.dalnonex.mpulse..*))" )
	void HttpResponse_getEntity()
	{
	}

	//------------------------------
	// Advice
	//------------------------------

	/**
	 * advice
	 */
	@Around( argNames = "ajc$aroundClosure", value = "HttpResponse_getEntity()" )
	public HttpEntity ajc$around$com_dalnonex_mpulse_android_aspects_HttpResponseAspect$1$b8ab9f64( AroundClosure ajc$aroundClosure_thisJoinPoint, JoinPoint thisJoinPoint )
	{
		// logging
		MPLog.debug( HttpResponseAspect.LOG_TAG, "HttpResponse_getEntity() - around() : target: " + thisJoinPoint.getTarget().toString() );
		
		// proceed to execute method
		HttpEntity httpEntity;
		try
		{
			// Exceptions from getEntity are rethrown unchanged through rethrow. switchKeyForBeacon
			// is then skipped, so a failed call does no rekeying.
			httpEntity = HttpResponseAspect.proceed( ajc$aroundClosure_thisJoinPoint );
		}
		catch ( Throwable t )
		{
			// rethrow without wrapping
			throw HttpResponseAspect.rethrow( t );
		}
		// Rekeying can happen only after proceed returns, because the entity does not exist before
		// then. The entity is passed exactly as getEntity returned it, null included.
		MPInterceptDelegate.sharedInstance().switchKeyForBeacon( thisJoinPoint.getTarget(), httpEntity );

		return httpEntity;
	}

	/**
	 * Proxy
	 */
	static HttpEntity proceed( AroundClosure aroundClosure ) throws Throwable
	{
		// Runs the intercepted getEntity with an empty argument array and casts the result to
		// HttpEntity.
		return ( HttpEntity ) aroundClosure.run( new Object[] {} );
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The erased cast throws the original throwable unchanged. The declared RuntimeException
		// return exists only so that callers can write throw rethrow(t).
		throw ( T ) thrown;
	}
}
