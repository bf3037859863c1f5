package akamai.com.akamaimpulse.ui.support;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

/**
 * This specifies the contract between the view and the presenter for fragment SupportFragment.
 */
public interface SupportFragmentContract {

    /**
     * Neither interface declares members beyond the base view and presenter contracts.
     */
    interface View extends IBaseView {
    }

    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
    }
}
