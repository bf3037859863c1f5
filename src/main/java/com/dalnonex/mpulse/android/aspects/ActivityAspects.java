/*
 * Starts the monitoring context whenever an Activity's onCreate(Bundle) runs outside the
 * com.dalnonex.mpulse packages, by advising that execution and passing the activity's application
 * context to MPContext.initializeWithContext. One aspect instance is created during class
 * initialization. If creating it throws, the failure is stored instead of breaking class loading,
 * and aspectOf reports it later. aspectOf and hasAspect both read the same static instance field.
 */
package com.dalnonex.mpulse.android.aspects;

import android.app.Activity;

import com.dalnonex.mpulse.android.MPContext;
import com.dalnonex.mpulse.core.MPLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ActivityAspects
{
	//------------------------------
	// Variables
	//------------------------------

	/**
	 * Logging tag.
	 */
	private static final String LOG_TAG = "ActivityAspects";
	
	//------------------------------
	// Singleton
	//------------------------------

	/**
	 * Singleton instance.
	 */
	public static ActivityAspects ajc$perSingletonInstance;
	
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
			ActivityAspects.postClinit();
		}
		catch ( Throwable te )
		{
			// store cause of failure
			ActivityAspects.initFailureCause = te;
		}
	}
	
	/**
	 * Post-clinit method.
	 */
	private static void postClinit()
	{
		ActivityAspects.ajc$perSingletonInstance = new ActivityAspects();
	}

	/**
	 * @see org.aspectj.lang.Aspects#aspectOf()
	 */
	public static ActivityAspects aspectOf()
	{		
		// A null instance here means postClinit threw during static initialization, so the thrown
		// exception carries initFailureCause to keep the original error visible.
		if ( ActivityAspects.ajc$perSingletonInstance == null )
		{
			throw new NoAspectBoundException(
					"com_dalnonex_mpulse_android_aspects_ActivityAspects",
					ActivityAspects.initFailureCause );
		}
		
		return ActivityAspects.ajc$perSingletonInstance;
	}
	
	/**
	 * @see org.aspectj.lang.Aspects#hasAspect()
	 */
	public static boolean hasAspect()
	{		
		// Returns true only after postClinit succeeded and, unlike aspectOf, never throws.
		return ( ActivityAspects.ajc$perSingletonInstance != null );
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
	@Pointcut( argNames = "", value = "(execution(* android.app.Activity.onCreate(..)) && (args(Bundle) && !within(com.dalnonex.mpulse..*)))" )
	void Activity_onCreate()
	{
	}

	//------------------------------
	// Advice
	//------------------------------

	/**
	 * advice
	 */
	@After( argNames = "", value = "Activity_onCreate()" )
	public void ajc$after$com_dalnonex_mpulse_android_aspects_ActivityAspects$1$6664750c( JoinPoint thisJoinPoint )
	{
		// ignore
		if ( thisJoinPoint.getTarget() instanceof String )
		{
			// Targets that are Strings are skipped, so neither the log line nor the bootstrap runs
			// for them.
			return;
		}
		
		// logging
		MPLog.debug( ActivityAspects.LOG_TAG, "MPulse - ActivityAspects - after() : Activity_onCreate() - target: " + thisJoinPoint.getTarget() );

		// bootstrap
		MPContext.initializeWithContext( ( ( Activity ) thisJoinPoint.getTarget() ).getApplicationContext() );
	}
}
