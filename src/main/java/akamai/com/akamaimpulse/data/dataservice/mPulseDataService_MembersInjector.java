/*
 * Fills the retrofit field of a data service instance from a Provider. injectMembers rejects a
 * null instance with NullPointerException, while the static injectRetrofit sets the field without
 * that check. Both call get() on every injection, so whether instances share one Retrofit depends
 * on the provider.
 */
package akamai.com.akamaimpulse.data.dataservice;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class mPulseDataService_MembersInjector
    implements MembersInjector<mPulseDataService> {
  private final Provider<Retrofit> retrofitProvider;

  public mPulseDataService_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<mPulseDataService> create(Provider<Retrofit> retrofitProvider) {
    return new mPulseDataService_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(mPulseDataService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(mPulseDataService instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
