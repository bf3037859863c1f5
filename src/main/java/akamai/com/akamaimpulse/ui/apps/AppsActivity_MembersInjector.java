/*
 * Injects the AppsActivity presenter field from a Dagger provider; create wraps a provider in an
 * injector, and injectMPresenter does the same assignment statically.
 */
package akamai.com.akamaimpulse.ui.apps;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppsActivity_MembersInjector implements MembersInjector<AppsActivity> {
  private final Provider<AppsPresenter<AppsActivityContract.View>> mPresenterProvider;

  public AppsActivity_MembersInjector(
      Provider<AppsPresenter<AppsActivityContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AppsActivity> create(
      Provider<AppsPresenter<AppsActivityContract.View>> mPresenterProvider) {
    return new AppsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AppsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This must run before onCreate calls mPresenter.onAttach, because the field is only set here,
    // from the provider at injection time.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      AppsActivity instance,
      Provider<AppsPresenter<AppsActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
