package akamai.com.akamaimpulse;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's network: Wi-Fi connected, at all times but while a test sets a mobile network.
 * Robolectric's own default is a mobile network with no subtype name, which a device never
 * reports, and it comes back between tests, while the monitoring library keeps sending batches
 * from its own thread.
 */
@Implements(ConnectivityManager.class)
public class WifiConnectivityShadow extends ShadowConnectivityManager {

    /** While a test sets it, the only network: a mobile one (Wi-Fi is off). */
    static volatile NetworkInfo mobile;

    @Implementation
    @Override
    protected NetworkInfo getNetworkInfo(int networkType) {
        if (mobile != null) {
            return networkType == ConnectivityManager.TYPE_MOBILE ? mobile : null;
        }
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        }
        return super.getNetworkInfo(networkType);
    }
}
