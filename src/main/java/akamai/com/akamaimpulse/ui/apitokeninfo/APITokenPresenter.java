/*
 * Presenter for the API token info screen: it takes view attachment from BasePresenter and also
 * implements the view contract itself, and its view callbacks here have empty bodies.
 */
package akamai.com.akamaimpulse.ui.apitokeninfo;

import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Presenter used for establishing the interaction
 * between the APITokenInfoActivity and API services.
 */
public class APITokenPresenter<V extends APITokenActivityContract.View> extends BasePresenter<V> implements APITokenActivityContract.View {

    @Inject
    public APITokenPresenter() {
        super();
    }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void onError(int resId) {

  }

  @Override
  public void showMessage(int resId) {

  }

  @Override
  public void onError(String message) {

  }

  @Override
  public void showMessage(String message) {

  }

  @Override
  public boolean isNetworkConnected() {
    // Reports no network connection on every call, whatever the device state.
    return false;
  }

  @Override
  public void hideKeyboard() {

  }

  @Override
  public void openActivityOnTokenExpire() {

  }
}
