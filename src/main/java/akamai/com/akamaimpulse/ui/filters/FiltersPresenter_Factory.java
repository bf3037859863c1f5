/*
 * Supplies FiltersPresenter instances to Dagger. get() takes a prefs manager and an API manager
 * from their providers, builds a new presenter with them, and passes it through the members
 * injector before returning it. The static create() wraps the same three dependencies in a
 * factory.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FiltersPresenter_Factory<V extends FiltersActivityContract.View> implements Factory<FiltersPresenter<V>> {
  private final MembersInjector<FiltersPresenter<V>> filtersPresenterMembersInjector;

  private final Provider<TsunamiPrefsManager> prefsManagerProvider;

  private final Provider<TsunamiAPIManager> managerProvider;

  public FiltersPresenter_Factory(
      MembersInjector<FiltersPresenter<V>> filtersPresenterMembersInjector,
      Provider<TsunamiPrefsManager> prefsManagerProvider,
      Provider<TsunamiAPIManager> managerProvider) {
    this.filtersPresenterMembersInjector = filtersPresenterMembersInjector;
    this.prefsManagerProvider = prefsManagerProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public FiltersPresenter<V> get() {
    // Each call builds a new presenter. Its constructor reads the app type from the API manager at
    // that moment and replaces the static selected-filter list, so earlier presenters lose their
    // selections.
    return MembersInjectors.injectMembers(
        filtersPresenterMembersInjector,
        new FiltersPresenter<V>(prefsManagerProvider.get(), managerProvider.get()));
  }

  public static <V extends FiltersActivityContract.View> Factory<FiltersPresenter<V>> create(
      MembersInjector<FiltersPresenter<V>> filtersPresenterMembersInjector,
      Provider<TsunamiPrefsManager> prefsManagerProvider,
      Provider<TsunamiAPIManager> managerProvider) {
    return new FiltersPresenter_Factory<V>(
        filtersPresenterMembersInjector, prefsManagerProvider, managerProvider);
  }
}
