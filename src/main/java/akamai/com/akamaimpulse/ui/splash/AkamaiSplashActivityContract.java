/*
 * Pairs a splash view that can open the login screen with a presenter that schedules that call.
 */
package akamai.com.akamaimpulse.ui.splash;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

public interface AkamaiSplashActivityContract {

    interface View extends IBaseView {
        public void goToLoginActivity();
    }

    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
        public void delayLoginActivity();

    }
}
