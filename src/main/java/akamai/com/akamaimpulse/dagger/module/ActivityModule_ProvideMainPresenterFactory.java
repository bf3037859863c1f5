/*
 * Wraps ActivityModule.provideMainPresenter as a Dagger Factory. Each get() takes a MainPresenter
 * from presenterProvider, runs it through the module and returns it as the MainActivityContract
 * presenter interface. create() builds a new factory. The static proxy calls the module method
 * with a presenter the caller provides.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.main.MainActivityContract;
import akamai.com.akamaimpulse.ui.main.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideMainPresenterFactory
        implements Factory<MainActivityContract.Presenter<MainActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<MainPresenter<MainActivityContract.View>> presenterProvider;

    public ActivityModule_ProvideMainPresenterFactory(
            ActivityModule module,
            Provider<MainPresenter<MainActivityContract.View>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MainActivityContract.Presenter<MainActivityContract.View> get() {
        // presenterProvider.get() is evaluated before the module call. A null module result throws
        // NullPointerException with this message rather than reaching the injection site.
        return Preconditions.checkNotNull(
                module.provideMainPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainActivityContract.Presenter<MainActivityContract.View>> create(
            ActivityModule module,
            Provider<MainPresenter<MainActivityContract.View>> presenterProvider) {
        return new ActivityModule_ProvideMainPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideMainPresenter(MainPresenter)}. */
    public static MainActivityContract.Presenter<MainActivityContract.View>
    proxyProvideMainPresenter(
            ActivityModule instance,
            MainPresenter<MainActivityContract.View> presenter) {
        // No null check here, unlike get().
        return instance.provideMainPresenter(presenter);
    }
}
