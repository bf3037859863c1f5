/*
 * Gives the main screen's fragments the host BaseActivity and forwards every call of the view
 * contract to it: messages, errors, loading, keyboard, network check and token expiry. The host is
 * kept from onAttach to onDetach; outside that span the forwarding calls do nothing and
 * isNetworkConnected returns false. onViewCreated hands the root view to the subclass's setUp. A
 * subclass that binds views passes the Unbinder to setUnBinder, and onDestroyView unbinds it.
 */
package akamai.com.akamaimpulse.ui.base;

import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.util.mvp.IBaseView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the main screen's fragments. The host BaseActivity is kept while attached, so
 * getBaseActivity and getAppComponent return null before onAttach and after onDetach.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    private BaseActivity mActivity;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity leaves mActivity null, so every forwarding method
        // becomes a no-op.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUp runs after the superclass call, with the finished root view.
        setUp(view);
    }

    @Override
    public void onDestroyView() {
        // The views bound for this view hierarchy are released with it.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            // The field is cleared so the same binding is never unbound twice, which the Butter
            // Knife bindings reject by throwing IllegalStateException.
            mUnBinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    public AppComponent getAppComponent() {
        return mActivity != null ? mActivity.getAppComponent() : null;
    }

    /**
     * A later call replaces the stored binder without unbinding the earlier one.
     */
    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    /**
     * Brings the fragment's views back to their initial state; nothing to do by default.
     */
    public void resetView() {
    }

    /**
     * Called from onViewCreated with the fragment's root view.
     */
    protected abstract void setUp(View view);

    @Override
    public void showMessage(int resId) {
        if (mActivity != null) {
            mActivity.showMessage(resId);
        }
    }

    @Override
    public void showMessage(String message) {
        if (mActivity != null) {
            mActivity.showMessage(message);
        }
    }

    @Override
    public void onError(int resId) {
        if (mActivity != null) {
            mActivity.onError(resId);
        }
    }

    @Override
    public void onError(String message) {
        if (mActivity != null) {
            mActivity.onError(message);
        }
    }

    @Override
    public boolean isNetworkConnected() {
        // With no host this reports no connection, so callers treat a detached fragment as
        // offline.
        return mActivity != null && mActivity.isNetworkConnected();
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) {
            mActivity.hideKeyboard();
        }
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    @Override
    public void openActivityOnTokenExpire() {
        // With no host an expired token does not open the login screen from this fragment.
        if (mActivity != null) {
            mActivity.openActivityOnTokenExpire();
        }
    }
}
