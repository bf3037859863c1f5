/*
 * Supplies ChartColorTheme instances to the dependency-injection graph by calling DataModule's
 * provider method with an Application from the injected provider. Each get call fetches the
 * Application again, calls the module method and rejects a null result. The static proxy calls the
 * same module method directly and skips that null check.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.local.ChartColorTheme;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideChartColorThemeFactory implements Factory<ChartColorTheme> {
  private final DataModule module;

  private final Provider<Application> applicationProvider;

  public DataModule_ProvideChartColorThemeFactory(
      DataModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChartColorTheme get() {
    // A null from provideChartColorTheme fails here, at injection time, instead of later where the
    // theme is used.
    return Preconditions.checkNotNull(
        module.provideChartColorTheme(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChartColorTheme> create(
      DataModule module, Provider<Application> applicationProvider) {
    return new DataModule_ProvideChartColorThemeFactory(module, applicationProvider);
  }

  /** Proxies {@link DataModule#provideChartColorTheme(Application)}. */
  public static ChartColorTheme proxyProvideChartColorTheme(
      DataModule instance, Application application) {
    return instance.provideChartColorTheme(application);
  }
}
