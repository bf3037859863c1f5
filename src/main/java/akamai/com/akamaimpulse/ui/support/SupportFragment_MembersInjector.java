/*
 * Fills the presenter field of SupportFragment from a presenter provider. create wraps a provider
 * in an injector, and injectMembers or the static injectMPresenter assign one provider result per
 * call.
 */
package akamai.com.akamaimpulse.ui.support;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportFragment_MembersInjector
        implements MembersInjector<SupportFragment> {
    private final Provider<SupportPresenter<SupportFragmentContract.View>>
            mPresenterProvider;

    public SupportFragment_MembersInjector(
            Provider<SupportPresenter<SupportFragmentContract.View>> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SupportFragment> create(
            Provider<SupportPresenter<SupportFragmentContract.View>> mPresenterProvider) {
        return new SupportFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SupportFragment instance) {
        // A null fragment is rejected here with an explicit message, rather than failing later on
        // the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
    }

    /**
     * Does the same assignment as injectMembers, without the null check, for callers that hold no
     * injector instance.
     */
    public static void injectMPresenter(SupportFragment instance,
                                        Provider<SupportPresenter<SupportFragmentContract.View>> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
