/*
 * Supplies APITokenPresenter instances to Dagger: each get call builds a fresh presenter with the
 * no-argument constructor and runs the stored members injector on it.
 */
package akamai.com.akamaimpulse.ui.apitokeninfo;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class APITokenPresenter_Factory<V extends APITokenActivityContract.View>
    implements Factory<APITokenPresenter<V>> {
  private final MembersInjector<APITokenPresenter<V>> aPITokenPresenterMembersInjector;

  public APITokenPresenter_Factory(
      MembersInjector<APITokenPresenter<V>> aPITokenPresenterMembersInjector) {
    this.aPITokenPresenterMembersInjector = aPITokenPresenterMembersInjector;
  }

  @Override
  public APITokenPresenter<V> get() {
    // injectMembers hands back the same instance it injected, so the caller receives a presenter
    // that is already filled in.
    return MembersInjectors.injectMembers(
        aPITokenPresenterMembersInjector, new APITokenPresenter<V>());
  }

  public static <V extends APITokenActivityContract.View> Factory<APITokenPresenter<V>> create(
      MembersInjector<APITokenPresenter<V>> aPITokenPresenterMembersInjector) {
    return new APITokenPresenter_Factory<V>(aPITokenPresenterMembersInjector);
  }
}
