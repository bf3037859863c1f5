/*
 * Dagger factory that builds a new SummaryPresenter for any view type V each time get() is called.
 * It holds one Provider for each constructor argument plus a members injector. get() pulls a value
 * from each provider, calls the @Inject constructor, then runs member injection on the new
 * presenter before returning it. The static create() builds the factory from the same five
 * arguments.
 */
package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SummaryPresenter_Factory<V extends SummaryFragmentContract.View> implements Factory<SummaryPresenter<V>> {
  /**
   * Applied to each presenter after construction, so member injection sees an object whose
   * constructor has already run.
   */
  private final MembersInjector<SummaryPresenter<V>> summaryPresenterMembersInjector;

  private final Provider<TsunamiAPIManager> managerProvider;

  private final Provider<TsunamiPrefsManager> prefsProvider;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ChartColorTheme> themeProvider;

  public SummaryPresenter_Factory(
      MembersInjector<SummaryPresenter<V>> summaryPresenterMembersInjector,
      Provider<TsunamiAPIManager> managerProvider,
      Provider<TsunamiPrefsManager> prefsProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<ChartColorTheme> themeProvider) {
    this.summaryPresenterMembersInjector = summaryPresenterMembersInjector;
    this.managerProvider = managerProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
    this.themeProvider = themeProvider;
  }

  @Override
  public SummaryPresenter<V> get() {
    // Providers are read in constructor order: manager, prefs, context, theme. The constructor
    // then hands the manager a summary fragment and copies every theme color, so those objects
    // must be usable when get() runs.
    return MembersInjectors.injectMembers(
        summaryPresenterMembersInjector,
        new SummaryPresenter<V>(
            managerProvider.get(), prefsProvider.get(), contextProvider.get(), themeProvider.get()));
  }

  public static <V extends SummaryFragmentContract.View> Factory<SummaryPresenter<V>> create(
      MembersInjector<SummaryPresenter<V>> summaryPresenterMembersInjector,
      Provider<TsunamiAPIManager> managerProvider,
      Provider<TsunamiPrefsManager> prefsProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<ChartColorTheme> themeProvider) {
    return new SummaryPresenter_Factory<V>(
        summaryPresenterMembersInjector, managerProvider, prefsProvider, contextProvider, themeProvider);
  }
}
