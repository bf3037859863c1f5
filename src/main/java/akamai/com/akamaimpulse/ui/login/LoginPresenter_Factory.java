/*
 * Builds LoginPresenter instances for dependency injection. Each get call pulls a fresh value from
 * each of the four providers and passes them to the constructor. It then runs the members injector
 * on the new object, so field injection happens after construction. The static create method is
 * the entry point that wiring code uses instead of the constructor.
 */
package akamai.com.akamaimpulse.ui.login;

import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.TsunamiNotifier;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory<V extends LoginActivityContract.View> implements Factory<LoginPresenter<V>> {
  /**
   * Applied to every presenter after it is constructed; the MembersInjectors helper hands the same
   * instance back once injection is done.
   */
  private final MembersInjector<LoginPresenter<V>> loginPresenterMembersInjector;

  private final Provider<TsunamiAPIManager> serviceProvider;

  private final Provider<TsunamiPrefsManager> pPrefsProvider;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<TsunamiNotifier> pNotifierProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter<V>> loginPresenterMembersInjector,
      Provider<TsunamiAPIManager> serviceProvider,
      Provider<TsunamiPrefsManager> pPrefsProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<TsunamiNotifier> pNotifierProvider) {
    this.loginPresenterMembersInjector = loginPresenterMembersInjector;
    this.serviceProvider = serviceProvider;
    this.pPrefsProvider = pPrefsProvider;
    this.contextProvider = contextProvider;
    this.pNotifierProvider = pNotifierProvider;
  }

  @Override
  public LoginPresenter<V> get() {
    // Provider order matches the LoginPresenter constructor parameters: API manager, prefs
    // manager, application context, then notifier. Each provider decides for itself whether
    // repeated calls share a value.
    return MembersInjectors.injectMembers(
        loginPresenterMembersInjector,
        new LoginPresenter<V>(
            serviceProvider.get(), pPrefsProvider.get(), contextProvider.get(), pNotifierProvider.get()));
  }

  public static <V extends LoginActivityContract.View> Factory<LoginPresenter<V>> create(
      MembersInjector<LoginPresenter<V>> loginPresenterMembersInjector,
      Provider<TsunamiAPIManager> serviceProvider,
      Provider<TsunamiPrefsManager> pPrefsProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<TsunamiNotifier> pNotifierProvider) {
    return new LoginPresenter_Factory<V>(
        loginPresenterMembersInjector, serviceProvider, pPrefsProvider, contextProvider, pNotifierProvider);
  }
}
