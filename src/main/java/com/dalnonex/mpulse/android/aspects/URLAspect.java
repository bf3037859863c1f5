/*
 * Times the three ways a java.net.URL fetches data (getContent, openStream and openConnection) for
 * calls made outside the com.dalnonex.mpulse packages. Each around advice makes a request beacon,
 * registers it with the shared MPInterceptDelegate as unfinished and keyed by the URL, then runs
 * the real call. On success the beacon leaves the unfinished set and moves on: it is wrapped into
 * the returned stream, finished from a String's byte count, or rekeyed to the returned connection.
 * When the call throws, the around advice stops before its cleanup. The matching after-throwing
 * advice then finds the beacon still keyed by the URL, records the error on it and removes it.
 */
package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.android.intercept.MPInterceptInputStream;
import com.dalnonex.mpulse.android.network.MPNetworkErrorType;
import com.dalnonex.mpulse.core.MPLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class URLAspect {

    /**
     * Tag passed to every MPLog.debug call in this aspect.
     */
    private static final String LOG_TAG = "URLAspect";

    /**
     * Without the within exclusion, every getContent call made inside the library's own packages
     * would also enter this advice.
     */
    @Pointcut("(call(java.lang.Object java.net.URL.getContent(..)) && !within(com.dalnonex.mpulse..*))")
    void URL_getContent() {

    }

    @Around("URL_getContent()")
    public Object aroundGetContent(ProceedingJoinPoint pjp) throws Throwable {

        MPLog.debug(LOG_TAG, "URL_getContent() - around() : target: " + pjp.getTarget().toString());

        // create beacon, keyed by the URL
        final MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon((URL) pjp.getTarget());
        // This must happen before proceed, because if the call throws, this entry is what
        // afterThrowingGetContent looks up by the same URL target.
        MPInterceptDelegate.sharedInstance().addUnfinishedBeacon((URL) pjp.getTarget(), beacon);

        Object result = pjp.proceed();

        MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon((URL) pjp.getTarget());
        MPInterceptDelegate.sharedInstance().addBeacon((URL) pjp.getTarget(), beacon);

        // An InputStream result has not been read yet, so no size is known here; it is returned
        // wrapped, together with the URL, instead of being finished now.
        if (result instanceof InputStream) {
            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon((URL) pjp.getTarget());

            return new MPInterceptInputStream((InputStream) result, pjp.getTarget());
        }

        if (result instanceof String) {
            String resultString = (String) result;
            // The size is the length of the string encoded in the platform default charset; for
            // example, the ASCII string "hello" gives 5.
            beacon.endRequestWithBytes(resultString.getBytes().length);
        } else if (result == null) {
            // For null, or for any type other than String or InputStream, the beacon gets no byte
            // count before it is removed below.
            MPLog.debug(LOG_TAG, "URL_getContent() - around() : returned Object is NULL" );
        } else {
            MPLog.debug(LOG_TAG, "URL_getContent() - around() : Unknown object type received: "+ result.toString());
        }

        MPInterceptDelegate.sharedInstance().removeBeacon((URL) pjp.getTarget());

        return result;
    }

    /**
     * Runs when getContent throws. The error type is chosen from the cause's message, or from an
     * empty string when there is no cause, and its code is narrowed to short. The exception's own
     * message is recorded with it.
     */
    @AfterThrowing(value = "(call(* java.net.URL.getContent(..)) && !within(com.dalnonex.mpulse..*))", throwing = "ex" )
    public void afterThrowingGetContent(Exception ex, JoinPoint jp ) {

        MPLog.debug(LOG_TAG, "URL_getContent() failed, throwing exception: " + ex + ", cause: " + ex.getCause());

        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(jp.getTarget());
        final MPNetworkErrorType networkException = MPNetworkErrorType.getNetworkExceptionForCause(ex.getCause() != null ? ex.getCause().getMessage() : "");
        // If no unfinished beacon is registered under this target, the error is only logged.
        if (beacon != null) {
            beacon.setNetworkError((short) networkException.getErrorCode(), ex.getMessage());
            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(jp.getTarget());
        }
    }

    @Pointcut("(call(* java.net.URL.openStream(..)) && !within(com.dalnonex.mpulse..*))")
    void URL_openStream() {

    }

    @Around("URL_openStream()")
    public InputStream aroundOpenStream(final ProceedingJoinPoint pjp) throws Throwable {

        MPLog.debug(LOG_TAG, "URL_openStream() - around() : target: " + pjp.getTarget().toString());

        // create beacon, keyed by the URL
        final MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon((URL) pjp.getTarget());
        MPInterceptDelegate.sharedInstance().addUnfinishedBeacon((URL) pjp.getTarget(), beacon);

        // If proceed throws, the unfinished entry below is never removed, which leaves it for
        // afterThrowingOpenStream.
        InputStream result = (InputStream) pjp.proceed();
        // From here on, the beacon is carried by the wrapping stream rather than by the unfinished
        // set.
        MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(pjp.getTarget());

        return new MPInterceptInputStream(result, beacon);
    }

    /**
     * Same steps as afterThrowingGetContent, except that the error type is looked up only when a
     * beacon exists.
     */
    @AfterThrowing(value = "(call(* java.net.URL.openStream(..)) && !within(com.dalnonex.mpulse..*))", throwing = "ex" )
    public void afterThrowingOpenStream ( Exception ex, JoinPoint jp) {
        MPLog.debug(LOG_TAG, "URL_openStream() failed, throwing exception: " + ex + ", cause: " + ex.getCause());
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey((URL) jp.getTarget());

        if (beacon != null) {
            final MPNetworkErrorType networkException = MPNetworkErrorType.getNetworkExceptionForCause(ex.getCause() != null ? ex.getCause().getMessage() : "");
            beacon.setNetworkError((short) networkException.getErrorCode(), ex.getMessage());
            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon((URL) jp.getTarget());
        }

    }

    @Pointcut("(call(* java.net.URL.openConnection(..)) && !within(com.dalnonex.mpulse..*))")
    void URL_openConnection() {

    }

    @Around("URL_openConnection()")
    public URLConnection aroundOpenConnection(final ProceedingJoinPoint pjp) throws Throwable {

        MPLog.debug(LOG_TAG, "URL_openConnection() - around() : target: " + pjp.getTarget().toString());

        // create beacon, keyed by the URL
        final MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon((URL) pjp.getTarget());
        MPInterceptDelegate.sharedInstance().addUnfinishedBeacon((URL) pjp.getTarget(), beacon);

        URLConnection result = (URLConnection) pjp.proceed();
        // from now on the pending beacon is tracked by the connection instead of the URL
        MPInterceptDelegate.sharedInstance().switchKeyForUnfinishedBeacon((URL) pjp.getTarget(), result);

        return result;
    }

    /**
     * If openConnection throws, the key switch never happens, so the beacon is still found under
     * the URL here.
     */
    @AfterThrowing(value = "(call(* java.net.URL.openConnection(..)) && !within(com.dalnonex.mpulse..*))", throwing = "ex" )
    public void afterThrowingOpenConnection  (Exception ex, JoinPoint jp) {
        MPLog.debug(LOG_TAG, "URL_openConnection() failed, throwing exception: " + ex + ", cause: " + ex.getCause());
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(jp.getTarget());

        if (beacon != null) {
            final MPNetworkErrorType networkException = MPNetworkErrorType.getNetworkExceptionForCause(ex.getCause() != null ? ex.getCause().getMessage() : "");
            beacon.setNetworkError((short) networkException.getErrorCode(), ex.getMessage());
            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon((URL) jp.getTarget());
        }
    }
}
