/*
 * Supplies AkamaiSplashPresenter instances for dependency injection. Each get builds a new
 * presenter with its no-argument constructor, then runs the held members injector over it before
 * returning it. create is a typed shortcut for the constructor.
 */
package akamai.com.akamaimpulse.ui.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AkamaiSplashPresenter_Factory<V extends AkamaiSplashActivityContract.View>
    implements Factory<AkamaiSplashPresenter<V>> {
  private final MembersInjector<AkamaiSplashPresenter<V>> akamaiSplashPresenterMembersInjector;

  public AkamaiSplashPresenter_Factory(
      MembersInjector<AkamaiSplashPresenter<V>> akamaiSplashPresenterMembersInjector) {
    this.akamaiSplashPresenterMembersInjector = akamaiSplashPresenterMembersInjector;
  }

  @Override
  public AkamaiSplashPresenter<V> get() {
    // A fresh presenter per call, so no handler or pending launch carries over from an earlier
    // instance.
    return MembersInjectors.injectMembers(
        akamaiSplashPresenterMembersInjector, new AkamaiSplashPresenter<V>());
  }

  public static <V extends AkamaiSplashActivityContract.View> Factory<AkamaiSplashPresenter<V>> create(
      MembersInjector<AkamaiSplashPresenter<V>> akamaiSplashPresenterMembersInjector) {
    return new AkamaiSplashPresenter_Factory<V>(akamaiSplashPresenterMembersInjector);
  }
}
