/*
 * Adapts AppModule.provideTsunamiAPIService to a Dagger Factory. On each get(), it pulls the
 * Application from applicationProvider and passes it to the module, which returns its cached
 * TsunamiAPIManager.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTsunamiAPIServiceFactory
        implements Factory<TsunamiAPIManager> {
    private final AppModule module;

    private final Provider<Application> applicationProvider;

    public AppModule_ProvideTsunamiAPIServiceFactory(
            AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public TsunamiAPIManager get() {
        // The module caches the manager, so repeated get() calls return the same
        // TsunamiAPIManager. A null result would throw NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideTsunamiAPIService(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TsunamiAPIManager> create(
            AppModule module, Provider<Application> applicationProvider) {
        return new AppModule_ProvideTsunamiAPIServiceFactory(module, applicationProvider);
    }

    /** Proxies {@link AppModule#provideTsunamiAPIService(Application)}. */
    public static TsunamiAPIManager proxyProvideTsunamiAPIService(
            AppModule instance, Application application) {
        // Calls the module directly with a given Application and skips the null check done in
        // get().
        return instance.provideTsunamiAPIService(application);
    }
}
