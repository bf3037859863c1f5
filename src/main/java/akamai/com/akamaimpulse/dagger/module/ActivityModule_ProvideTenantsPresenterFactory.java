/*
 * Wraps ActivityModule.provideTenantsPresenter in a Dagger Factory. The factory holds the module
 * and a Provider of the concrete TenantsPresenter. On each get(), it draws a presenter, passes it
 * through the module method and returns it as the TenantsActivityContract presenter interface.
 * create() builds a new factory. The static proxy calls the module directly.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.tenants.TenantsActivityContract;
import akamai.com.akamaimpulse.ui.tenants.TenantsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideTenantsPresenterFactory
        implements Factory<TenantsActivityContract.Presenter<TenantsActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<TenantsPresenter<TenantsActivityContract.View>> presenterProvider;

    public ActivityModule_ProvideTenantsPresenterFactory(
            ActivityModule module,
            Provider<TenantsPresenter<TenantsActivityContract.View>>
                    presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public TenantsActivityContract.Presenter<TenantsActivityContract.View> get() {
        // Asks the Provider again on each call. A null from the module raises NullPointerException
        // with this message instead of being injected.
        return Preconditions.checkNotNull(
                module.provideTenantsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TenantsActivityContract.Presenter<TenantsActivityContract.View>> create(
            ActivityModule module,
            Provider<TenantsPresenter<TenantsActivityContract.View>>
                    presenterProvider) {
        return new ActivityModule_ProvideTenantsPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideTenantsPresenter(TenantsPresenter)}. */
    public static TenantsActivityContract.Presenter<TenantsActivityContract.View>
    proxyProvideTenantsPresenter(
            ActivityModule instance,
            TenantsPresenter<TenantsActivityContract.View> presenter) {
        // Returns the module's result for a caller-supplied presenter without the null check used
        // in get().
        return instance.provideTenantsPresenter(presenter);
    }
}
