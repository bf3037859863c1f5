package akamai.com.akamaimpulse.data.interfaces;

/**
 * Error here is java.lang.Error, not the TsunamiErrors used by the other callbacks.
 */
public interface RecordCompleted {
    /**
     * Called when a record operation has completed
     * @param error The error object (Could be null)
     */
    void onRecordOperationCompleted(Error error);
}
