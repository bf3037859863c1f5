package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivtyContract;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the splash presenter binding. The contract name is spelled
 * AkamaiSplashActivtyContract and must stay that way to match the referenced type.
 */
public final class ActivityModule_ProvideSplashPresenterFactory
        implements Factory<
        AkamaiSplashActivtyContract.Presenter<AkamaiSplashActivtyContract.View>> {
    private final ActivityModule module;

    private final Provider<AkamaiSplashPresenter<AkamaiSplashActivtyContract.View>>
    presenterProvider;

    public ActivityModule_ProvideSplashPresenterFactory(
            ActivityModule module,
            Provider<AkamaiSplashPresenter<AkamaiSplashActivtyContract.View>>
                    presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AkamaiSplashActivtyContract.Presenter<AkamaiSplashActivtyContract.View> get() {
        // Each call fetches a presenter from presenterProvider and caches nothing here. A null
        // from the non-@Nullable module method throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideSplashPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AkamaiSplashActivtyContract.Presenter<AkamaiSplashActivtyContract.View>> create(
            ActivityModule module,
            Provider<AkamaiSplashPresenter<AkamaiSplashActivtyContract.View>>
                    presenterProvider) {
        return new ActivityModule_ProvideSplashPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideSplashPresenter(AkamaiSplashPresenter)}. */
    public static AkamaiSplashActivtyContract.Presenter<AkamaiSplashActivtyContract.View> proxyProvideSplashPresenter(
            ActivityModule instance,
            AkamaiSplashPresenter<AkamaiSplashActivtyContract.View> presenter) {
        // This calls the module method directly, without a Provider or the null check.
        return instance.provideSplashPresenter(presenter);
    }
}
