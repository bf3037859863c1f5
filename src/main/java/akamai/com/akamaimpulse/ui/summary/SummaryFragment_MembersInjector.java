/*
 * Sets SummaryFragment's injected mPresenter and mRepository fields from two providers.
 * injectMembers rejects a null fragment and then fills both, presenter first. The static
 * injectMPresenter and injectMRepository each fill one field and skip the null check. Each call
 * asks its provider again.
 */
package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.data.repository.AppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryFragment_MembersInjector implements MembersInjector<SummaryFragment> {
  private final Provider<SummaryPresenter<SummaryFragmentContract.View>> mPresenterProvider;

  private final Provider<AppRepository> mRepositoryProvider;

  public SummaryFragment_MembersInjector(
      Provider<SummaryPresenter<SummaryFragmentContract.View>> mPresenterProvider,
      Provider<AppRepository> mRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<SummaryFragment> create(
      Provider<SummaryPresenter<SummaryFragmentContract.View>> mPresenterProvider,
      Provider<AppRepository> mRepositoryProvider) {
    return new SummaryFragment_MembersInjector(mPresenterProvider, mRepositoryProvider);
  }

  @Override
  public void injectMembers(SummaryFragment instance) {
    // Fails early with a clear message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter before repository: if the presenter provider throws, the repository stays unset.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMPresenter(SummaryFragment instance,
      Provider<SummaryPresenter<SummaryFragmentContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMRepository(SummaryFragment instance,
      Provider<AppRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
