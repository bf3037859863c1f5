/*
 * Builds alert presenters for dependency injection: each get call pulls an API manager and an
 * alert manager from their providers, constructs a presenter with them, and passes it through a
 * members injector before returning it. The generic V is fixed when create or the constructor is
 * called, so one factory serves one view type.
 */
package akamai.com.akamaimpulse.ui.alerts;

import akamai.com.akamaimpulse.data.local.AlertManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AlertsPresenter_Factory<V extends AlertsFragmentContract.View> implements Factory<AlertsPresenter<V>> {
      private final MembersInjector<AlertsPresenter<V>> alertsPresenterMembersInjector;

      private final Provider<TsunamiAPIManager> pAPIManagerProvider;

      private final Provider<AlertManager> pManagerProvider;

      public AlertsPresenter_Factory(
          MembersInjector<AlertsPresenter<V>> alertsPresenterMembersInjector,
          Provider<TsunamiAPIManager> pAPIManagerProvider,
          Provider<AlertManager> pManagerProvider) {
    this.alertsPresenterMembersInjector = alertsPresenterMembersInjector;
    this.pAPIManagerProvider = pAPIManagerProvider;
    this.pManagerProvider = pManagerProvider;
  }

  @Override
  public AlertsPresenter<V> get() {
    // Each call makes a new presenter; nothing here caches it, so sharing one instance depends on
    // how the provider is scoped.
    return MembersInjectors.injectMembers(
        alertsPresenterMembersInjector,
        new AlertsPresenter<V>(pAPIManagerProvider.get(), pManagerProvider.get()));
  }

  public static <V extends AlertsFragmentContract.View> Factory<AlertsPresenter<V>> create(
      MembersInjector<AlertsPresenter<V>> alertsPresenterMembersInjector,
          Provider<TsunamiAPIManager> pAPIManagerProvider,
          Provider<AlertManager> pManagerProvider) {
    return new AlertsPresenter_Factory<V>(alertsPresenterMembersInjector, pAPIManagerProvider, pManagerProvider);
  }
}
