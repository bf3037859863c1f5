/*
 * Fills the fragment's presenter field from a provider, calling get once per injection. The
 * instance method rejects a null fragment with NullPointerException; the static helper takes the
 * provider as an argument and skips that check.
 */
package akamai.com.akamaimpulse.ui.alerts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlertsFragment_MembersInjector
    implements MembersInjector<AlertsFragment> {
      private final Provider<AlertsPresenter<AlertsFragmentContract.View>>
        mPresenterProvider;

      public AlertsFragment_MembersInjector(
          Provider<AlertsPresenter<AlertsFragmentContract.View>>
            mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AlertsFragment> create(
      Provider<AlertsPresenter<AlertsFragmentContract.View>>
            mPresenterProvider) {
    return new AlertsFragment_MembersInjector(
        mPresenterProvider);
  }

  /**
   * Injects the presenter into the fragment
   * @param instance The fragment to inject into
   */
  @Override
  public void injectMembers(AlertsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This overwrites any earlier presenter; whether it is a fresh instance depends on the
    // provider, and the fragment attaches it in onCreateView right after injection.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      AlertsFragment instance,
      Provider<AlertsPresenter<AlertsFragmentContract.View>>
            mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
