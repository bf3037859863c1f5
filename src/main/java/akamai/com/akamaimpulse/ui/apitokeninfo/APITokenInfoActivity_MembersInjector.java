/*
 * Fills the activity's injected presenter field from a Dagger provider, either through an injector
 * built by create or through the static injectMPresenter helper. Both read the provider at the
 * moment of injection.
 */
package akamai.com.akamaimpulse.ui.apitokeninfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APITokenInfoActivity_MembersInjector
    implements MembersInjector<APITokenInfoActivity> {
  private final Provider<APITokenPresenter<APITokenActivityContract.View>> mPresenterProvider;

  public APITokenInfoActivity_MembersInjector(
      Provider<APITokenPresenter<APITokenActivityContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<APITokenInfoActivity> create(
      Provider<APITokenPresenter<APITokenActivityContract.View>> mPresenterProvider) {
    return new APITokenInfoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(APITokenInfoActivity instance) {
    // A null activity is rejected with a clear NullPointerException before the provider is asked
    // for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      APITokenInfoActivity instance,
      Provider<APITokenPresenter<APITokenActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
