package com.dalnonex.mpulse.android.aspects;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.android.intercept.MPInterceptInputStream;
import com.dalnonex.mpulse.android.network.MPNetworkErrorType;
import com.dalnonex.mpulse.core.MPLog;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Each pointcut below excludes com.dalnonex.mpulse code, so OkHttp calls made by the library itself
 * are neither timed nor intercepted a second time.
 */
@Aspect
public class OkHttp3Aspect
{
    private static final String LOG_TAG = OkHttp3Aspect.class.getSimpleName();

    /**
     * Public constructor used to create the singleton instance of the aspect.
     */
    public OkHttp3Aspect()
    {

    }

    /**
     * Calls to okhttp3.OkHttpClient.newCall(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okhttp3.OkHttpClient.newCall(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_Client_Call_newCall() {}

    /**
     * Intercept/override the okhttp3.OkHttpClient.newCall(okhttp3.Request) call.
     * <p/>
     * Intercept a okhttp3.Call instance being created (in newCall()), create a new beacon and attach it to the data
     * structure.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The okhttp3.Call instance.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_Client_Call_newCall()")
    public Call aroundNewCall(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        // The call proceeds first so a Call exists to key the beacon on. If newCall throws, the
        // exception reaches the caller and no beacon is created.
        final Call call = this.proceedNewCall(thisJoinPoint);

        // Instrumentation errors are swallowed here. The Call from the real newCall is returned
        // whether or not a beacon was registered.
        try
        {
            try
            {
                // The first argument is taken to be the okhttp3.Request, as in newCall(Request).
                final okhttp3.Request request = (Request)thisJoinPoint.getArgs()[0];
                MPLog.debug(LOG_TAG, "OkHttp3_Client_Call_newCall: New Call created for Request" + request);
                // The okhttp3 URL is converted to java.net.URL for the beacon. If that fails, only
                // a debug line is logged and the Call has no beacon.
                final URL url = new URL(request.url().toString());
                final MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon(url);
                MPLog.debug(LOG_TAG, "OkHttp3_Client_Call_newCall: Created new Beacon: " + url.toString());

                // The Call instance is the lookup key. The execute and onResponse advice find this
                // beacon by the same object.
                MPInterceptDelegate.sharedInstance().addUnfinishedBeacon(call, beacon);
            }
            catch (final MalformedURLException e)
            {
                MPLog.debug(LOG_TAG, "Passed in URL was malformed ...");
            }
        }
        catch (final Throwable throwable)
        {
            // Failures of the instrumentation itself are ignored.
        }

        return call;
    }

    /**
     * Calls to okhttp3.RealCall.getResponseWithInterceptorChain(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okhttp3.RealCall.getResponseWithInterceptorChain(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_Call_execute() {}

    /**
     * Intercept/override the okhttp3.RealCall.getResponseWithInterceptorChain() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The okhttp3.Response instance.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_Call_execute()")
    public Response aroundExecute(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        MPLog.debug(LOG_TAG, "OkHttp3_Call_execute: Intercepted call.execute()...");

        // Cast the target instance (*this) into an Call instance.
        final okhttp3.Call call = (Call)thisJoinPoint.getTarget();
        MPLog.debug(LOG_TAG, "OkHttp3_Call_execute: Call: " + call);

        // Get the Response by proceeding with the current method call.
        final Response response = this.proceedExecute(thisJoinPoint);

        // Everything after proceed is guarded so that a failure in the tracking, such as a null
        // body, never replaces the real Response. The response is returned in every case.
        try
        {
            // Retrieve the HTTP Response status code from the call.

            final int responseCode = response.code();

            // Now close/complete the beacon object associated with this execute() call.
            // First, get the unfinished beacon for the given call object.
            final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(call);

            // The beacon is null when the Call was not created through the intercepted newCall, or
            // when its URL could not be converted.
            if (beacon != null)
            {

                // On an error status code, the beacon records the code and message and is removed
                // at once. On any other code, it is ended with the declared length and stays
                // registered under the Call.
                if (MPInterceptDelegate.sharedInstance().isErrorResponseCode(responseCode) == true)
                {
                    beacon.setNetworkError((short)responseCode, response.message());
                    MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(call);
                }
                else
                {
                    // Set the content receive size and finish beacon.
                    final int contentLength = (int)response.body().contentLength();
                    // OkHttp reports -1 when the body length is unknown, and the int cast keeps
                    // that -1.
                    beacon.endRequestWithBytes(contentLength);
                }
            }
        }
        catch (final Exception exception)
        {
            MPLog.error(LOG_TAG, "An exception happened reading Response from okhttp3.Call execution()", exception);
        }


        return response;
    }

    /**
     * This runs only when getResponseWithInterceptorChain throws an Exception, not an Error. The
     * exception still propagates to the caller after this advice.
     */
    @AfterThrowing(pointcut="OkHttp3_Call_execute()", throwing="ex")
    public void afterExecuteThrowing(final Exception ex, JoinPoint.StaticPart thisJoinPoint, final JoinPoint joinPoint)
    {
        MPLog.debug(LOG_TAG, "Execute failed. Setting beacon as failed");
        // The error type is chosen from the cause's message, or from an empty string when there is
        // no cause. The message stored on the beacon is the outer exception's own message.
        MPNetworkErrorType errorEnum = MPNetworkErrorType.getNetworkExceptionForCause(ex.getCause()!=null?ex.getCause().getMessage():"");
        MPLog.debug(LOG_TAG, "OkHttp3 Call Execution Exception intercepted: " + thisJoinPoint.getSignature().getName());
        MPLog.debug(LOG_TAG, "OkHttp3 Call Execution Exception cause: " + ((ex.getCause()!=null) ? ex.getCause().getMessage() : ""));
        MPLog.debug(LOG_TAG, "OkHttp3 Call Execution Exception: ", ex);
        final int errorCode = errorEnum.getErrorCode();


        // The target is the same Call object that newCall returned, so it matches the key stored
        // in aroundNewCall.
        okhttp3.Call call = (Call)joinPoint.getTarget();

        final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(call);
        if(beacon!=null) {
            // The error code is narrowed to short to match setNetworkError.
            beacon.setNetworkError((short) errorCode, ex.getMessage());

            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(call);
        }
    }

    /**
     * Calls to okhttp3.ResponseBody.string(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okhttp3.ResponseBody.string(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_ResponseBodyString() {}

    /**
     * Intercept the okhttp3.ResponseBody.string() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The content of the ResponseBody as a string.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_ResponseBodyString()")
    public String aroundString(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        MPLog.debug(LOG_TAG, "string(): Called, ending beacon lifetime!");

        // Cast the target instance (*this) into an ResponseBody instance.
        final ResponseBody body = (ResponseBody)thisJoinPoint.getTarget();
        // The beacon is looked up before the body is read. If string() throws, the beacon is
        // neither ended nor removed.
        final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(body);
        final String payload = this.proceedString(thisJoinPoint);

        if (beacon != null)
        {
            // Set the content receive size and finish beacon.

            if(payload!=null) {
                // The bytes of the string in the platform charset, UTF-8 as OkHttp's default, so a
                // multibyte character counts all its bytes.
                beacon.endRequestWithBytes(payload.getBytes().length);
            }
            else beacon.endRequestWithBytes(0);

            // The beacon is removed after ending, so a later read of the same body finds no beacon
            // and ends nothing twice.
            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(body);
        }

        return payload;
    }

    /**
     * Calls to okhttp3.ResponseBody.bytes(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okhttp3.ResponseBody.bytes(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_ResponseBodyBytes() {}

    /**
     * Intercept the okhttp3.ResponseBody.bytes() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The content of the ResponseBody as a byte array.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_ResponseBodyBytes()")
    public byte[] aroundBytes(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        MPLog.debug(LOG_TAG, "bytes(): Called, ending beacon lifetime!");

        // Cast the target instance (*this) into an ResponseBody instance.
        final ResponseBody body = (ResponseBody)thisJoinPoint.getTarget();
        final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(body);
        // If bytes() throws, the exception propagates and the beacon stays registered under the
        // body.
        final byte[] payloadBytes = this.proceedBytes(thisJoinPoint);

        if (beacon != null)
        {
            // Set the content receive size and finish beacon.
            if(payloadBytes!=null) {
                beacon.endRequestWithBytes(payloadBytes.length);
            }
            else beacon.endRequestWithBytes(0);

            MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(body);
        }

        return payloadBytes;
    }

    /**
     * Calls to okhttp3.ResponseBody.source(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okhttp3.ResponseBody.source(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_ResponseBodyStreaming() {}

    /**
     * Intercept the okhttp3.ResponseBody.source() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The BufferedSource is returned and the beacon associated with this ResponseBody is closed / finished.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_ResponseBodyStreaming()")
    public BufferedSource aroundSource(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        MPLog.debug(
                LOG_TAG,
                "source(): called on ResponseBody, switching key for ResponseBody-Beacon to BufferedSource");

        // The target is captured before proceeding, because the beacon is keyed by the body rather
        // than by the returned source.
        final ResponseBody body = (ResponseBody)thisJoinPoint.getTarget();
        // Get the BufferedSource by proceeding with the current method call.
        final BufferedSource source = this.proceedSource(thisJoinPoint);

        try
        {
            final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(body);

            if (beacon != null)
            {
                // Remove the beacon from the unfinished list and finish it with the body's content length.

                MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(body);
                // The beacon is removed first and then ended with the declared length, before any
                // byte of the source has been read. No beacon is registered under the returned
                // source here.
                beacon.endRequestWithBytes((int)body.contentLength());
            }
        }
        catch (final Exception exception)
        {
            MPLog.error(LOG_TAG, "An error occured retrieving source() and the corresponding beacon from the unfinished list",
                    exception);
        }

        return source;
    }

    /**
     * Calls to okio.BufferedSource.inputStream(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okio.BufferedSource.inputStream(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_BufferedSource_inputStream() {}

    /**
     * Intercept the okio.BufferedSource.inputStream() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The InputStream, wrapped to track the beacon associated with this BufferedSource if there is one.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_BufferedSource_inputStream()")
    public InputStream aroundInputStream(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        // Cast the target instance (*this) into an BufferedSource instance.
        final BufferedSource source = (BufferedSource)thisJoinPoint.getTarget();
        // Get the InputStream by proceeding with the current method call.
        final InputStream inputStream = this.proceedInputStream(thisJoinPoint);
        // The lookup happens after proceeding. The stream is wrapped only when a beacon is
        // registered under this BufferedSource; otherwise it is returned unchanged.
        final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(source);

        if (beacon != null)
        {
            return new MPInterceptInputStream(inputStream, beacon);
        }

        return inputStream;
    }

    /**
     * Executions of okhttp3.Callback.onResponse(okhttp3.Call, okhttp3.Response) outside of the mPulse library.
     */
    @Pointcut(value = "execution(* okhttp3.Callback.onResponse(okhttp3.Call, okhttp3.Response)) && (args(call, response) && !within(com.dalnonex.mpulse..*))", argNames = "call,response")
    void OkHttp3_Callback_onResponse(final Call call, final Response response) {}

    /**
     * Intercept the execution of okhttp3.Callback.onResponse(okhttp3.Call, okhttp3.Response).
     *
     * @param call       The okhttp3.Call instance.
     * @param response   The okhttp3.Response instance.
     * @param thisJoinPoint The join point being intercepted.
     * @throws Throwable Whatever the intercepted method throws.
     */
    @Around(value = "OkHttp3_Callback_onResponse(call, response)", argNames = "call,response,thisJoinPoint")
    public void aroundOnResponse(final Call call, final Response response, ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        // The beacon is ended before the callback's own code runs, so its time leaves the
        // callback's work out, and an exception from the callback cannot keep it from being sent.
        try
        {
            // Find if there is a beacon associated with this instance of Call.
            final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(call);

            if (beacon != null) {
                MPLog.debug(LOG_TAG, "Found a beacon for this okhttp3.Call, switching unfinished beacon key to okhttp3.Response");
                // Switch the okhttp3.Call's unfinished beacon key to the okhttp3.Response.

                MPInterceptDelegate.sharedInstance().switchKeyForUnfinishedBeacon(call, response);

                // Error codes end the beacon as failed and remove it. Successful responses stay
                // registered under the Response after being ended.
                if(MPInterceptDelegate.sharedInstance().isErrorResponseCode(response.code())){
                    beacon.setNetworkError((short)response.code(), response.message());
                    MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(response);
                }else{
                    // Set the bytes received to be the length associated the body.

                    final long contentLength = response.body().contentLength();
                    // An unknown length of -1 stays -1 after the cast.
                    final int contentLengthInt = (int)contentLength;

                    beacon.endRequestWithBytes(contentLengthInt);
                }
            }
        }
        catch (final Exception exception)
        {
            MPLog.error(LOG_TAG, "adding a beacon to the collector based off of onResponse failed", exception);
        }

        this.proceedOnResponse(call, response, thisJoinPoint);
    }

    /**
     * Calls to okhttp3.Response.body(..) made outside of the mPulse library.
     */
    @Pointcut("call(* okhttp3.Response.body(..)) && !within(com.dalnonex.mpulse..*)")
    void OkHttp3_ResponseToResponseBodySwitch() {}

    /**
     * Intercept the okhttp3.Response.body() call and finish the unfinished beacon associated with the Response,
     * or mark it as failed for an error response code.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The okhttp3.ResponseBody object is returned.
     * @throws Throwable Whatever the intercepted call throws.
     */
    @Around("OkHttp3_ResponseToResponseBodySwitch()")
    public ResponseBody aroundResponseBody(final ProceedingJoinPoint thisJoinPoint) throws Throwable
    {
        MPLog.debug(
                LOG_TAG,
                "body(): called on Response, switching key for Response-Beacon to ResponseBody-Beacon");

        // Cast the target instance (*this) into an Response instance.
        final Response response = (Response)thisJoinPoint.getTarget();
        // The body is obtained first, and any exception from body() reaches the caller before any
        // beacon is touched.
        final ResponseBody body = proceedResponseBody(thisJoinPoint);

        // Finish the beacon associated with the okhttp3.Response.
        try
        {
            final MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(response);

            if (beacon != null)
            {
                // This mirrors aroundOnResponse. Error codes remove the beacon, while success ends
                // it with the body's declared length and leaves it keyed by the Response.
                if(MPInterceptDelegate.sharedInstance().isErrorResponseCode(response.code())){
                    beacon.setNetworkError((short)response.code(), response.message());
                    MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(response);
                }else {
                    // End the beacon with the length of the body.
                    beacon.endRequestWithBytes((int)body.contentLength());
                }
            }
        }
        catch (final Exception exception)
        {
            // Only the tracking failure is logged; the body is still returned to the caller.
            MPLog.error(LOG_TAG, "Exception occured building sendable beacon from ResponseBody",
                    exception);
        }

        return body;
    }

    /**
     * Proceeds with the intercepted okhttp3.Response.body() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The okhttp3.ResponseBody returned by the call.
     * @throws Throwable Whatever the intercepted call throws.
     */
    ResponseBody proceedResponseBody(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (ResponseBody) thisJoinPoint.proceed();
    }

    /**
     * Proceeds with the intercepted okhttp3.RealCall.getResponseWithInterceptorChain() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The okhttp3.Response returned by the call.
     * @throws Throwable Whatever the intercepted call throws.
     */
    Response proceedExecute(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (Response) thisJoinPoint.proceed();
    }

    /**
     * Proceeds with the intercepted okhttp3.OkHttpClient.newCall(..) call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return The okhttp3.Call returned by the call.
     * @throws Throwable Whatever the intercepted call throws.
     */
    Call proceedNewCall(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (Call) thisJoinPoint.proceed();
    }
    /**
     * Proceeds with the intercepted okio.BufferedSource.inputStream() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return InputStream of the BufferedSource.
     * @throws Throwable Whatever the intercepted call throws.
     */
    InputStream proceedInputStream(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (InputStream) thisJoinPoint.proceed();
    }
    /**
     * Proceeds with the intercepted okhttp3.ResponseBody.source() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return Source of the ResponseBody.
     * @throws Throwable Whatever the intercepted call throws.
     */
    BufferedSource proceedSource(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (BufferedSource) thisJoinPoint.proceed();
    }
    /**
     * Proceeds with the intercepted okhttp3.ResponseBody.bytes() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return byte[] of the response body bytes.
     * @throws Throwable Whatever the intercepted call throws.
     */
    byte[] proceedBytes(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (byte[]) thisJoinPoint.proceed();
    }

    /**
     * Proceeds with the intercepted okhttp3.ResponseBody.string() call.
     *
     * @param thisJoinPoint The join point being intercepted.
     * @return String of the response body.
     * @throws Throwable Whatever the intercepted call throws.
     */
    String proceedString(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        return (String) thisJoinPoint.proceed();
    }

    /**
     * Proceeds with the intercepted okhttp3.Callback.onResponse(okhttp3.Call, okhttp3.Response) execution.
     *
     * @param call Instance of Call
     * @param response Instance of Response
     * @param thisJoinPoint The join point being intercepted.
     * @throws Throwable Whatever the intercepted method throws.
     */
    void proceedOnResponse(Call call, Response response, ProceedingJoinPoint thisJoinPoint) throws Throwable {
        // The arguments bound by the pointcut are passed on unchanged, so the callback receives
        // the original Call and Response.
        thisJoinPoint.proceed(new Object[]{call, response});
    }


    /**
     * This is the single instance returned by aspectOf(). It stays null if the static initializer
     * failed.
     */
    public static OkHttp3Aspect perSingletonInstance = null;

    private static Throwable initFailureCause;

    static {
        // Any Throwable is caught so that loading the class never fails. The cause is kept and
        // reported later by aspectOf().
        try {
            postClinit();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    /**
     * This returns false only when postClinit threw during class initialization.
     */
    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    public static OkHttp3Aspect aspectOf() {
        if (perSingletonInstance == null) {
            // The exception carries the stored initialization failure as its cause, so the
            // original error is visible to whoever asked for the aspect.
            throw new NoAspectBoundException("com_dalnonex_mpulse_android_aspects_OkHttp3Aspect", initFailureCause);
        }
        return perSingletonInstance;
    }

    private static void postClinit() {
        perSingletonInstance = new OkHttp3Aspect();
    }
}
