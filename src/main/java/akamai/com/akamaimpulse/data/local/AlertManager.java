/*
 * Fetches alerts through a RepositoryService and keeps the last successful list in memory, along
 * with its size. A non-refresh call with a cache answers at once with a copy, then still queries
 * the service, so the caller's callback can fire twice. A refresh call empties the cache first.
 * Errors are forwarded with a null list and leave the cache as it was.
 */
package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.data.interfaces.AlertsRequestCallback;
import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.util.RepositoryError;

import java.util.ArrayList;

// Class for managing the retrieval of alert feed data
// It keeps a cache of the last received alerts.

public class AlertManager{

    /**
     * Size of the last successful response; it stays 0 until one arrives and is not reset by a
     * refresh or an error.
     */
    private int alertCount;
    ArrayList<Alert> mAlerts = new ArrayList<>();

    public void requestAlerts(RepositoryService service, boolean refresh, AlertsRequestCallback mCallback) {

        if(refresh) {
            mAlerts = new ArrayList<>();
        } else if(mAlerts!=null && mAlerts.size()>0) {
            mCallback.onComplete(new ArrayList<>(mAlerts),null);
        }

        service.alertsRequest(new AlertsRequestCallback() {
            @Override
            public void onComplete(ArrayList<Alert> alerts, RepositoryError error) {
                if (error != null) {
                    System.out.println("Error requesting alerts: "+error.getMessage());
                    mCallback.onComplete(null, error);
                } else {
                    alertCount = alerts.size();
                    if(mAlerts.size()>0) {
                        mAlerts.clear();
                    }
                    mAlerts.addAll(alerts);
                    // The caller receives the service's own list, not the cached copy.
                    mCallback.onComplete(alerts, null);
                }
            }
        });
    }

    public int getAlertCount() { return alertCount; }

}
