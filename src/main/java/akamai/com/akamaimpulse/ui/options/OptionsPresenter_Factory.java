/*
 * Builds OptionsPresenter instances for Dagger. Each get() constructs a presenter from the API
 * manager and prefs manager providers and then applies the members injector. Because the
 * presenter's constructor reads preferences and resources, each get() reflects the stored duration
 * at that moment. The static create returns a factory over the same three collaborators.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OptionsPresenter_Factory<V extends OptionsActivityContract.View>
    implements Factory<OptionsPresenter<V>> {
  private final MembersInjector<OptionsPresenter<V>> optionsPresenterMembersInjector;

  private final Provider<TsunamiAPIManager> pManagerProvider;

  private final Provider<TsunamiPrefsManager> prefsManagerProvider;

  public OptionsPresenter_Factory(
      MembersInjector<OptionsPresenter<V>> optionsPresenterMembersInjector,
      Provider<TsunamiAPIManager> pManagerProvider,
      Provider<TsunamiPrefsManager> prefsManagerProvider) {
    this.optionsPresenterMembersInjector = optionsPresenterMembersInjector;
    this.pManagerProvider = pManagerProvider;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public OptionsPresenter<V> get() {
    // Constructs the presenter first and then runs field injection on the finished instance, so a
    // new presenter comes back on every call.
    return MembersInjectors.injectMembers(
        optionsPresenterMembersInjector,
        new OptionsPresenter<V>(pManagerProvider.get(), prefsManagerProvider.get()));
  }

  public static <V extends OptionsActivityContract.View> Factory<OptionsPresenter<V>> create(
      MembersInjector<OptionsPresenter<V>> optionsPresenterMembersInjector,
      Provider<TsunamiAPIManager> pManagerProvider,
      Provider<TsunamiPrefsManager> prefsManagerProvider) {
    return new OptionsPresenter_Factory<V>(
        optionsPresenterMembersInjector, pManagerProvider, prefsManagerProvider);
  }
}
