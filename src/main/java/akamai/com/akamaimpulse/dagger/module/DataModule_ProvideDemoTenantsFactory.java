package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.model.DemoDataApps;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no dependencies; each get() asks the module for a DemoDataApps value.
 */
public final class DataModule_ProvideDemoTenantsFactory implements Factory<DemoDataApps> {
  private final DataModule module;

  public DataModule_ProvideDemoTenantsFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DemoDataApps get() {
    // Throws NullPointerException with this message if provideDemoTenants returns null.
    return Preconditions.checkNotNull(
        module.provideDemoTenants(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DemoDataApps> create(DataModule module) {
    return new DataModule_ProvideDemoTenantsFactory(module);
  }

  /** Proxies {@link DataModule#provideDemoTenants()}. */
  public static DemoDataApps proxyProvideDemoTenants(DataModule instance) {
    // No null check on this path.
    return instance.provideDemoTenants();
  }
}
