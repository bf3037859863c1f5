/*
 * Supplies DetailPresenter instances through Dagger. Each get() call takes one value from each of
 * the three providers, passes them to the presenter's constructor, then runs the members injector
 * on the new object. Every call builds a new presenter, so two presenters share only what the
 * providers themselves hand out.
 */
package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DetailPresenter_Factory<V extends DetailFragmentContract.View> implements Factory<DetailPresenter<V>> {
  private final MembersInjector<DetailPresenter<V>> detailPresenterMembersInjector;
  private final Provider<TsunamiAPIManager> managerProvider;
  private final Provider<TsunamiPrefsManager> kpiSettingsProvider;
  private final Provider<ChartColorTheme> themeProvider;

  public DetailPresenter_Factory(MembersInjector<DetailPresenter<V>> detailPresenterMembersInjector, Provider<TsunamiAPIManager> managerProvider, Provider<TsunamiPrefsManager> kpiSettingsProvider, Provider<ChartColorTheme> themeProvider) {
    this.detailPresenterMembersInjector = detailPresenterMembersInjector;
    this.managerProvider = managerProvider;
    this.kpiSettingsProvider = kpiSettingsProvider;
    this.themeProvider = themeProvider;
  }

  @Override
  public DetailPresenter<V> get() {
    // The constructor runs before members injection, so its setDetailFragment call and its first
    // copy of the theme colors are already done when injectMembers sees the object.
    return MembersInjectors.injectMembers(detailPresenterMembersInjector, new DetailPresenter<V>(managerProvider.get(), kpiSettingsProvider.get(), themeProvider.get()));
  }

  /**
   * Returns the Factory interface, so callers never depend on this concrete class.
   */
  public static <V extends DetailFragmentContract.View> Factory<DetailPresenter<V>> create(MembersInjector<DetailPresenter<V>> detailPresenterMembersInjector, Provider<TsunamiAPIManager> managerProvider, Provider<TsunamiPrefsManager> kpiSettingsProvider, Provider<ChartColorTheme> themeProvider) {    return new DetailPresenter_Factory<V>(detailPresenterMembersInjector, managerProvider, kpiSettingsProvider, themeProvider);
  }
}
