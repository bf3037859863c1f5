/*
 * Supplies DataModule's DemoDataApps to Dagger: get calls provideDemoDataApps on every request, so
 * with the module's unscoped binding each call yields a new DemoDataApps, and a null result is
 * rejected.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.model.DemoDataApps;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideDemoDataAppsFactory implements Factory<DemoDataApps> {
  private final DataModule module;

  public DataModule_ProvideDemoDataAppsFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DemoDataApps get() {
    // Throws NullPointerException with this message if provideDemoDataApps returns null.
    return Preconditions.checkNotNull(
        module.provideDemoDataApps(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The same as the constructor, with the result typed as a plain Factory.
   */
  public static Factory<DemoDataApps> create(DataModule module) {
    return new DataModule_ProvideDemoDataAppsFactory(module);
  }

  /** Proxies {@link DataModule#provideDemoDataApps()}. */
  public static DemoDataApps proxyProvideDemoDataApps(DataModule instance) {
    // Unlike get, this returns the module's result without the null check.
    return instance.provideDemoDataApps();
  }
}
