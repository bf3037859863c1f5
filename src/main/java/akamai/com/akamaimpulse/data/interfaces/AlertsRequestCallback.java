/*
 * Reports an alerts request outcome: AlertManager sends either alerts with a null error, or null
 * alerts with an error.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.util.RepositoryError;

import java.util.ArrayList;

public interface AlertsRequestCallback {
    void onComplete(ArrayList<Alert> alerts, RepositoryError error);
}
