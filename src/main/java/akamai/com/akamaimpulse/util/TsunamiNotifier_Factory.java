/*
 * Dependency-injection factory for TsunamiNotifier. It holds providers for the endpoints and the
 * context and calls the injected constructor with them.
 */
package akamai.com.akamaimpulse.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TsunamiNotifier_Factory implements Factory<TsunamiNotifier> {
  private final Provider<TsunamiAPIEndpoints> pEndpointsProvider;

  private final Provider<Context> contextProvider;

  public TsunamiNotifier_Factory(
      Provider<TsunamiAPIEndpoints> pEndpointsProvider,
      Provider<Context> contextProvider) {
    this.pEndpointsProvider = pEndpointsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TsunamiNotifier get() {
    // Each get() builds a new TsunamiNotifier from fresh provider lookups; it does not cache.
    return new TsunamiNotifier(pEndpointsProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<TsunamiNotifier> create(Provider<TsunamiAPIEndpoints> pEndpointsProvider, Provider<Context> contextProvider) {
    return new TsunamiNotifier_Factory(pEndpointsProvider, contextProvider);
  }
}
