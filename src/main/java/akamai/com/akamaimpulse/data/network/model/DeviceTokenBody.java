/*
 * Top-level request body for postDeviceToken. The constructor builds the whole nested chain at
 * once, OperationsObject then RecordBody then FieldsBody, so the JSON nests as operations, then
 * record, then fields.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenBody {

    @SerializedName("operations")
    OperationsObject operations;

    /**
     * Despite its name, the operations argument becomes OperationsObject's operationType string.
     */
    public DeviceTokenBody(String operations, long userId, String deviceToken, int options, String appId, String recordType, String recordName) {
         this.operations = new OperationsObject(operations, userId, deviceToken, options, appId,
                                                recordType, recordName);
    }
}
