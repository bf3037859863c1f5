package akamai.com.akamaimpulse.ui.alerts;

import akamai.com.akamaimpulse.data.interfaces.AlertsRequestCallback;
import akamai.com.akamaimpulse.data.local.AlertManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.data.repository.TestRepositoryService;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.util.RepositoryError;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * This class represents the Alerts Presenter which is responsible for requesting the Alerts
 * and displaying them in the View
 * @param <V> The Fragment to be bound to the presenter
 */
public class AlertsPresenter<V extends AlertsFragmentContract.View> extends BasePresenter<V>
        implements AlertsFragmentContract.Presenter<V> {
    TsunamiAPIManager mAPIManager;
    AlertManager mManager;
    /**
     * Set by onAttach and cleared by onDetach. The request callback reads this field when the
     * request completes.
     */
    private AlertsFragmentContract.View mView;

    @Inject
    public AlertsPresenter(TsunamiAPIManager apiManager, AlertManager manager){
        mAPIManager = apiManager;
        mManager = manager;
    }

    @Override
    public void onAttach(V view){
        // Subscribes the view to the presenter so that when an API call is made,
        // we receive a callback
        mView = view;
    }

    @Override
    public void onDetach(){
        mView = null;
    }

    @Override
    public void initAlerts(){
        RepositoryService s = mAPIManager.getRepoService();

        // Only request alerts when a supported implementation of the repository service is used
        if (s instanceof TestRepositoryService || s instanceof mPulseRepositoryService) {
            mManager.requestAlerts(s, false, new AlertsRequestCallback() {
                @Override
                public void onComplete(ArrayList<Alert> alerts, RepositoryError error) {
                    // A view that detached while the request ran gets nothing.
                    if (mView == null) {
                        return;
                    }
                    // An error takes precedence. Any alerts delivered along with it are not shown.
                    if (error != null) {
                        // Display an error if something is funny
                        mView.displayError(error.getMessage());
                    } else {
                        // Otherwise show the actual alerts
                        if(alerts.size() == 0){
                            // An empty result shows this message and still passes the empty list
                            // on, so the view reports a count of 0.
                            mView.displayError("No alerts were found");
                        }

                        mView.setAlertsList(alerts);
                    }
                }
            });
        }
    }

    @Override
    public int getAlertCount(){
        // This count comes from the manager, not from the list last passed to the view.
        return mManager.getAlertCount();
    }

}
