/*
 * Holds a metric's title and value text, with an optional type and description and a hero
 * selection flag.
 */
package akamai.com.akamaimpulse.data.model;

public class Metric {

    String mTitle;
    String mMetric;
    String mMetricType;
    String mDescription;
    boolean mGraphNeeded;
    boolean mHeroSelected;
    boolean mHeroNeeded;

    /**
     * Only the title, metric and hero flag are set here; the type and description stay null until
     * their setters run, and mGraphNeeded and mHeroNeeded keep their default of false.
     */
    public Metric(String title, String metric){
        mTitle = title;
        mMetric = metric;
        mHeroSelected = false;
    }

    public String getTitle(){
        return this.mTitle;
    }

    public void setMetric(String metric){
        this.mMetric = metric;
    }

    public String getMetric(){
        return this.mMetric;
    }

    public void setMetricType(String type){
        this.mMetricType = type;
    }

    public String getMetricType(){
        return this.mMetricType;
    }

    public void setDescription(String description){
        this.mDescription = description;
    }

    public String getDescription(){
        return this.mDescription;
    }

}
