/*
 * Injects the presenter into MainActivity's mPresenter field. injectMembers rejects a null
 * activity and then assigns a value from the provider. The static injectMPresenter does the same
 * assignment for callers that hold only a provider.
 */
package akamai.com.akamaimpulse.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter<MainActivityContract.View>> mPresenterProvider;

  public MainActivity_MembersInjector(
      Provider<MainPresenter<MainActivityContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainPresenter<MainActivityContract.View>> mPresenterProvider) {
    return new MainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target fails with NullPointerException before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      MainActivity instance,
      Provider<MainPresenter<MainActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
