package akamai.com.akamaimpulse.data.network.model;

import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimerMetric {

    @SerializedName("id")
    String id;

    @SerializedName("history")
    ArrayList<String> history;

    @SerializedName("latest")
    String latest;

    /**
     * Filled on the first getHistory call. Later changes to history are not picked up, and it
     * stays null while history is null.
     */
    ArrayList<Long> historyLong;

    /**
     * Returns a list of the history of values for a metric.
     * Values may arrive as either longs or doubles; doubles are truncated.
     * @return list of values cast as longs
     */
    public ArrayList<Long> getHistory(){
        if(historyLong == null && history != null){
            historyLong = new ArrayList<>();
            for(String s: history){
                if(TsunamiHelperFunctions.isParsableAsLong(s)){
                    historyLong.add(Long.parseLong(s));
                }
                else {
                    // Non-long strings are truncated toward zero: "12.9" gives 12 and "-3.7" gives
                    // -3. Non-numeric strings throw.
                    double value = Double.parseDouble(s);
                    historyLong.add((long) value);
                }
            }

        }
        return historyLong;
    }

    public String getId() {
        return id;
    }

    public int getLatest() {
        if(TsunamiHelperFunctions.isParsableAsInt(latest)){
            return Integer.parseInt(latest);
        }
        // Same truncation as history: "3.99" gives 3.
        double value = Double.parseDouble(latest);
        return (int)value;
    }
}
