/*
 * Supplies TsunamiNotifier instances for injection by calling DataModule.provideTsunamiNotifier
 * with the Application taken from the injected provider. get resolves the Application on each call
 * and throws if the module returns null. The static proxy calls the module method directly and
 * does no null check.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.util.TsunamiNotifier;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideTsunamiNotifierFactory
    implements Factory<TsunamiNotifier> {
  private final DataModule module;

  private final Provider<Application> applicationProvider;

  public DataModule_ProvideTsunamiNotifierFactory(
      DataModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TsunamiNotifier get() {
    return Preconditions.checkNotNull(
        module.provideTsunamiNotifier(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TsunamiNotifier> create(
      DataModule module, Provider<Application> applicationProvider) {
    return new DataModule_ProvideTsunamiNotifierFactory(module, applicationProvider);
  }

  /** Proxies {@link DataModule#provideTsunamiNotifier(Application)}. */
  public static TsunamiNotifier proxyProvideTsunamiNotifier(
      DataModule instance, Application application) {
    return instance.provideTsunamiNotifier(application);
  }
}
