/*
 * A record within a device-token operation: a fields object built from the four value arguments,
 * together with the record type and record name strings.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class RecordBody {

    @SerializedName("fields")
    FieldsBody fields;

    @SerializedName("recordType")
    String recordType;

    @SerializedName("recordName")
    String recordName;


    public RecordBody(long userId, String deviceToken, int options, String appId, String recordType, String recordName) {
        fields = new FieldsBody(userId, deviceToken, options, appId);
        this.recordType = recordType;
        this.recordName = recordName;
    }

}
