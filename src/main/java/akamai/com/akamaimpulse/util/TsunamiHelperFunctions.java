package akamai.com.akamaimpulse.util;

import akamai.com.akamaimpulse.ui.details.DetailFragment;
import akamai.com.akamaimpulse.ui.summary.SummaryFragment;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static helpers shared by the screens and services: the current summary and detail fragments,
 * the data loading/loaded flags, and number parsing checks.
 */
public class TsunamiHelperFunctions {

    private static SummaryFragment summaryFragment;
    private static DetailFragment detailFragment;
    private static boolean dataLoading = false;
    private static boolean dataLoaded = false;

    // *** Fragments ***

    public static void setSummaryFragment(SummaryFragment fragment) {
        summaryFragment = fragment;
    }

    public static SummaryFragment getSummaryFragment() {
        return summaryFragment;
    }

    public static void setDetailFragment(DetailFragment fragment) {
        detailFragment = fragment;
    }

    public static DetailFragment getDetailFragment() {
        return detailFragment;
    }

    // *** Data state ***

    public static void setDataLoading(boolean loading) {
        dataLoading = loading;
    }

    public static void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    /**
     * Data is needed while it is neither loading nor loaded.
     */
    public static boolean isDataNeeded() {
        return !dataLoading && !dataLoaded;
    }

    // *** Errors ***

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    // *** Parsing ***

    // Each check is false for null as well as for text the parser rejects, e.g. "12.9" is not a
    // long and "3.99" is not an int.
    public static boolean isParsableAsLong(String value) {
        if (value == null) {
            return false;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isParsableAsInt(String value) {
        if (value == null) {
            return false;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isParsableAsDouble(String value) {
        if (value == null) {
            return false;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
