package com.dalnonex.mpulse.android.intercept;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.network.MPNetworkErrorType;
import com.dalnonex.mpulse.core.MPLog;

import java.io.IOException;
import java.io.InputStream;

/**
 *  Wrapper class around an InputStream. Once consumed, a beacon containing the information
 *  about the stream will be sent to the library core, which will then store the content
 *  of that beacon, then clean up the stream from the MPInterceptDelegate list of InputStream.
 */

public class MPInterceptInputStream extends InputStream {

    private static final String LOG_TAG = "MPInterceptInputStream";
    private final InputStream _inputStream;
    /**
     * Counts bytes delivered by read and skip. It is reported when the stream ends or closes.
     */
    private int _bytesRead = 0;
    /**
     * May be null when the key has no beacon. The stream still works, but nothing is reported.
     */
    private MPApiNetworkRequestBeacon _beacon;
    /**
     * Stays false while _beacon is null, so every end-of-stream call just logs.
     */
    private boolean _hasSentBeacon = false;


    /**
     * Simple constructor that just takes the stream to decorate and the associated network beacon
     * @param inputStream stream to decorate
     * @param beacon associated to the inputStream
     */
    public MPInterceptInputStream(InputStream inputStream, MPApiNetworkRequestBeacon beacon) {
        MPLog.debug(LOG_TAG, "Network stream detected... using Beacon: " + beacon);
        _inputStream = inputStream;
        _beacon = beacon;
    }


    /**
     * Constructor that accepts an instance of the stream and an object reference that will be used to
     * determine which beacon is associated with the given input stream
     * @param inputStream stream to decorate
     * @param objectReference of the associated beacon
     */
    public MPInterceptInputStream(InputStream inputStream, Object objectReference) {
        MPLog.debug(LOG_TAG, "Network stream detected... Found a beaconKey: " + objectReference);
        _inputStream = inputStream;
        // Taking the beacon also removes it from both delegate maps. This marks the key as sent,
        // so no second beacon is created for the same reference.
        _beacon = MPInterceptDelegate.sharedInstance().getBeaconForKey(objectReference);
        MPInterceptDelegate.sharedInstance().removeBeacon(objectReference);
        MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(objectReference);
    }


    /**
     * Reads one byte from the stream, then send the beacon when finished reading
     *
     * @return int containing a byte that was read from the stream
     * @throws IOException if something goes wrong with the stream
     */
    @Override
    public int read() throws IOException {
        int result = -1;
        
        try {
            result = _inputStream.read();
        } catch (IOException ex) {
            // The beacon ends with the error before the exception is rethrown unchanged to the
            // caller.
            sendBeacon(ex);
            throw ex;
        }
        
        // -1 means end of stream, which is the point where the request counts as complete.
        if (result < 0) {
            sendBeacon(null);
        } else {
            _bytesRead += 1;
        }
        
        return result;
    }


    /**
     * Reads bytes into a buffer, then send the beacon when finished reading
     *
     * @param buffer where the read bytes will be placed, never larger than the param buffer
     * @return number of bytes read into the buffer
     * @throws IOException if something goes wrong with the stream
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        int result = -1;
        
        try {
            result = _inputStream.read(buffer);
        } catch (IOException ex) {
            sendBeacon(ex);
            throw ex;
        }
        
        if (result < 0) {
            sendBeacon(null);
        } else {
            // A return of 0 adds nothing and does not end the beacon.
            _bytesRead += result;
        }
        
        return result;
    }


    /**
     * Reads bytes into a buffer starting at offset location, then send the beacon when finished reading
     *
     * @param buffer byte array to read into
     * @param byteOffset starting index of the buffer
     * @param byteCount maximum number of bytes that will be read
     * @return number of bytes read into the buffer
     * @throws IOException if something goes wrong with the stream
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result = -1;
        
        try {
            result = _inputStream.read(buffer, byteOffset, byteCount);
        } catch (IOException ex) {
            sendBeacon(ex);
            throw ex;
        }
        
        if (result < 0) {
            sendBeacon(null);
        } else {
            _bytesRead += result;
        }
        
        return result;
    }


    /**
     * Skip bytes in the stream, then send the beacon
     *
     * @param byteCount number of bytes to skip
     * @return number of bytes skipped from the stream
     * @throws IOException if something goes wrong with the stream
     */
    @Override
    public long skip(long byteCount) throws IOException {
        long result  = -1;
        
        try {
            result = _inputStream.skip(byteCount);
        } catch (IOException ex) {
            sendBeacon(ex);
            throw ex;
        }
        
        // Skipped bytes count as received, since they were transferred even though the caller did
        // not see them.
        if (result < 0) {
            sendBeacon(null);
        } else {
            _bytesRead += result;
        }
        
        return result;
    }


    /**
     * Closes the stream, then send the Beacon
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        try {
            _inputStream.close();
        } finally {
            // even if we throw an exception, we will send the beacon anyway.
            sendBeacon(null);
        }
    }


    /**
     * Send the beacon with information about how many bytes were read, or if an
     * error occurred.
     *
     * @param exception thrown somewhere in the inner InputStream
     */
    private void sendBeacon(Exception exception) {
        // ensure we do not send the beacon more than once
        if (_hasSentBeacon) {
            return;
        }
        MPLog.debug(LOG_TAG, "Network stream consumed. Sending beacon now.");
        if (_beacon != null) {
            // mark the beacon as sent
            _hasSentBeacon = true;
            if (exception == null) {
                MPLog.debug(LOG_TAG, "No exception found. Ending Request with bytes: " + _bytesRead);
                _beacon.endRequestWithBytes(_bytesRead);
            } else {
                MPLog.debug(LOG_TAG, "Exception found. Ending Request with exception: " + exception);
                // The error type is chosen from the deepest cause's message, which may be null,
                // while the outer exception's message is kept as the text.
                MPNetworkErrorType errorType = MPNetworkErrorType.getNetworkExceptionForCause(getThrowableRootCauseMessage(exception));
                _beacon.setNetworkError((short) errorType.getErrorCode(), exception.getMessage());
            }
        }
    }


    /**
     * Obtain the message of the root cause of the exception thrown
     *
     * @param throwable exception thrown.
     * @return String containing the message of the root cause of the exception
     */
    private static String getThrowableRootCauseMessage(Throwable throwable) {
        // don't need to verify if throwable is null = if it is, loop will not loop
        String errorMessage = "";

        // The loop walks to the end of the cause chain. Throwable.getCause returns null when the
        // cause is itself, so the loop ends. The result is null if the deepest throwable has no
        // message.
        while (throwable != null) {
            errorMessage = throwable.getMessage();
            throwable = throwable.getCause();
        }

        return errorMessage;
    }

}
