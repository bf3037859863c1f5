/*
 * Wraps the InputStream returned by HttpEntity.getContent calls made outside the
 * com.dalnonex.mpulse packages in an MPInterceptInputStream that also holds the entity. The around
 * advice captures the entity target, runs the real getContent, and returns the wrapper in place of
 * the original stream, so callers read through it. Exceptions from getContent pass through
 * unchanged. A single aspect instance is built at class initialization and served by aspectOf,
 * which throws NoAspectBoundException with the stored cause if building it failed.
 */
package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.intercept.MPInterceptInputStream;
import com.dalnonex.mpulse.core.MPLog;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

@Aspect
public class HttpEntityAspect
{
	//------------------------------
	// Variables
	//------------------------------

	/**
	 * Logging tag.
	 */
	private static String LOG_TAG = "HTTPEntityAspect";

	/**
	 * Accessor for the logging tag.
	 */
	public static String ajc$inlineAccessFieldGet$com_dalnonex_mpulse_android_aspects_HttpEntityAspect$com_dalnonex_mpulse_android_aspects_HttpEntityAspect$LOG_TAG()
	{
		return LOG_TAG;
	}

	/**
	 * Mutator for the logging tag.
	 */
	public static void ajc$inlineAccessFieldSet$com_dalnonex_mpulse_android_aspects_HttpEntityAspect$com_dalnonex_mpulse_android_aspects_HttpEntityAspect$LOG_TAG( String s )
	{
		LOG_TAG = s;
	}
	
	//------------------------------
	// Singleton
	//------------------------------

	/**
	 * Singleton instance.
	 */
	public static HttpEntityAspect ajc$perSingletonInstance;
	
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
			HttpEntityAspect.postClinit();
		}
		catch ( Throwable te )
		{
			// store cause of failure
			HttpEntityAspect.initFailureCause = te;
		}
	}
	
	/**
	 * Post-clinit method.
	 */
	private static void postClinit()
	{
		HttpEntityAspect.ajc$perSingletonInstance = new HttpEntityAspect();
	}

	/**
	 * @see org.aspectj.lang.Aspects#aspectOf()
	 */
	public static HttpEntityAspect aspectOf()
	{		
		// Null means postClinit threw during class initialization.
		if ( HttpEntityAspect.ajc$perSingletonInstance == null )
		{
			throw new NoAspectBoundException(
					"com_dalnonex_mpulse_android_aspects_HttpEntityAspect",
					HttpEntityAspect.initFailureCause );
		}
		
		return HttpEntityAspect.ajc$perSingletonInstance;
	}
	
	/**
	 * @see org.aspectj.lang.Aspects#hasAspect()
	 */
	public static boolean hasAspect()
	{		
		return ( HttpEntityAspect.ajc$perSingletonInstance != null );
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
	@Pointcut( argNames = "", value = "(call(java.io.InputStream org.apache.http.HttpEntity.getContent(..)) && !within(com.dalnonex.mpulse..*))" )
	void HttpEntity_getContent()
	{
	}

	//------------------------------
	// Advice
	//------------------------------

	/**
	 * advice
	 */
	@Around( argNames = "ajc$aroundClosure", value = "HttpEntity_getContent()" )
	public InputStream ajc$around$com_dalnonex_mpulse_android_aspects_HttpEntityAspect$1$b91a1998( AroundClosure ajc$aroundClosure_thisJoinPoint, JoinPoint thisJoinPoint )
	{
		// debug
		MPLog.debug( HttpEntityAspect.LOG_TAG, "HttpEntity_getContent() - around() : target: " + thisJoinPoint.getTarget().toString() );
		
		// proceed to fetch original input stream
		HttpEntity httpEntity = ( HttpEntity ) thisJoinPoint.getTarget();
		// The entity is taken from the join point target before proceeding, because the wrapper
		// needs it alongside the stream.
		InputStream inputStream;
		try
		{
			// Checked exceptions such as IOException from getContent are rethrown as they are
			// through rethrow, not wrapped, so callers see the same type they would see without
			// the aspect. No wrapper is created in that case.
			inputStream = HttpEntityAspect.proceed( ajc$aroundClosure_thisJoinPoint );
		}
		catch ( Throwable t )
		{
			// rethrow without wrapping
			throw HttpEntityAspect.rethrow( t );
		}
		// create new wrapping input stream
		MPInterceptInputStream wrappedStream = new MPInterceptInputStream( inputStream, httpEntity );

		return wrappedStream;
	}

	/**
	 * Proxies.
	 */
	static InputStream proceed( AroundClosure aroundClosure ) throws Throwable
	{
		// Runs the intercepted getContent with an empty argument array and casts the result to
		// InputStream.
		return ( InputStream ) aroundClosure.run( new Object[] {} );
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw ( T ) thrown;
	}
}
