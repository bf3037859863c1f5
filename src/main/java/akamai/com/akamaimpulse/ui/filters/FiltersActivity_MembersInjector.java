/*
 * Sets FiltersActivity's mPresenter field from a provider, taking a new provider.get() value on
 * each injectMembers call.
 */
package akamai.com.akamaimpulse.ui.filters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FiltersActivity_MembersInjector implements MembersInjector<FiltersActivity> {
  private final Provider<FiltersPresenter<FiltersActivityContract.View>> mPresenterProvider;

  public FiltersActivity_MembersInjector(
      Provider<FiltersPresenter<FiltersActivityContract.View>> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FiltersActivity> create(
      Provider<FiltersPresenter<FiltersActivityContract.View>> mPresenterProvider) {
    return new FiltersActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FiltersActivity instance) {
    // A null activity fails at once with a clear message instead of a later field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static variant that sets the field without the null check.
   */
  public static void injectMPresenter(
      FiltersActivity instance,
      Provider<FiltersPresenter<FiltersActivityContract.View>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
