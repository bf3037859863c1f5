/*
 * Adapts ActivityModule.provideDimensionsPresenter to a Dagger Factory. It holds the module and a
 * Provider of the concrete DimensionsPresenter. On each get(), it pulls a presenter from the
 * Provider, passes it through the module method and returns it as the DimensionsActivityContract
 * presenter interface.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivityContract;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideDimensionsPresenterFactory
        implements Factory<DimensionsActivityContract.Presenter<DimensionsActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<DimensionsPresenter<DimensionsActivityContract.View>>
    presenterProvider;

    public ActivityModule_ProvideDimensionsPresenterFactory(
            ActivityModule module,
            Provider<DimensionsPresenter<DimensionsActivityContract.View>>
                    presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DimensionsActivityContract.Presenter<DimensionsActivityContract.View> get() {
        // The order matters: presenterProvider.get() runs first, then the module call. A null
        // result then fails with a NullPointerException that carries this message.
        return Preconditions.checkNotNull(
                module.provideDimensionsPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DimensionsActivityContract.Presenter<DimensionsActivityContract.View>> create(
            ActivityModule module,
            Provider<DimensionsPresenter<DimensionsActivityContract.View>>
                    presenterProvider) {
        // Each call returns a new factory instance around the same module and provider.
        return new ActivityModule_ProvideDimensionsPresenterFactory(
                module, presenterProvider);
    }

    /**
     * Proxies {@link ActivityModule#provideDimensionsPresenter(DimensionsPresenter)}.
     */
    public static DimensionsActivityContract.Presenter<DimensionsActivityContract.View>
    proxyProvideDimensionsPresenter(
            ActivityModule instance,
            DimensionsPresenter<DimensionsActivityContract.View> presenter) {
        // Takes a presenter the caller already has and calls the module with it, with no provider
        // lookup and no null check.
        return instance.provideDimensionsPresenter(presenter);
    }
}
