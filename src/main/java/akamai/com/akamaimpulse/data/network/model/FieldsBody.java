/*
 * Builds the fields object of a device-token record. Each value is wrapped in its own one-field
 * object, so for example user id 42 serializes as "user_id":{"value":42}. The same pattern applies
 * to device_token, options and app_id.
 */
package akamai.com.akamaimpulse.data.network.model;

import com.google.gson.annotations.SerializedName;

public class FieldsBody {

    @SerializedName("user_id")
    UserIdBody userId;

    @SerializedName("device_token")
    DeviceTokenObject deviceToken;

    @SerializedName("options")
    OptionsBody options;

    @SerializedName("app_id")
    AppId appId;

    public FieldsBody(long userId, String deviceToken, int options, String appId) {
        this.userId = new UserIdBody(userId);
        this.deviceToken = new DeviceTokenObject(deviceToken);
        this.options = new OptionsBody(options);
        this.appId = new AppId(appId);
    }


}
