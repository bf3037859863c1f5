/*
 * Pairs a KPI with its formatted value, an optional history series, a raw numeric value and a hero
 * selection flag. Each constructor builds its own KPI, using the id as the display name unless a
 * separate name is passed.
 */
package akamai.com.akamaimpulse.data.model;

/**
 * Data class representing a KPI (akamai metric)
 */
public class KPIData {

    KPI kpi;
    String value;
    long[] history;
    /**
     * -1 means no raw value has been set; only the three-argument constructor with a long and
     * setUnformattedValue change it.
     */
    long unformattedValue = -1;
    boolean mHeroSelected;

    /**
     * The display name equals the id, and the history array is kept as passed, not copied.
     */
    public KPIData(String id, String value, long[] history) {
        this.kpi = new KPI(id, id);
        this.value = value;
        this.history = history;
    }

    public KPIData(String id, String displayNameVal, String value, long[] history) {
        this.kpi = new KPI(id, displayNameVal);
        this.value = value;
        this.history = history;
    }

    /**
     * History stays null and the raw value stays -1.
     */
    public KPIData(String id, String value) {
        this.kpi = new KPI(id, id);
        this.value = value;
    }

    public KPIData(String id) {
        this.kpi = new KPI(id, id);
        this.value = null;
        this.history = null;
    }

    public KPIData(String id, String value, long unformattedValue) {
        this.kpi = new KPI(id, id);
        this.value = value;
        this.unformattedValue = unformattedValue;
    }

    public KPI getKPI() {
        return kpi;
    }

    public void setKpi(KPI kpi) {
        this.kpi = kpi;
    }

    public String getValue() {
        return value;
    }

    public long[] getHistory() {
        return history;
    }

    /**
     * The int argument widens to long, so raw values outside int range can only be set through the
     * constructor.
     */
    public void setUnformattedValue(int unformattedValue) {
        this.unformattedValue = unformattedValue;
    }

    public long getUnformattedValue() {
        return unformattedValue;
    }

    public void setHeroSelected(boolean heroSelected) {
        mHeroSelected = heroSelected;
    }

    public boolean getHeroSelected() {
        return mHeroSelected;
    }
}
