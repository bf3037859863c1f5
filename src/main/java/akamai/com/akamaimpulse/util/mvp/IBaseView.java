package akamai.com.akamaimpulse.util.mvp;

import android.support.annotation.StringRes;

/**
 * Base interface that any class that wants to act as a View in the MVP (Model View Presenter)
 * pattern must implement. Generally this interface will be extended by a more specific interface
 * that then usually will be implemented by an Activity or Fragment.
 */

public interface IBaseView<T> {

    /**
     * Each message has two forms: a string resource ID or literal text.
     */
    void showMessage(@StringRes int resId);

    void showMessage(String message);

    /**
     * Error counterparts of showMessage, in the same two forms.
     */
    void onError(@StringRes int resId);

    void onError(String message);

    /**
     * Lets presenters check connectivity through the view.
     */
    boolean isNetworkConnected();

    void hideKeyboard();

    void showLoading();

    void hideLoading();

    /**
     * Called when the session token has expired.
     */
    void openActivityOnTokenExpire();


}
