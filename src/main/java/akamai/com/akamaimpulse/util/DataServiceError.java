/*
 * Error for the data-service layer. It maps the known ErrorEnum cases to fixed user-facing text
 * and passes any other case through with the caller's message.
 */
package akamai.com.akamaimpulse.util;

public class DataServiceError extends TsunamiErrors {

    /**
     * Stores both values on the fields inherited from TsunamiErrors; the message is used only when
     * the enum has no fixed text.
     */
    public DataServiceError(ErrorEnum errorEnum, String error_msg){
        this.error = errorEnum;
        this.msg = error_msg;
    }

    @Override
    public String getMessage() {

        // For example, TIMED_OUT always yields "The request timed out", while JSON_ERROR falls to
        // the default and returns the stored msg.
        switch (this.error) {
            case INVALID_CREDENTIALS:
                return "Invalid Credentials";
            case ACCESS_DENIED:
                return "Access Denied";
            case  TIMED_OUT:
                return "The request timed out";
            case NETWORK_CONNECTION_LOST:
                return "Network connection lost";
            case NOT_CONNECTED_TO_INTERNET:
                return "You are not connected to the internet";
            case MIN_TOKEN_RENEWAL:
                return "Too many token renewals";

            default: return this.msg;
        }
    }

    @Override
    public String getErrorDomain() {
        return "mPulseDataService";
    }
}
