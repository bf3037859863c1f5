/*
 * Handles Firebase instance-ID token refreshes. It reads the new token and hands it to the app's
 * data context, which stores it along with the application context.
 */
package akamai.com.akamaimpulse.util;

import akamai.com.akamaimpulse.MPulseApp;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MPulseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        // Only a non-empty token is forwarded; the data service is reached through the MPulseApp
        // singleton.
        if(!refreshedToken.equals("")){
           MPulseApp.getInstance().getDataService().getDataContext().setDeviceToken(refreshedToken, getApplicationContext());
        }
    }
}
