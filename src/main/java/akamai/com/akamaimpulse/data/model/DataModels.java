/*
 * Groups the enums shared across the data layer (KPI data types, filter kinds, invalidation
 * reasons, duration choices and hero types) with a helper that lists the filter types minus one.
 */
package akamai.com.akamaimpulse.data.model;

import java.util.ArrayList;

public class DataModels {

    public enum KPIDataType {
        NUMBER, CURRENCY, PERCENTAGE, SECONDS
    }

    public enum FilterType {
        DURATION, PERCENTILE, BEACONTYPE, PAGEGROUP, DEVICETYPE, BROWSERFAMILY, BROWSER, COUNTRY, CONNECTIONTYPE, OSFAMILY
    }

    public enum InvalidateReason {
        INITIALLOAD, APPCHANGE, TENANTCHANGE, OPTIONCHANGE, HEROCHANGE, DATACHANGE,
        DIMENSIONSFILTERCHANGE, PAGEVIEWDATACHANGE, TIMERORDER, METRICORDER, REFRESHDATA,
        INVALIDPAGEGROUPDATA, INVALIDATEDATA, INVALIDATEALL
    }

    public enum DurationFilter {
        TODAY, LASTFIVEMINUTES, LASTTHIRTYMINUTES, LASTSIXTYMINUTES, LASTTHREEHOURS, LASTSIXHOURS, LASTTWELVEHOURS, LASTTWENTYFOURHOURS, LASTTHREEDAYS, LASTSEVENDAYS, LASTTHIRTYDAYS
    }

    /**
     * TsunamiPrefsManager stores these by name() and sizes its hero order array for exactly these
     * three constants.
     */
    public enum HeroType {
        TIMER, TRAFFIC, METRIC
    }

    /**
     * Cached once, because values() returns a new array on every call.
     */
    public static FilterType[] allValues = FilterType.values();
    /**
     * Returns a new list in declaration order without the excluded type; excluding DURATION gives
     * the nine types from PERCENTILE to OSFAMILY, and a null argument excludes nothing.
     */
    public static ArrayList<FilterType> allValues(FilterType exclude){
        ArrayList<FilterType> output = new ArrayList<>();
        for (int i = 0; i < allValues.length; i++) {
            if(allValues[i] != exclude) {
                output.add(allValues[i]);
            }
        }

        return output;
    }
}
