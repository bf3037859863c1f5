package akamai.com.akamaimpulse.ui.apitokeninfo;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

/**
 * Interface used for establishing
 * contract between the APITokenInfoActivity and
 * the APITokenPresenter.
 */
public interface APITokenActivityContract {


    /**
     * Adds nothing to IBaseView; this screen needs no calls beyond the base view set.
     */
    interface View extends IBaseView {

    }


    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {

    }
}
