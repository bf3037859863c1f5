/*
 * Holds a metric's id, display name, data type and description, and fills in defaults when the
 * type or description is missing.
 */
package akamai.com.akamaimpulse.data.model;

/**
 * Class respresenting a KPI (akamai metric)
 */
public class KPI {

    String id;
    String name;
    String description;
    DataModels.KPIDataType dataType;

    /**
     * A null type falls back to NUMBER, and a null or empty description falls back to a
     * placeholder text.
     */
    public KPI(String id, String name, DataModels.KPIDataType dataType, String description) {
        this.id = id;
        this.name = name;
        this.dataType = dataType != null ? dataType : DataModels.KPIDataType.NUMBER;
        this.description = description != null && !description.equals("") ? description : "No description provided";
    }

    /**
     * Always sets NUMBER and a lowercase placeholder, which differs in case from the four-argument
     * constructor's fallback text.
     */
    public KPI(String id, String name) {
        this.id = id;
        this.name = name;
        this.dataType = DataModels.KPIDataType.NUMBER;
        this.description = "no description provided";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DataModels.KPIDataType getKPIDataType() {
        return dataType;
    }

    /**
     * Stores the value as given, with no NUMBER fallback for null.
     */
    public void setDataType(DataModels.KPIDataType dataType) {
        this.dataType = dataType;
    }

    public String getDescription() {
        return description;
    }
}
