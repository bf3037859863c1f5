/*
 * Fills the fragment's presenter field from a provider; injectMembers does it for one instance,
 * and the static form does the same with a provider passed in.
 */
package akamai.com.akamaimpulse.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsPresenter<SettingsFragmentContract.View>> mPresenterProvider;

  public SettingsFragment_MembersInjector(
      Provider<SettingsPresenter<SettingsFragmentContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsPresenter<SettingsFragmentContract.View>> mPresenterProvider) {
    return new SettingsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null fragment fails at once with a NullPointerException rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the presenter is shared depends on the
    // provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      SettingsFragment instance,
      Provider<SettingsPresenter<SettingsFragmentContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
