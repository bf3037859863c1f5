/*
 * Fills the presenter field of TenantsActivity from a presenter provider. create wraps a provider
 * in an injector, and injectMembers or the static injectMPresenter assign one provider result per
 * call.
 */
package akamai.com.akamaimpulse.ui.tenants;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TenantsActivity_MembersInjector
        implements MembersInjector<TenantsActivity> {
    private final Provider<TenantsPresenter<TenantsActivityContract.View>>
            mPresenterProvider;

    public TenantsActivity_MembersInjector(
            Provider<TenantsPresenter<TenantsActivityContract.View>> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<TenantsActivity> create(
            Provider<TenantsPresenter<TenantsActivityContract.View>> mPresenterProvider) {
        return new TenantsActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(TenantsActivity instance) {
        // A null activity is rejected here with an explicit message, rather than failing later on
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
    public static void injectMPresenter(TenantsActivity instance,
                                        Provider<TenantsPresenter<TenantsActivityContract.View>> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
