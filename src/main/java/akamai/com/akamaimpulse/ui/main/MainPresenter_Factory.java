/*
 * Builds MainPresenter instances for Dagger. Each get() pulls an API manager, a prefs manager and
 * an application context from its three providers. It constructs the presenter with them and then
 * runs the members injector on it before returning it. The static create method only wraps the
 * same four collaborators in a new factory, so callers hold a Factory and call get() whenever a
 * presenter is needed.
 */
package akamai.com.akamaimpulse.ui.main;

import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory<V extends MainActivityContract.View>
    implements Factory<MainPresenter<V>> {
  private final MembersInjector<MainPresenter<V>> mainPresenterMembersInjector;

  private final Provider<TsunamiAPIManager> managerProvider;

  private final Provider<TsunamiPrefsManager> prefsProvider;

  private final Provider<ApplicationContext> contextProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter<V>> mainPresenterMembersInjector,
      Provider<TsunamiAPIManager> managerProvider,
      Provider<TsunamiPrefsManager> prefsProvider,
      Provider<ApplicationContext> contextProvider) {
    this.mainPresenterMembersInjector = mainPresenterMembersInjector;
    this.managerProvider = managerProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainPresenter<V> get() {
    // Constructor injection comes first and field injection second, so any injected fields are set
    // on an already built presenter. Java evaluates the arguments left to right, so the providers
    // are asked in that order on every call.
    return MembersInjectors.injectMembers(
        mainPresenterMembersInjector,
        new MainPresenter<V>(
            managerProvider.get(), prefsProvider.get(), contextProvider.get()));
  }

  public static <V extends MainActivityContract.View> Factory<MainPresenter<V>> create(
      MembersInjector<MainPresenter<V>> mainPresenterMembersInjector,
      Provider<TsunamiAPIManager> managerProvider,
      Provider<TsunamiPrefsManager> prefsProvider,
      Provider<ApplicationContext> contextProvider) {
    return new MainPresenter_Factory<V>(
        mainPresenterMembersInjector, managerProvider, prefsProvider, contextProvider);
  }
}
