/*
 * Exposes ActivityModule.provideSplashPresenter to Dagger as a Factory of the
 * AkamaiSplashActivityContract presenter interface. It holds the module and a Provider of the
 * concrete AkamaiSplashPresenter. Each get() pulls one presenter from that Provider, hands it to
 * the module, and returns the module's result after a null check. create() wraps the same pair in
 * a new factory. The proxy calls the module with a presenter the caller supplies.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivityContract;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Factory for the splash presenter binding. */
public final class ActivityModule_ProvideSplashPresenterFactory
        implements Factory<
        AkamaiSplashActivityContract.Presenter<AkamaiSplashActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>>
    presenterProvider;

    public ActivityModule_ProvideSplashPresenterFactory(
            ActivityModule module,
            Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>>
                    presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AkamaiSplashActivityContract.Presenter<AkamaiSplashActivityContract.View> get() {
        // The Provider runs first on each get(). If the module then returns null, checkNotNull
        // throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideSplashPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AkamaiSplashActivityContract.Presenter<AkamaiSplashActivityContract.View>> create(
            ActivityModule module,
            Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>>
                    presenterProvider) {
        // Returns a new instance each time. Sharing, if any, is the caller's concern.
        return new ActivityModule_ProvideSplashPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideSplashPresenter(AkamaiSplashPresenter)}. */
    public static AkamaiSplashActivityContract.Presenter<AkamaiSplashActivityContract.View> proxyProvideSplashPresenter(
            ActivityModule instance,
            AkamaiSplashPresenter<AkamaiSplashActivityContract.View> presenter) {
        // Bypasses both the Provider and the null check applied in get().
        return instance.provideSplashPresenter(presenter);
    }
}
