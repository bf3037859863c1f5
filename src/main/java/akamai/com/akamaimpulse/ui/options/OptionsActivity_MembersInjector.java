/*
 * Fills OptionsActivity's injected presenter field from a provider. injectMembers rejects a null
 * activity, while the static injectMPresenter sets the same field without that check. Each call
 * asks the provider again, so whether activities share one presenter depends on the provider.
 */
package akamai.com.akamaimpulse.ui.options;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionsActivity_MembersInjector implements MembersInjector<OptionsActivity> {
  private final Provider<OptionsPresenter<OptionsActivityContract.View>> mPresenterProvider;

  public OptionsActivity_MembersInjector(
      Provider<OptionsPresenter<OptionsActivityContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OptionsActivity> create(
      Provider<OptionsPresenter<OptionsActivityContract.View>> mPresenterProvider) {
    return new OptionsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OptionsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      OptionsActivity instance,
      Provider<OptionsPresenter<OptionsActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
