/*
 * Builds DimensionsPresenter instances for Dagger. get constructs a new presenter from the current
 * values of the API-manager and prefs providers, then runs the members injector over it to fill
 * any injected fields. Nothing is cached, so each get call yields a fresh presenter. The static
 * create method only wraps the constructor.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DimensionsPresenter_Factory<V extends DimensionsActivityContract.View>
    implements Factory<DimensionsPresenter<V>> {
  private final MembersInjector<DimensionsPresenter<V>> dimensionsPresenterMembersInjector;

  private final Provider<TsunamiAPIManager> pAPIServiceProvider;

  private final Provider<TsunamiPrefsManager> prefsProvider;

  public DimensionsPresenter_Factory(
      MembersInjector<DimensionsPresenter<V>> dimensionsPresenterMembersInjector,
      Provider<TsunamiAPIManager> pAPIServiceProvider,
      Provider<TsunamiPrefsManager> prefsProvider) {
    this.dimensionsPresenterMembersInjector = dimensionsPresenterMembersInjector;
    this.pAPIServiceProvider = pAPIServiceProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public DimensionsPresenter<V> get() {
    // Constructor injection comes first and field injection second, so injected fields are set
    // only after the constructor has run; the presenter passed through injectMembers is what get
    // returns.
    return MembersInjectors.injectMembers(
        dimensionsPresenterMembersInjector,
        new DimensionsPresenter<V>(pAPIServiceProvider.get(), prefsProvider.get()));
  }

  public static <V extends DimensionsActivityContract.View>
      Factory<DimensionsPresenter<V>> create(
          MembersInjector<DimensionsPresenter<V>> dimensionsPresenterMembersInjector,
          Provider<TsunamiAPIManager> pAPIServiceProvider,
          Provider<TsunamiPrefsManager> prefsProvider) {
    return new DimensionsPresenter_Factory<V>(
        dimensionsPresenterMembersInjector, pAPIServiceProvider, prefsProvider);
  }
}
