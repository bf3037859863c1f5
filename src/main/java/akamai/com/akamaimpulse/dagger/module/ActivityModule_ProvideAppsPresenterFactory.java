/*
 * Wraps ActivityModule.provideAppsPresenter as a Dagger Factory. On each get(), the factory takes
 * an AppsPresenter from presenterProvider, passes it to the module and returns the result as the
 * contract type. create() builds a new factory for each call. The static proxy calls the module
 * directly.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.apps.AppsActivityContract;
import akamai.com.akamaimpulse.ui.apps.AppsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAppsPresenterFactory
        implements Factory<AppsActivityContract.Presenter<AppsActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<AppsPresenter<AppsActivityContract.View>> presenterProvider;

    public ActivityModule_ProvideAppsPresenterFactory(
            ActivityModule module,
            Provider<AppsPresenter<AppsActivityContract.View>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AppsActivityContract.Presenter<AppsActivityContract.View> get() {
        // The Provider is queried on every get(). A null from the module throws a
        // NullPointerException with this message instead of reaching the injection site.
        return Preconditions.checkNotNull(
                module.provideAppsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppsActivityContract.Presenter<AppsActivityContract.View>> create(
            ActivityModule module,
            Provider<AppsPresenter<AppsActivityContract.View>> presenterProvider) {
        return new ActivityModule_ProvideAppsPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideAppsPresenter(AppsPresenter)}. */
    public static AppsActivityContract.Presenter<AppsActivityContract.View>
    proxyProvideAppsPresenter(
            ActivityModule instance,
            AppsPresenter<AppsActivityContract.View> presenter) {
        // Unlike get(), this takes an already built presenter and returns the module's result
        // without a null check.
        return instance.provideAppsPresenter(presenter);
    }
}
