/*
 * Builds a DemoDataStore for dependency injection from a held Context provider.
 */
package akamai.com.akamaimpulse.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DemoDataStore_Factory implements Factory<DemoDataStore> {
  private final Provider<Context> contextProvider;

  public DemoDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DemoDataStore get() {
    // Each call builds a new store, so the constructor reads the demo asset files again every
    // time.
    return new DemoDataStore(contextProvider.get());
  }

  public static Factory<DemoDataStore> create(Provider<Context> contextProvider) {
    return new DemoDataStore_Factory(contextProvider);
  }
}
