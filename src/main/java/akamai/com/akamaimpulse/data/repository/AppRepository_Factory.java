/*
 * Dagger-style factory that builds a new AppRepository on every get() call, taking one value from
 * each of its two Providers; create only wraps the providers in a new factory.
 */
package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.local.DemoDataStore;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory for creating [AppRepository] objects.
 */
public final class AppRepository_Factory implements Factory<AppRepository> {
  private final Provider<TsunamiAPIManager> apiServiceProvider;
  private final Provider<DemoDataStore> pDemoDataStoreProvider;

  public AppRepository_Factory(Provider<TsunamiAPIManager> apiServiceProvider,  Provider<DemoDataStore> pDemoDataStoreProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.pDemoDataStoreProvider = pDemoDataStoreProvider;
  }

  @Override
  public AppRepository get() {
    // Both providers are asked again on each call, so whether repositories share one
    // TsunamiAPIManager or DemoDataStore depends on how those providers are scoped, not on this
    // factory.
    return new AppRepository(apiServiceProvider.get(),
                             pDemoDataStoreProvider.get());
  }

  public static Factory<AppRepository> create(
      Provider<TsunamiAPIManager> apiServiceProvider, Provider<DemoDataStore> pDemoDataStoreProvider) {
    return new AppRepository_Factory(apiServiceProvider, pDemoDataStoreProvider);
  }
}
