/*
 * Fills the two injected fields of a LoginActivity from providers, either together through
 * injectMembers or one at a time through the static helpers. Each assignment takes a new get()
 * from its provider, so whether the activity receives a shared or a fresh presenter depends on how
 * that provider was built.
 */
package akamai.com.akamaimpulse.ui.login;

import akamai.com.akamaimpulse.data.local.ApplicationContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<LoginPresenter<LoginActivityContract.View>> mPresenterProvider;

    private final Provider<ApplicationContext> datContextProvider;

    public LoginActivity_MembersInjector(
            Provider<LoginPresenter<LoginActivityContract.View>> mPresenterProvider,
            Provider<ApplicationContext> datContextProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.datContextProvider = datContextProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<LoginPresenter<LoginActivityContract.View>> mPresenterProvider,
            Provider<ApplicationContext> datContextProvider) {
        return new LoginActivity_MembersInjector(mPresenterProvider, datContextProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // A null activity is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
        instance.datContext = datContextProvider.get();
    }

    /**
     * These helpers skip the null check, so a null instance fails only after the provider's get()
     * has already run.
     */
    public static void injectMPresenter(
            LoginActivity instance,
            Provider<LoginPresenter<LoginActivityContract.View>> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectDatContext(
            LoginActivity instance, Provider<ApplicationContext> datContextProvider) {
        instance.datContext = datContextProvider.get();
    }
}
