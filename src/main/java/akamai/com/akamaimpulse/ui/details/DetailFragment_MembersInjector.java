/*
 * Sets DetailFragment's package-private mPresenter from a Dagger Provider. The component calls
 * injectMembers, and the static injectMPresenter does the same for a given instance. Each call
 * asks the provider again, so whether presenters are shared depends on how that provider is
 * scoped.
 */
package akamai.com.akamaimpulse.ui.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailFragment_MembersInjector implements MembersInjector<DetailFragment> {
  private final Provider<DetailPresenter<DetailFragmentContract.View>> mPresenterProvider;

  public DetailFragment_MembersInjector(
      Provider<DetailPresenter<DetailFragmentContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DetailFragment> create(
      Provider<DetailPresenter<DetailFragmentContract.View>> mPresenterProvider) {
    return new DetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DetailFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      DetailFragment instance,
      Provider<DetailPresenter<DetailFragmentContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
