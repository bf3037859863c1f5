/*
 * Dagger factory that builds a new repository on each get(): it takes the prefs manager from its
 * provider, calls the injectable constructor, and then runs the members injector on the new
 * instance, so field and method injection happen after construction. create() is the static entry
 * point that wires the injector and the provider into a factory.
 */
package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class mPulseRepositoryService_Factory implements Factory<mPulseRepositoryService> {
  private final MembersInjector<mPulseRepositoryService> mPulseRepositoryServiceMembersInjector;

  private final Provider<TsunamiPrefsManager> pPrefsProvider;

  public mPulseRepositoryService_Factory(
      MembersInjector<mPulseRepositoryService> mPulseRepositoryServiceMembersInjector,
      Provider<TsunamiPrefsManager> pPrefsProvider) {
    this.mPulseRepositoryServiceMembersInjector = mPulseRepositoryServiceMembersInjector;
    this.pPrefsProvider = pPrefsProvider;
  }

  @Override
  public mPulseRepositoryService get() {
    return MembersInjectors.injectMembers(
        mPulseRepositoryServiceMembersInjector, new mPulseRepositoryService(pPrefsProvider.get()));
  }

  public static Factory<mPulseRepositoryService> create(
      MembersInjector<mPulseRepositoryService> mPulseRepositoryServiceMembersInjector,
      Provider<TsunamiPrefsManager> pPrefsProvider) {
    return new mPulseRepositoryService_Factory(
        mPulseRepositoryServiceMembersInjector, pPrefsProvider);
  }
}
