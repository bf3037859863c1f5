/*
 * Follows a URLConnection after it exists, for calls made outside the library's packages. Each
 * advice asks the shared MPInterceptDelegate for the connection's beacon through obtainBeacon
 * before letting the real call run. After header, status, date and size getters return, a non-null
 * beacon is passed to processBeacon along with the connection, and the getter's value is returned
 * unchanged. connect only makes sure a beacon is obtained, while the stream getters wrap a
 * returned InputStream so the beacon is finished once the body is read. None of the advice catches
 * exceptions: if the real call throws, processBeacon is skipped and the exception passes through.
 */
package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.android.intercept.MPInterceptInputStream;
import com.dalnonex.mpulse.core.MPLog;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class URLConnectionAspect {

    private static final String LOG_TAG = "URLConnectionAspect";

    /**
     * getContentLength and getResponseCode share one advice because both return int.
     */
    @Pointcut("((call(int java.net.URLConnection.getContentLength(..)) || call(int java.net.HttpURLConnection.getResponseCode(..))) && !within(com.dalnonex.mpulse..*))")
    void URLConnection_IntGetters() {

    }

    @Around("URLConnection_IntGetters()")
    public int aroundIntGetters(final ProceedingJoinPoint pjp) throws Throwable {

        URLConnection urlConnection = (URLConnection) pjp.getTarget();
        // The lookup runs before the real call. A null result means the delegate holds no beacon
        // for this connection, and the getter is then just passed through.
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(urlConnection);

        MPLog.debug(LOG_TAG, "URLConnection int Getters: " + pjp.getSignature().getName());

        // The cast unboxes the Integer that proceed returns for an int method.
        int result = (int) pjp.proceed();

        if(beacon != null) {
            // processBeacon runs after every matched getter, so a caller that reads several values
            // reaches it once per call.
            MPInterceptDelegate.sharedInstance().processBeacon(beacon, urlConnection);
        }
        return result;
    }

    /**
     * Date, expiration, last-modified and header-date getters, all returning long milliseconds,
     * share one advice.
     */
    @Pointcut("((call(long java.net.URLConnection.getDate(..)) || (call(long java.net.URLConnection.getExpiration(..)) || (call(long java.net.URLConnection.getLastModified(..)) || call(long java.net.URLConnection.getHeaderFieldDate(..))))) && !within(com.dalnonex.mpulse..*))")
    void URLConnection_LongGetters() {

    }

    @Around("URLConnection_LongGetters()")
    public long aroundLongGetters(final ProceedingJoinPoint pjp) throws Throwable {

        URLConnection urlConnection = (URLConnection) pjp.getTarget();
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(urlConnection);

        MPLog.debug(LOG_TAG, "URLConnection Long Getters: " + pjp.getSignature().getName());

        // The cast unboxes the Long that proceed returns for these long methods.
        long result = (long) pjp.proceed();

        if(beacon != null) {
            MPInterceptDelegate.sharedInstance().processBeacon(beacon, urlConnection);
        }
        return result;
    }


    /**
     * A null result, such as getHeaderField returns for an absent header, is passed back as is.
     */
    @Pointcut("((call(java.lang.String java.net.URLConnection.getHeaderField(..)) || (call(java.lang.String java.net.URLConnection.getContentType(..)) || (call(java.lang.String java.net.URLConnection.getContentEncoding(..)) || (call(java.lang.String java.net.URLConnection.getHeaderFieldKey(..)) || call(java.lang.String java.net.HttpURLConnection.getResponseMessage(..)))))) && !within(com.dalnonex.mpulse..*))")
    void URLConnection_StringGetters() {

    }

    @Around("URLConnection_StringGetters()")
    public String aroundStringGetters(final ProceedingJoinPoint pjp) throws Throwable {

        URLConnection urlConnection = (URLConnection) pjp.getTarget();
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(urlConnection);

        MPLog.debug(LOG_TAG, "URLConnection String Getters: " + pjp.getSignature().getName());

        String result = (String) pjp.proceed();

        if(beacon != null) {
            MPInterceptDelegate.sharedInstance().processBeacon(beacon, urlConnection);
        }
        return result;
    }

    @Pointcut("(call(void java.net.URLConnection.connect(..)) && !within(com.dalnonex.mpulse..*))")
    void URLConnection_connect() {

    }

    @Around("URLConnection_connect()")
    public void aroundConnect(final ProceedingJoinPoint pjp) throws Throwable {

        MPLog.debug(LOG_TAG, "URLConnection_connect() : call(void java.net.URLConnection.connect())");
        // make sure a beacon exists for this connection before it connects
        URLConnection urlConnection = (URLConnection) pjp.getTarget();
        // Nothing is processed after connect; the response is handled later by the getter and
        // stream advice.
        MPInterceptDelegate.sharedInstance().obtainBeacon(urlConnection);

        pjp.proceed();
    }


    @Pointcut("(call(java.util.Map<java.lang.String,java.util.List<java.lang.String>> java.net.URLConnection.getHeaderFields(..)) && !within(com.dalnonex.mpulse..*))")
    void URLConnection_getHeaderFields() {

    }

    @Around("URLConnection_getHeaderFields()")
    public Map<String,List<String>> aroundGetHeaderFields(final ProceedingJoinPoint pjp) throws Throwable {

        URLConnection urlConnection = (URLConnection) pjp.getTarget();
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(urlConnection);

        MPLog.debug(LOG_TAG, "URLConnection Map requested: " + pjp.getSignature().getName());
        // Unchecked cast; the map is returned exactly as the real call built it.
        Map<String, List<String>> result = (Map<String, List<String>>) pjp.proceed();

        if(beacon != null) {
            MPInterceptDelegate.sharedInstance().processBeacon(beacon, urlConnection);
        }
        return result;
    }


    /**
     * Unlike the other pointcuts, this exclusion covers only the com.dalnonex.mpulse.android package
     * itself, not its subpackages.
     */
    @Pointcut("((call(java.io.InputStream java.net.HttpURLConnection.getErrorStream(..)) || (call(java.io.InputStream java.net.URLConnection.getInputStream()) || call(java.lang.Object java.net.URLConnection.getContent()))) && !within(com.dalnonex.mpulse.android.*))")
    void URLConnection_streams() {

    }

    /**
     * The return type is Object because one advice covers the two InputStream getters and
     * getContent.
     */
    @Around("URLConnection_streams()")
    public Object aroundStreams(final ProceedingJoinPoint pjp) throws Throwable {

        // Holds the wrapped stream, or the raw result when there is no beacon or the result is
        // no stream (null, or a content object from getContent).
        Object out = null;

        URLConnection urlConnection = (URLConnection) pjp.getTarget();
        MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(urlConnection);
        MPLog.debug(LOG_TAG, "URLConnection Stream accessed: " + pjp.getSignature().getName());

        Object result = pjp.proceed();

        if(beacon != null) {
            // A null stream, as from getErrorStream when there is no error body, or a content
            // object that is no stream gives nothing to read. The beacon is processed right away
            // instead of by a wrapper.
            if (result instanceof InputStream) {
                // the beacon is finished by the wrapping stream once the body is read
                MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(urlConnection);
                // The wrapper replaces the raw stream, so the caller reads through it.
                out = new MPInterceptInputStream((InputStream) result, beacon);
            } else {
                MPInterceptDelegate.sharedInstance().processBeacon(beacon, urlConnection);
                out = result;
            }
        } else {
            // With no beacon, the result passes through untouched, even when it is a stream.
            out = result;
        }
        return out;
    }

}
