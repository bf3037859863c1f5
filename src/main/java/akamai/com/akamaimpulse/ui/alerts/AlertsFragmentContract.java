/*
 * Pairs the alerts view, which shows either an alert list or an error text, with a presenter that
 * starts loading alerts and reports their count.
 */
package akamai.com.akamaimpulse.ui.alerts;

import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.ArrayList;

public interface AlertsFragmentContract {
    interface View extends IBaseView {
        void setAlertsList(ArrayList<Alert> mAlerts);
        void displayError(String error);
    }

    interface Presenter<V extends IBaseView> extends MvpPresenter<V>{
        void initAlerts();
        int getAlertCount();
    }
}
