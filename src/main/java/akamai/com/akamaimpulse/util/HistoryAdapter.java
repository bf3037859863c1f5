/*
 * Chart adapter that holds a list of float y-values built from long samples and serves them to the
 * spark line chart by index.
 */
package akamai.com.akamaimpulse.util;

import com.robinhood.spark.SparkAdapter;

import java.util.ArrayList;

public class HistoryAdapter extends SparkAdapter {
    private ArrayList<Float> yData = new ArrayList<>();
    /**
     * Replaces the whole series: old values are cleared, then each long is widened to a float in
     * array order, so {3, 7} gives y-values 3.0 and 7.0.
     */
    public void setData(long[] data) {

        if(yData.size()>0) {
            yData.clear();
        }
        for (Long value : data)
            yData.add(value.floatValue());
    }

    @Override
    public int getCount() {
        return yData.size();
    }

    @Override
    public Object getItem(int index) {
        // Indexes outside 0 to getCount() - 1 throw from ArrayList.get.
        return yData.get(index);
    }

    @Override
    public float getY(int index) {
        return yData.get(index);
    }
}
