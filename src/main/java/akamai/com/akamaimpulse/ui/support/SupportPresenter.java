/*
 * Presenter for the support fragment; it adds nothing to the base presenter and is built by
 * injection through its empty constructor.
 */
package akamai.com.akamaimpulse.ui.support;

import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import javax.inject.Inject;

public class SupportPresenter<V extends SupportFragmentContract.View> extends BasePresenter<V>
        implements SupportFragmentContract.Presenter<V> {


    @Inject
    public SupportPresenter() {
        super();
    }

}
