/*
 * Creates AppsPresenter instances for Dagger: each get asks the three providers for the manager,
 * prefs and context, in that order, passes them to the presenter's constructor, then runs the
 * members injector on the new object before handing it out.
 */
package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds an AppsPresenter through its constructor, then runs the members injector over the new
 * instance, so any field injection comes after construction.
 */
public final class AppsPresenter_Factory<V extends AppsActivityContract.View>
    implements Factory<AppsPresenter<V>> {
  /**
   * MembersInjectors.injectMembers gives back the same instance it was passed, which is why get
   * can return its result directly.
   */
  private final MembersInjector<AppsPresenter<V>> appsPresenterMembersInjector;

  /**
   * Providers are held rather than their values, so each get asks them anew; whether that yields a
   * shared object depends on the binding's scope, e.g. DataModule makes the prefs manager a
   * singleton.
   */
  private final Provider<TsunamiAPIManager> managerProvider;

  private final Provider<TsunamiPrefsManager> prefsProvider;

  private final Provider<ApplicationContext> contextProvider;

  public AppsPresenter_Factory(
      MembersInjector<AppsPresenter<V>> appsPresenterMembersInjector,
      Provider<TsunamiAPIManager> managerProvider,
      Provider<TsunamiPrefsManager> prefsProvider,
      Provider<ApplicationContext> contextProvider) {
    this.appsPresenterMembersInjector = appsPresenterMembersInjector;
    this.managerProvider = managerProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppsPresenter<V> get() {
    return MembersInjectors.injectMembers(
        appsPresenterMembersInjector,
        new AppsPresenter<V>(
            managerProvider.get(), prefsProvider.get(), contextProvider.get()));
  }

  /**
   * V is fixed only at this call, so one factory class serves any view type that extends the
   * contract.
   */
  public static <V extends AppsActivityContract.View> Factory<AppsPresenter<V>> create(
      MembersInjector<AppsPresenter<V>> appsPresenterMembersInjector,
      Provider<TsunamiAPIManager> managerProvider,
      Provider<TsunamiPrefsManager> prefsProvider,
      Provider<ApplicationContext> contextProvider) {
    return new AppsPresenter_Factory<V>(
        appsPresenterMembersInjector, managerProvider, prefsProvider, contextProvider);
  }
}
