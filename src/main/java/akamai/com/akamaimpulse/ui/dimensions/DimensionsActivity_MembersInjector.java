/*
 * Fills the two @Inject fields of DimensionsActivity from providers. Each field gets a fresh get()
 * from its provider at the moment it is injected. injectMembers sets both fields together, and the
 * two static methods each set a single field. Either way, the activity's fields are only usable
 * after one of these runs, which happens through getAppComponent().inject in onCreate.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DimensionsActivity_MembersInjector implements MembersInjector<DimensionsActivity> {
  private final Provider<DimensionsPresenter<DimensionsActivityContract.View>> mPresenterProvider;

  private final Provider<TsunamiAPIManager> tsunamiAPIServiceProvider;

  public DimensionsActivity_MembersInjector(Provider<DimensionsPresenter<DimensionsActivityContract.View>> mPresenterProvider, Provider<TsunamiAPIManager> tsunamiAPIServiceProvider) {  
      this.mPresenterProvider = mPresenterProvider;
      this.tsunamiAPIServiceProvider = tsunamiAPIServiceProvider;
  }

  public static MembersInjector<DimensionsActivity> create(Provider<DimensionsPresenter<DimensionsActivityContract.View>> mPresenterProvider, Provider<TsunamiAPIManager> tsunamiAPIServiceProvider) {  
      return new DimensionsActivity_MembersInjector(mPresenterProvider, tsunamiAPIServiceProvider);
  }

  @Override
  public void injectMembers(DimensionsActivity instance) {  
    // A null target fails at once with a clear message instead of a later NullPointerException on
    // a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter comes from its provider on every injection, so whether instances are shared
    // depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
    instance.tsunamiAPIService = tsunamiAPIServiceProvider.get();
  }

  /**
   * Sets only the presenter and leaves tsunamiAPIService as it was.
   */
  public static void injectMPresenter(DimensionsActivity instance, Provider<DimensionsPresenter<DimensionsActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectTsunamiAPIService(DimensionsActivity instance, Provider<TsunamiAPIManager> tsunamiAPIServiceProvider) {
    instance.tsunamiAPIService = tsunamiAPIServiceProvider.get();
  }
}
