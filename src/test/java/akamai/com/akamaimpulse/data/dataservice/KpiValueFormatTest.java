package akamai.com.akamaimpulse.data.dataservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import akamai.com.akamaimpulse.data.model.DataModels.DurationFilter;
import akamai.com.akamaimpulse.data.model.DataModels.KPIDataType;

import static org.junit.Assert.assertEquals;

/**
 * How a KPI value reads on a tile or card: timers in ms or s, counts in K/M, cents as dollars,
 * percentages; and the points of its history line.
 */
@RunWith(RobolectricTestRunner.class)
public class KpiValueFormatTest {

    @Test
    public void valuesReadByTheirKpiType() {
        DataService service = new DataService();
        Object[][] cases = {
                {999L, KPIDataType.SECONDS, "PageLoad", "999ms"},
                {1000L, KPIDataType.SECONDS, "PageLoad", "1000ms"},
                {1860L, KPIDataType.SECONDS, "PageLoad", "1.86s"},
                {1000L, KPIDataType.NUMBER, "Beacons", "1000"},
                {1500L, KPIDataType.NUMBER, "Beacons", "1.5K"},
                {1250000L, KPIDataType.NUMBER, "Beacons", "1.2M"},
                {1250000L, KPIDataType.NUMBER, "Sessions", "1.25M"},
                {99900L, KPIDataType.CURRENCY, "CustomMetric1", "$999"},
                {865000L, KPIDataType.CURRENCY, "CustomMetric1", "$8.65K"},
                {123456789L, KPIDataType.CURRENCY, "CustomMetric1", "$1.23M"},
                {51L, KPIDataType.PERCENTAGE, "BounceRate", "51%"}};
        for (Object[] c : cases) {
            assertEquals(c[0] + " " + c[1], c[3], service.format((Long) c[0], (KPIDataType) c[1], (String) c[2]));
        }
    }

    /** A percentage history over hours loses its last 31 points, then is averaged down; a short one only its last. */
    @Test
    public void percentageHistoryTrimmedForHourWindows() {
        DataService service = new DataService();
        ArrayList<Long> points = new ArrayList<>();
        for (long i = 0; i < 250; i++) {
            points.add(i);
        }
        long[] day = service.trimHistory(points, KPIDataType.PERCENTAGE, DurationFilter.LASTTWENTYFOURHOURS);
        assertEquals(217, day[day.length - 1]);
        long[] early = service.trimHistory(new ArrayList<>(points.subList(0, 10)), KPIDataType.PERCENTAGE, DurationFilter.TODAY);
        assertEquals(9, early.length);
    }
}
