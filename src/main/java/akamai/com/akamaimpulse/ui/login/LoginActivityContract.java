/*
 * Declares the two sides of the login screen. The View is what the presenter drives through
 * loading, error, token and navigation callbacks. The Presenter is what the screen calls to log in
 * with a token, look up the tenant and user, reach stored preferences, reset state and cancel
 * network calls. Both extend the shared IBaseView and MvpPresenter contracts, and the presenter is
 * typed by the view it is attached to.
 */
package akamai.com.akamaimpulse.ui.login;

import akamai.com.akamaimpulse.data.interfaces.InitializeTenantCompletionCallback;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.Token;
import akamai.com.akamaimpulse.data.model.UserInfo;
import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import android.content.Context;

public interface LoginActivityContract {

    interface View extends IBaseView {

        void goToMainActivity();

        void showError(String message);

        void showToken(Token token);

        void showLoading();

        void hideLoading();

    }

    interface Presenter<V extends IBaseView> extends MvpPresenter<V>
    {
        /**
         * The context is passed down to the data services that a successful login creates.
         */
        void login(String token, Context context);

        String getTokenForEdit();

        TsunamiPrefsManager getPrefs();

        void initializeTenant(String tenant, InitializeTenantCompletionCallback callback);

        void initializeUser(UserInfo user);

        void checkMultiTenant();

        void setTenant(String tenant);

        void useDemoData();

        void resetStuff();

        void disposeNetworkCalls();

    }
}
