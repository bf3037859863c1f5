/*
 * Presents ActivityModule.provideLoginPresenter to Dagger as a Factory of the
 * LoginActivityContract presenter interface. get() draws a LoginPresenter from presenterProvider
 * and forwards it to the module. It then returns the same object, narrowed to the contract type.
 * The static create() builds the factory, and the proxy calls the module method directly.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.login.LoginActivityContract;
import akamai.com.akamaimpulse.ui.login.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideLoginPresenterFactory
        implements Factory<LoginActivityContract.Presenter<LoginActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<LoginPresenter<LoginActivityContract.View>> presenterProvider;

    public ActivityModule_ProvideLoginPresenterFactory(
            ActivityModule module,
            Provider<LoginPresenter<LoginActivityContract.View>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LoginActivityContract.Presenter<LoginActivityContract.View> get() {
        // A null from the module makes checkNotNull throw NullPointerException with this message.
        // The Provider is asked again on every call.
        return Preconditions.checkNotNull(
                module.provideLoginPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginActivityContract.Presenter<LoginActivityContract.View>> create(
            ActivityModule module,
            Provider<LoginPresenter<LoginActivityContract.View>> presenterProvider) {
        return new ActivityModule_ProvideLoginPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideLoginPresenter(LoginPresenter)}. */
    public static LoginActivityContract.Presenter<LoginActivityContract.View>
    proxyProvideLoginPresenter(
            ActivityModule instance,
            LoginPresenter<LoginActivityContract.View> presenter) {
        // Skips both the Provider and the null check. The caller supplies the presenter.
        return instance.provideLoginPresenter(presenter);
    }
}
