package com.dalnonex.mpulse.android.network;

import com.dalnonex.mpulse.core.MPLog;

/**
 * Error Codes for underlying system exceptions.
 */
public enum MPNetworkErrorType {

    /**
     * Default in case nothing else fits.
     */
    UNKNOWN_NETWORK_EXCEPTION("", 1),

    /**
     * When the connection is denied.
     */
    CONNECTION_REFUSED_EXCEPTION(".*ECONNREFUSED.*", 2),

    /**
     * When the connection times out.
     */
    CONNECTION_TIMED_OUT_EXCEPTION(".*ETIMEDOUT.*", 3),

    /**
     * When the network is not reachable.
     */
    CONNECTION_NETWORK_UNREACHABLE_EXCEPTION(".*Network is unreachable.*", 4),

        /**
     * When the host is not reachable.
     */
        CONNECTION_HOST_UNREACHABLE_EXCEPTION(".*EHOSTUNREACH.*", 4),

    /**
     * When the socket connection times out with slightly different message.
     */
    CONNECTION_SOCKET_TIMEOUT_LONG_MSG("failed to connect to .* after .*", 3);

    private static final String LOG_TAG = "MPNetworkErrorType";

    /**
     * The exception string to evaluate.
     */
    private String _exceptionCause;

    /**
     * The error code to return.
     */
    private int _errorCode;

    /**
     * Constructor.
     */
    MPNetworkErrorType(String exceptionCause, int errorCode) {
        _exceptionCause = exceptionCause;
        _errorCode = errorCode;
    }

    /**
     * Get the cause.
     * 
     * @return returns the _exceptionCause
     */
    public String getExceptionCause() {
        return _exceptionCause;
    }

    /**
     * Get the errorCode.
     * 
     * @return returns the _errorCode
     */
    public int getErrorCode() {
        return _errorCode;
    }

    /**
     * Inspects the cause message string and gives the appropriat error code.
     * 
     * @param cause
     *            the message
     * @return the error code
     */
    public static MPNetworkErrorType getNetworkExceptionForCause(String cause) {
        // values() runs in declaration order and the first pattern that matches wins, so a more
        // specific entry must come before a broader one. String.matches needs the whole message to
        // match, which is why the patterns are wrapped in ".*". Several types share error code 4.
        for (MPNetworkErrorType aType : MPNetworkErrorType.values()) {
            if (cause != null && !cause.equals("") && cause.matches(aType.getExceptionCause())) {
                return aType;
            }
        }
        // A null or empty cause always lands here. The UNKNOWN pattern "" only matches the empty
        // string, and the loop rejects that, so this fallback is the only way UNKNOWN is returned.
        MPLog.debug(LOG_TAG, "No fitting errorcode found falling back to UNKNOWN_NETWORK_EXCEPTION(1)");
        return UNKNOWN_NETWORK_EXCEPTION;
    }

}
