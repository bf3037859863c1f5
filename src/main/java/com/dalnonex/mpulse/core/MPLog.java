package com.dalnonex.mpulse.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger wrapper around java.util.logging.
 */
public final class MPLog {

    /**
     * The logger tag.
     */
    private static final String LOG_TAG = "MPulse";

    /**
     * Logger.
     */
    private static final Logger Log = Logger.getLogger(MPLog.class.getName());

    /**
     * Static variable for keeping track of the enabled/disabled state of logging.
     */
    static boolean s_debug;

    /**
     * Private constructor.
     */
    private MPLog() {
        // setDebug(true) here only runs if an instance is built. Until setDebug is called, s_debug
        // keeps the boolean default of false.
        setDebug(true);
    }

    /**
     * Sets if the logging should actually be made or not.
     * Default value is false, and thus the default behavior is to not print debug statements at all.
     * 
     * @param value
     *            Whether or not the log entries should be recorded to the log.
     */
    public static void setDebug(boolean value) {
        s_debug = value;
    }

    /**
     * Returns TRUE if logging is enabled or FALSE otherwise.
     * 
     * @return Returns TRUE if logging is enabled or FALSE otherwise.
     */
    public static boolean isDebug() {
        // Only the debug methods read this flag. info, warn and error always log.
        return s_debug;
    }

    /**
     * Adds a debug message to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     */
    public static void debug(String tag, String msg) {
        // The message is built inside the check, so nothing is concatenated while debug is off.
        if (isDebug()) {
            // Debug output goes out at INFO level, so it shows under the default logger setup once
            // enabled. Format example: tag "Foo", thread "main", msg "x" gives "MPulse.Foo[main]
            // x".
            Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    /**
     * Adds a debug message to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     * @param tr
     *            Exception to add to the log.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg, tr);
        }
    }

    /**
     * Adds an info message to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     */
    public static void info(String tag, String msg) {
        // Not gated by s_debug; this always logs.
        Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg);
    }

    /**
     * Adds an error to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     */
    public static void error(String tag, String msg) {
        Log.log(Level.SEVERE, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg);
    }

    /**
     * Adds an error to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     * @param tr
     *            Throwable to log.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.log(Level.SEVERE, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg, tr);
    }

    /**
     * Add a warning to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     */
    public static void warn(String tag, String msg) {
        Log.log(Level.WARNING, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg);
    }

    /**
     * Add a warning to the logger.
     * 
     * @param tag
     *            Log tag.
     * @param msg
     *            Message to add to the log.
     * @param tr
     *            Throwable to log.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        Log.log(Level.WARNING, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + msg, tr);
    }

}
