/*
 * Dagger factory that builds a new ChartColorTheme on each get() call, taking the Context from the
 * provider at that moment rather than when the factory is created.
 */
package akamai.com.akamaimpulse.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChartColorTheme_Factory implements Factory<ChartColorTheme> {
  private final Provider<Context> contextProvider;

  public ChartColorTheme_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public ChartColorTheme get() {  
    return new ChartColorTheme(contextProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<ChartColorTheme> create(Provider<Context> contextProvider) {  
    return new ChartColorTheme_Factory(contextProvider);
  }
}
