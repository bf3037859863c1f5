package akamai.com.akamaimpulse.ui.main;

import akamai.com.akamaimpulse.data.interfaces.Callback;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

/**
 * MainActivity contract is used for all the methods of the presenter
 * A view is what attaches to the presenter, so all the methods for the view can be contracted
 * The called methods that presenter will call on the view are listed in the view
 * The methods that the view will call on the presenter are in the presenter section.
 */

public interface MainActivityContract {
    /**
     * Methods the presenter calls on the activity.
     */
    interface View extends IBaseView {
        //method used to get the tenant
        void getTenant();
        //takes us to Login activity
        void goToLogin();
    }
    interface Presenter <V extends IBaseView> extends MvpPresenter<V> {
        /**
         * Requests KPI data for the given reason. The callback gets either results or an error.
         */
        void doneAuthenticating(Callback callback, DataModels.InvalidateReason reason);
        /**
         * Requests data after an app change. MainPresenter always passes false as the extra flag.
         */
        void requestData(Callback callback, DataModels.InvalidateReason reason);
        //gets the preference for tenant
        String getTenantPref();
        //checks if the API token is null
        void checkIfAPITokenIsNull();
        //cancels pending network calls
        void disposeNetworkCalls();
        //store the height of the nav bar
        void storeBottomNavHeight(int height);
        //get the stored height of the nav bar
        int getHeightFromBottomNav();
    }
}
