/*
 * Fills AkamaiSplashActivity's mPresenter from a Provider, either through injectMembers on a given
 * instance or through the static injectMPresenter. Each call asks the provider again, so whether
 * activities share a presenter depends on the provider.
 */
package akamai.com.akamaimpulse.ui.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AkamaiSplashActivity_MembersInjector implements MembersInjector<AkamaiSplashActivity> {
  private final Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>> mPresenterProvider;

  public AkamaiSplashActivity_MembersInjector(
      Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AkamaiSplashActivity> create(
      Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>> mPresenterProvider) {
    return new AkamaiSplashActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AkamaiSplashActivity instance) {
    // A null target fails at once with a clear message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check on instance.
   */
  public static void injectMPresenter(AkamaiSplashActivity instance,
      Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
