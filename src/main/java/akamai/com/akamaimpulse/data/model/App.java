/*
 * Models one monitored app: its name, whether it is a web or app type, its API key, and two KPI
 * lists for timers and metrics. The lists can stay null until the first add call creates them.
 * Each lookup walks the whole list and keeps the last match, so with duplicate ids or names the
 * later entry wins.
 */
package akamai.com.akamaimpulse.data.model;

import java.util.ArrayList;
import java.util.Objects;

public class App {
    String name;
    String apiKey;
    AppType type;
    ArrayList<KPI> timers;
    ArrayList<KPI> metrics;

    public enum AppType{
        WEB, APP
    }

    public App(String name, AppType type, String apiKey){
        this.name = name;
        this.type = type;
        this.apiKey = apiKey;

        // Left null rather than empty, so getTimers and getMetrics return null until addTimer or
        // addMetric runs.
        timers = null;
        metrics = null;
    }

    public App(String name, AppType type, String apiKey, ArrayList<KPI> timers, ArrayList<KPI> metrics){
        this.name = name;
        this.type = type;
        this.apiKey = apiKey;
        // Keeps the given lists themselves, so later add calls also change the caller's lists.
        this.timers = timers;
        this.metrics = metrics;
    }

    public String getName(){ return name; }

    public AppType getType() { return type; }

    public String getApiKey() { return apiKey; }

    public ArrayList<KPI> getTimers(){ return timers; }

    public ArrayList<KPI> getMetrics(){ return metrics; }

    public void addTimer(KPI kpi){
        if(timers == null){
            timers = new ArrayList<>();
        }
        timers.add(kpi);
    }

    public void addMetric(KPI kpi){
        if(metrics == null){
            metrics = new ArrayList<>();
        }
        metrics.add(kpi);
    }

    public KPI getTimerById(String id){
        KPI result = null;

        if (timers != null) {
            for (KPI k : timers) {
                // Objects.equals lets a null id match a KPI whose id is null, without throwing.
                if (Objects.equals(k.id, id)) {
                    result = k;
                }
            }
        }

        return result;
    }

    public KPI getTimerByName(String name){
        KPI result = null;

        if (timers != null) {
            for (KPI k : timers) {
                if (Objects.equals(k.name, name)) {
                    result = k;
                }
            }
        }

        return result;
    }

    public KPI getMetricById(String id){
        KPI result = null;

        if(metrics != null) {
            for (KPI k : metrics) {
                // Calls equals on the argument, so id must not be null while metrics holds any
                // element.
                if (id.equals(k.getId())) {
                    result = k;
                }
            }
        }

        return result;
    }

    public KPI getMetricByName(String name) {
        KPI result = null;

        if(metrics != null) {
            for (KPI k : metrics) {
                if (Objects.equals(k.name, name)) {
                    result = k;
                }
            }
        }

        return result;
    }

    public KPI getKPI(String id){
        KPI kpi = this.getMetricById(id);

        // A timer with the same id takes precedence over a metric
        KPI timer = this.getTimerById(id);
        if(timer != null) {
            kpi = timer;
        }

        return kpi;
    }

    /**
     * Returns null, not an empty list, when there are no metrics or none has the CURRENCY data
     * type.
     */
    ArrayList<KPI> getCurrencyMetrics(){
        ArrayList<KPI> result = new ArrayList<>();

        if(metrics != null) {
            for (KPI m : metrics) {
                if (m.dataType == DataModels.KPIDataType.CURRENCY) {
                    result.add(m);
                }
            }
        }

        if(result.size()>0){
            return result;
        } else {
            return null;
        }
    }
}
