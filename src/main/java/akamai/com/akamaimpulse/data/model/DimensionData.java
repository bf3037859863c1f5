/*
 * Holds reference lists for page groups, browser families and countries in both numeric and string
 * form, fixed label arrays, three alert lists, a country list and one numeric grid per time
 * window. Setters turn incoming arrays into the stored form: long arrays are boxed into fresh
 * ArrayLists and string arrays are copied. Each setter call replaces the earlier value rather than
 * adding to it. Getters return the stored object itself, so a caller that changes it changes this
 * object's state. Every settable field is null until its setter runs, and no setter needs another
 * to have been called first.
 */
package akamai.com.akamaimpulse.data.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Data setter class for Data Service components
 */
public class DimensionData {

    /**
     * Numeric page group references, null until setDemoPageGroupRefLong runs and then a new boxed
     * list on each call.
     */
    ArrayList<Long> page_group_ref_long;
    ArrayList<Long> browser_families_ref_long;
    ArrayList<Long> countries_ref_long;
    /**
     * String versions of the three reference lists, each a copy of the array given to its setter;
     * nothing here keeps their length or order in step with the matching long lists.
     */
    String[] page_group_ref_str;
    String[] browser_families_ref_str;
    String[] countries_ref_str;
    /**
     * Fixed label arrays created with each instance, and their getters return these same arrays,
     * so a caller that writes into one changes what every later getter call on this object
     * returns.
     */
    String[] connectionTypesStrings = {"(No Value)", "Cable/DSL", "Cellular", "Corporate", "Dialup", "WiFi"};
    String[] operatingSystemsStrings = {"Windows", "Mac OS X", "iOS", "Android OS", "Chrome OS", "Linux", "Unbuntu", "Windows RT", "Opera Mini", "Windows Phone", "BlackBerry OS"};
    String[] deviceTypeStrings = {"Desktop", "Mobile", "Tablet", "(No Value)"};
    String[] beaconTypesStrings = {"Page Views", "Javascript", "XHR", "Single-Page App (Soft)", "Single-Page App (Hard)", "Custom Metric", "Custom Timer", "Error"};
    /**
     * The three alert arrays are set independently of each other, and each stays null until its
     * own setter runs.
     */
    String[] alerts_one;
    String[] alerts_two;
    String[] alerts_three;
    /**
     * One grid per time window: the outer list holds rows and each inner list holds one row's
     * values in input order; rows may differ in length, since each inner list mirrors one long[]
     * of the input.
     */
    ArrayList<ArrayList<Long>> history_five_mins;
    ArrayList<ArrayList<Long>> history_thirty_mins;
    ArrayList<ArrayList<Long>> history_sixty_mins;
    ArrayList<ArrayList<Long>> history_three_hours;
    ArrayList<ArrayList<Long>> history_six_hours;
    ArrayList<ArrayList<Long>> history_twelve_hours;
    ArrayList<ArrayList<Long>> history_twenty_four_hours;
    ArrayList<ArrayList<Long>> history_three_days;
    ArrayList<ArrayList<Long>> history_seven_days;
    ArrayList<ArrayList<Long>> history_thirty_days;
    String[] all_countries;

    /**
     * Rebuilds the grid from scratch, so a second call replaces the earlier grid rather than
     * appending to it. For example, {{1, 2}, {3}} becomes [[1, 2], [3]] with boxed Long values. An
     * empty outer array gives an empty list, and a null outer array or null row throws
     * NullPointerException from the for-each.
     */
    public void setHistoryFiveMins(long[][] values) {
        history_five_mins = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        // The field is reset before the loop and filled only by this addAll, so an exception
        // part-way through leaves it as an empty list rather than a partial grid.
        history_five_mins.addAll(arrArrLong);
    }

    /**
     * Returns the stored list itself, or null if the setter has not run yet.
     */
    public ArrayList<ArrayList<Long>> getHistoryFiveMins() {
        return history_five_mins;
    }

    /**
     * Same conversion as setHistoryFiveMins, here for the thirty-minute grid; each later history
     * setter repeats it for its own window.
     */
    public void setHistoryThirtyMins(long[][] values) {
        history_thirty_mins = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_thirty_mins.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistoryThirtyMins() {
        return history_thirty_mins;
    }

    public void setHistorySixtyMins(long[][] values) {
        history_sixty_mins = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_sixty_mins.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistorySixtyMins() {
        return history_sixty_mins;
    }

    public void setHistoryThreeHours(long[][] values) {
        history_three_hours = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_three_hours.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistoryThreeHours() {
        return history_three_hours;
    }

    public void setHistorySixHours(long[][] values) {
        history_six_hours = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_six_hours.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistorySixHours() {
        return history_six_hours;
    }

    public void setHistoryTwelveHours(long[][] values) {
        history_twelve_hours = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_twelve_hours.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistoryTwelveHours() {
        return history_twelve_hours;
    }

    public void setHistoryTwentyFourHours(long[][] values) {
        history_twenty_four_hours = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_twenty_four_hours.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistoryTwentyFourHours() {
        return history_twenty_four_hours;
    }

    public void setHistoryThreeDays(long[][] values) {
        history_three_days = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_three_days.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistoryThreeDays() {
        return history_three_days;
    }

    public void setHistorySevenDays(long[][] values) {
        history_seven_days = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_seven_days.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistorySevenDays() {
        return history_seven_days;
    }

    public void setHistoryThirtyDays(long[][] values) {
        history_thirty_days = new ArrayList<>();
        ArrayList<Long> temp;
        ArrayList<ArrayList<Long>> arrArrLong = new ArrayList<>();
        for (long[] arr : values) {
            temp = new ArrayList<>();
            for (long val : arr) {
                temp.add(val);
            }
            arrArrLong.add(temp);
        }
        history_thirty_days.addAll(arrArrLong);
    }

    public ArrayList<ArrayList<Long>> getHistoryThirtyDays() {
        return history_thirty_days;
    }

    /**
     * Boxes each long into a new list in input order and replaces any earlier list; duplicates are
     * kept, and a null array throws NullPointerException.
     */
    public void setDemoPageGroupRefLong(long[] values) {
        page_group_ref_long = new ArrayList<>();
        ArrayList<Long> insert = new ArrayList<>();
        for (long i : values) {
            insert.add(i);
        }
        page_group_ref_long.addAll(insert);
    }

    /**
     * Returns the live list, so adding to or removing from it changes this object.
     */
    public ArrayList<Long> getDemoPageGroupRefLong() {
        return page_group_ref_long;
    }

    /**
     * Returns the shared label array itself, not a copy.
     */
    public String[] getBeaconTypeDemoStrings() {
        return beaconTypesStrings;
    }

    public String[] getDeviceTypeStrings() {
        return deviceTypeStrings;
    }

    public void setDemoBrowserFamiliesRefLong(long[] values) {
        browser_families_ref_long = new ArrayList<>();
        ArrayList<Long> insert = new ArrayList<>();
        for (long i : values) {
            insert.add(i);
        }
        browser_families_ref_long.addAll(insert);
    }

    public ArrayList<Long> getDemoBrowserFamiliesRefLong() {
        return browser_families_ref_long;
    }

    public void setDemoCountriesRefLong(long[] values) {
        countries_ref_long = new ArrayList<>();
        ArrayList<Long> insert = new ArrayList<>();
        for (long i : values) {
            insert.add(i);
        }
        countries_ref_long.addAll(insert);
    }

    public ArrayList<Long> getDemoCountriesRefLong() {
        return countries_ref_long;
    }

    /**
     * Stores a shallow copy, so later writes to the caller's array do not reach this object,
     * though the String elements are shared; a null argument throws NullPointerException at
     * values.length.
     */
    public void setDemoPageGroupRefStr(String[] values) {
        page_group_ref_str = Arrays.copyOf(values, values.length);
    }

    /**
     * Returns the stored copy directly, so a caller's writes to the result do show up here.
     */
    public String[] getDemoPageGroupRefStr() {
        return page_group_ref_str;
    }

    public void setDemoBrowserFamiliesRefStr(String[] values) {
        browser_families_ref_str = Arrays.copyOf(values, values.length);
    }

    public String[] getDemoBrowserFamiliesRefStr() {
        return browser_families_ref_str;
    }

    public void setDemoCountriesRefStr(String[] values) {
        countries_ref_str = Arrays.copyOf(values, values.length);
    }

    public String[] getDemoCountriesRefStr() {
        return countries_ref_str;
    }

    public String[] getConnectionTypeDemoStrings() {
        return connectionTypesStrings;
    }

    public String[] getOperatingSystemDemoStrings() {
        return operatingSystemsStrings;
    }

    /**
     * Copied the same way as the other string setters; null until the first call.
     */
    public void setAllCountries(String[] values) {
        all_countries = Arrays.copyOf(values, values.length);
    }

    public String[] getAllCountries() {
        return all_countries;
    }

    /**
     * Each alert setter copies its own array, and the three may be called in any order or not at
     * all.
     */
    public void setDemoAlertsOne(String[] values) {
        alerts_one = Arrays.copyOf(values, values.length);
    }

    public String[] getDemoAlertsOne() {
        return alerts_one;
    }

    public void setDemoAlertsTwo(String[] values) {
        alerts_two = Arrays.copyOf(values, values.length);
    }

    public String[] getDemoAlertsTwo() {
        return alerts_two;
    }

    public void setDemoAlertsThree(String[] values) {
        alerts_three = Arrays.copyOf(values, values.length);
    }

    public String[] getDemoAlertsThree() {
        return alerts_three;
    }
}
