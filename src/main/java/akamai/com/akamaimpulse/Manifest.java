package akamai.com.akamaimpulse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The name is prefixed with the app package, so it belongs to this app alone.
         */
        public static final String C2D_MESSAGE = "akamai.com.akamaimpulse.permission.C2D_MESSAGE";
    }
}
