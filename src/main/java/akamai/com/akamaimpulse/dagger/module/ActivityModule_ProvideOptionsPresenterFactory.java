/*
 * Adapts ActivityModule.provideOptionsPresenter to a Dagger Factory. The factory keeps the module
 * and a Provider of the concrete OptionsPresenter. Each get() fetches a presenter, passes it
 * through the module, which returns it unchanged as the contract type, and checks it for null. The
 * static methods either build the factory or call the module directly.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.options.OptionsActivityContract;
import akamai.com.akamaimpulse.ui.options.OptionsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideOptionsPresenterFactory
        implements Factory<OptionsActivityContract.Presenter<OptionsActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<OptionsPresenter<OptionsActivityContract.View>> presenterProvider;

    public ActivityModule_ProvideOptionsPresenterFactory(
            ActivityModule module,
            Provider<OptionsPresenter<OptionsActivityContract.View>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public OptionsActivityContract.Presenter<OptionsActivityContract.View> get() {
        // Because the Provider is queried on each call, whether presenters are shared depends on
        // the Provider's scoping. A null throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideOptionsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OptionsActivityContract.Presenter<OptionsActivityContract.View>> create(
            ActivityModule module,
            Provider<OptionsPresenter<OptionsActivityContract.View>> presenterProvider) {
        return new ActivityModule_ProvideOptionsPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideOptionsPresenter(OptionsPresenter)}. */
    public static OptionsActivityContract.Presenter<OptionsActivityContract.View>
    proxyProvideOptionsPresenter(
            ActivityModule instance,
            OptionsPresenter<OptionsActivityContract.View> presenter) {
        // Forwards a given presenter to the module and returns the result unchecked.
        return instance.provideOptionsPresenter(presenter);
    }
}
