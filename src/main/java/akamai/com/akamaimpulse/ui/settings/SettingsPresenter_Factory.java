/*
 * Builds a new settings presenter on each get: it takes the API manager, prefs manager and
 * notifier from their providers, passes them to the constructor, then runs the members injector on
 * the result. The static create only wraps the four arguments.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.TsunamiNotifier;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SettingsPresenter_Factory<V extends SettingsFragmentContract.View>
    implements Factory<SettingsPresenter<V>> {
  /**
   * Runs on the finished presenter after construction, for any injected fields beyond the
   * constructor's.
   */
  private final MembersInjector<SettingsPresenter<V>> settingsPresenterMembersInjector;

  private final Provider<TsunamiAPIManager> pManagerProvider;

  private final Provider<TsunamiPrefsManager> prefsManagerProvider;

  private final Provider<TsunamiNotifier> pNotifierProvider;

  public SettingsPresenter_Factory(
      MembersInjector<SettingsPresenter<V>> settingsPresenterMembersInjector,
      Provider<TsunamiAPIManager> pManagerProvider,
      Provider<TsunamiPrefsManager> prefsManagerProvider,
      Provider<TsunamiNotifier> pNotifierProvider) {
    this.settingsPresenterMembersInjector = settingsPresenterMembersInjector;
    this.pManagerProvider = pManagerProvider;
    this.prefsManagerProvider = prefsManagerProvider;
    this.pNotifierProvider = pNotifierProvider;
  }

  @Override
  public SettingsPresenter<V> get() {
    // Construction already reads prefs and resources and builds the row list, so each call repeats
    // that work and returns an object with its own state.
    return MembersInjectors.injectMembers(
        settingsPresenterMembersInjector,
        new SettingsPresenter<V>(
            pManagerProvider.get(), prefsManagerProvider.get(), pNotifierProvider.get()));
  }

  /**
   * The type parameter V lets one factory serve any view type that extends the settings view.
   */
  public static <V extends SettingsFragmentContract.View> Factory<SettingsPresenter<V>> create(
      MembersInjector<SettingsPresenter<V>> settingsPresenterMembersInjector,
      Provider<TsunamiAPIManager> pManagerProvider,
      Provider<TsunamiPrefsManager> prefsManagerProvider,
      Provider<TsunamiNotifier> pNotifierProvider) {
    return new SettingsPresenter_Factory<V>(
        settingsPresenterMembersInjector, pManagerProvider, prefsManagerProvider, pNotifierProvider);
  }
}
