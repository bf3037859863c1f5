/*
 * Error for the repository layer. It maps selected ErrorEnum cases to fixed text, and any other
 * case returns the message given at construction.
 */
package akamai.com.akamaimpulse.util;

public class RepositoryError extends TsunamiErrors {

    public RepositoryError(ErrorEnum errorEnum, String error_msg){
        this.error = errorEnum;
        this.msg = error_msg;
    }

    @Override
    public String getMessage() {

        // INVALID_CREDENTIALS reads "Invalid Token" here, unlike DataServiceError; unmatched cases
        // such as SERVER_ERROR return msg.
        switch (this.error) {
            case INVALID_CREDENTIALS:
                return "Invalid Token";
            case INVALID_CREDENTIALS_CASE_SENSITIVE:
                return "Invalid Credentials - Tsunami credentials are case-sensitive";
            case NOT_CONNECTED_TO_INTERNET:
                return "You are not connected to the internet";
            case ACCESS_DENIED:
                return "Access Denied";
            case MIN_TOKEN_RENEWAL:
                return "Too many token renewals";
            default: return this.msg;
        }
    }

    @Override
    public String getErrorDomain() {
        return "RepositoryService";
    }

}
