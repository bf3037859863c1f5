package com.dalnonex.mpulse.core;

import com.dalnonex.mpulse.core.localization.Exceptions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Custom exception for MPulse internal logic.
 * All exceptions created by MPulse are localized.
 * 
 */
public class MPulseException extends RuntimeException {

    /**
     * The Log tag.
     */
    private static final String LOG_TAG = "MPulseException";

    /**
     * Reference String for exception when MPApiContext has not been initialized.
     */
    public static final String c_strMPContextNotInitialized = "MPulseException.MPContextNotInitialized";

    /**
     * Reference String for exception when MPulseInternal instance has not been initialized with API key.
     */
    public static final String c_strMPulseInternalNotInitialized = "MPulseException.MPulseInternalNotInitialized";

    /**
     * the version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference ID for the exception. This can be used to locate the localized message in the fallback list.
     */
    private String _messageId;

    /**
     * Constructor for MPulseException, requires the reference String for the exception-key, and optional values.
     * <p>
     * The ID is looked up in the {@link Exceptions} resource bundle.
     * 
     * @param messageId
     *            The key for the exception.
     * @param values
     *            Replacement values for the exception text.
     */
    public MPulseException(String messageId, Object... values) {
        // The message is resolved in a static helper because it must be ready for the super call.
        // The key is stored afterwards so callers can still identify the error when the text is
        // localized.
        super(getMessage(messageId, values));
        _messageId = messageId;
    }

    /**
     * Constructor for MPulseException, requires the reference String for the exception-key, an exception, and optional
     * values.
     * <p>
     * The ID is looked up in the {@link Exceptions} resource bundle.
     * 
     * @param messageId
     *            The key for the exception.
     * @param cause
     *            The cause exception.
     * @param values
     *            Replacement values for the exception text.
     */
    public MPulseException(String messageId, Throwable cause, Object... values) {
        // Same lookup as the other constructor, with the cause kept for stack traces.
        super(getMessage(messageId, values), cause);
        _messageId = messageId;
    }

    /**
     * Return the message ID.
     * 
     * @return returns the message Id.
     */
    public String getMessageID() {
        return _messageId;
    }

    /**
     * Looks up the localized message for the key and fills in the values.
     */
    private static String getMessage(String messageId, Object... values) {

        // Get string from resource bundle and if
        // not found, use messageId as message
        ResourceBundle bundle = ResourceBundle.getBundle(Exceptions.class.getName());
        // Only a missing key falls back to the raw key. If the bundle itself cannot be found,
        // getBundle throws MissingResourceException before this try, and it escapes the
        // constructor.
        try {
            String message = bundle.getString(messageId);
            // Placeholders are only filled when values are given, e.g. pattern "Key {0}" with
            // "abc" gives "Key abc". With no values, the pattern text is returned untouched, so
            // MessageFormat quoting such as '' is not undone.
            if (values != null && values.length > 0) {
                message = MessageFormat.format(message, values);
            }
            return message;
        } catch (MissingResourceException mre) {
            // The fallback returns the bare key and drops any values. A sentence passed as the key
            // therefore becomes the message itself.
            MPLog.warn(LOG_TAG, "No localized message for key \"" + messageId + "\".", mre);
            // fallback to key only
            return messageId;
        }
    }

}
