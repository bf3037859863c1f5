/*
 * Supplies TsunamiPrefsManager instances for injection by passing the provided Application to
 * DataModule.providePrefsManager. The get method asks the provider for the Application on every
 * call and fails if the module returns null. create only wraps its arguments, and the static proxy
 * calls the module method without the null check.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePrefsManagerFactory
    implements Factory<TsunamiPrefsManager> {
  private final DataModule module;

  private final Provider<Application> appProvider;

  public DataModule_ProvidePrefsManagerFactory(
      DataModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public TsunamiPrefsManager get() {
    return Preconditions.checkNotNull(
        module.providePrefsManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TsunamiPrefsManager> create(
      DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvidePrefsManagerFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#providePrefsManager(Application)}. */
  public static TsunamiPrefsManager proxyProvidePrefsManager(
      DataModule instance, Application app) {
    return instance.providePrefsManager(app);
  }
}
