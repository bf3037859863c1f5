/*
 * Serializes an operationType string plus a record. The record is built here from the remaining
 * constructor arguments.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class OperationsObject {

    @SerializedName("operationType")
    String operationType;

    @SerializedName("record")
    RecordBody body;


    /**
     * All arguments except operationType are passed straight into a new RecordBody.
     */
    public OperationsObject(String operationType, long userId, String deviceToken, int options, String appId, String recordType, String recordName) {
        this.operationType = operationType;
        body = new RecordBody(userId, deviceToken, options, appId,
                recordType, recordName);
    }
}
