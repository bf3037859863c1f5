/*
 * Base error type that subclasses fill and interpret. It carries an ErrorEnum code, a message, a
 * status code, a raw JSON string and an optional wrapped Error. Its fields are package-private so
 * DataServiceError and RepositoryError can set error and msg directly in their constructors. Those
 * subclasses override getMessage to use the code and override getErrorDomain to name their layer.
 */
package akamai.com.akamaimpulse.util;

/**
 * Extends java.lang.Error, so it is unchecked and is not caught by catch (Exception e).
 */
public class TsunamiErrors extends Error {
    ErrorEnum error;
    Error datError;
    int status;
    String msg;
    String json;

    public void setDatError(Error error){
        datError = error;
    }

    /**
     *
     * @param message_string error message
     */
    public void setMessage(String message_string) {
        this.msg = message_string;
    }

    /**
     *
     * @param status status code
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     *
     * @param json_string set error  json object
     */
    public void setJSON(String json_string){
        this.json = json_string;
    }

    /**
     * Subclasses override this with their own domain name.
     */
    public String getErrorDomain() {
        return "";
    }


    /**
     * Shared error codes. The subclasses give fixed messages to some of them and fall back to the
     * stored message for the rest.
     */
    public enum ErrorEnum {
        INVALID_CREDENTIALS,
        INVALID_CREDENTIALS_CASE_SENSITIVE,
        ACCESS_DENIED,
        FORBIDDEN,
        UNABLE_TO_PARSE_JSON,
        DATA_NOT_FOUND_IN_JSON,
        NO_DATA_FROM_REQUEST,
        USER_NOT_FOUND,
        TENANT_NOT_FOUND,
        UNKNOWN_TENANT,
        APP_NOT_FOUND,
        NO_APPS_FOUND_IN_TENANT,
        TIMED_OUT,
        CERTIFICATE_ERROR,
        SERVER_ERROR,
        JSON_ERROR,
        NOT_CONNECTED_TO_INTERNET,
        NETWORK_CONNECTION_LOST,
        MIN_TOKEN_RENEWAL,
        WRAPPED_ERROR,
        API_KEY_REQURED,
        NO_PAGE_GROUP_DATA,
        NO_VALUES,
        NO_ROWS_IN_DATA,
        UNABLE_TO_PARSE_JSON_DATA,
        UNABLE_TO_PARSE_JSON_VALUES,
        UNABLE_TO_PARSE_JSON_RESULT,
        HTTP_SERVER_ERROR,
        RS_ERROR,
        MPULSE_API_EXCEPTION,
    }
}
