package akamai.com.akamaimpulse.data.model;

/**
 * The date parameters of a query: first is the date comparator ("Last", "LastHour", ...), second
 * the trailing seconds that go with "Last", or null.
 */
public class DateParam {

    private final String first;
    private final String second;

    public DateParam(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
