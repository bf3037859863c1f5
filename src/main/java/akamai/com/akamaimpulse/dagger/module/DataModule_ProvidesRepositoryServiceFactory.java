/*
 * Supplies the RepositoryService binding from DataModule. It needs no other dependency: get calls
 * providesRepositoryService with no arguments and rejects a null result. The static proxy makes
 * the same call without that check.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.repository.RepositoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesRepositoryServiceFactory
    implements Factory<RepositoryService> {
  private final DataModule module;

  public DataModule_ProvidesRepositoryServiceFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public RepositoryService get() {
    return Preconditions.checkNotNull(
        module.providesRepositoryService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepositoryService> create(DataModule module) {
    return new DataModule_ProvidesRepositoryServiceFactory(module);
  }

  /** Proxies {@link DataModule#providesRepositoryService()}. */
  public static RepositoryService proxyProvidesRepositoryService(DataModule instance) {
    return instance.providesRepositoryService();
  }
}
