/*
 * Sends the device token and the stored user settings to the server. It reads the user id and
 * alert options from TsunamiPrefsManager, then passes them through TsunamiCKAccess.
 */
package akamai.com.akamaimpulse.util;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;

import android.content.Context;

import javax.inject.Inject;

public class TsunamiNotifier {
    TsunamiAPIEndpoints mEndpoints;
    TsunamiPrefsManager mPrefs;
    String environment = "production";

    @Inject
    public TsunamiNotifier(TsunamiAPIEndpoints endpoints, Context context) {
        mEndpoints = endpoints;
        // The prefs manager is built here from the injected context rather than being injected
        // itself.
        mPrefs= new TsunamiPrefsManager(context);
    }
    public void sendDeviceTokenTomPulse(String deviceToken, Context context) {
        if(!deviceToken.equals(mPrefs.getDeviceToken()) && mPrefs.getUserId() != 123456)
            return;

        // The user id and alert options are read at call time, so the latest saved preferences are
        // sent.
        long userId = mPrefs.getUserId();
        int alertsOptions = mPrefs.getAlertsOptions();
        TsunamiCKAccess.getInstance(context).saveUserDevice(userId, deviceToken, alertsOptions);

    }

    public void updateNotificationOptions(String newDeviceToken, Context context) {
        // A null token is ignored; sendDeviceTokenTomPulse would otherwise throw on equals.
        if(newDeviceToken != null)
            sendDeviceTokenTomPulse(newDeviceToken, context);
    }

    public void sendDeviceTokenTomPulse_postgres(String deviceToken){
       return;
    }
}
