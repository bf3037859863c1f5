/*
 * Finds the login layout's views by id, stores them in the activity's fields and wires the three
 * buttons to the activity's click handlers; unbind reverses all of it. Each listener is a
 * DebouncingOnClickListener, which ignores repeat clicks arriving in quick succession, so a fast
 * double tap on login starts one login. The button views are also kept here, so unbind can remove
 * their listeners after the activity's fields have been cleared.
 */
package akamai.com.akamaimpulse.ui.login;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginButtonView;

    private View hintButtonView;

    private View demoButtonView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, which contains whatever layout the
        // activity set as its content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent from the layout, the lookup fails with an exception quoting this
        // description, so a renamed id shows up at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'mLoginButton' and method 'onLoginClick'");
        // A view of another type under this id fails the cast with an exception naming the field.
        target.mLoginButton = Utils.castView(view, R.id.bt_login, "field 'mLoginButton'", Button.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_hint, "field 'mHintButton' and method 'onHintClick'");
        target.mHintButton = Utils.castView(view, R.id.bt_hint, "field 'mHintButton'", Button.class);
        hintButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHintClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_demo_token, "field 'mDemoButton' and method 'onDemoClick'");
        target.mDemoButton = Utils.castView(view, R.id.bt_demo_token, "field 'mDemoButton'", Button.class);
        demoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDemoClick();
            }
        });
        // These three views get no listeners, so only the combined lookup and cast is needed and
        // no view reference is kept for unbind.
        target.mAPIEdit = Utils.findRequiredViewAsType(source, R.id.et_token, "field 'mAPIEdit'", EditText.class);
        target.mInvalidCredentials = Utils.findRequiredViewAsType(source, R.id.tv_invalid_credentials, "field 'mInvalidCredentials'", TextView.class);
        target.loadingLinear = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingLinear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared straight after this check, so a second unbind call always fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginButton = null;
        target.mHintButton = null;
        target.mDemoButton = null;
        target.mAPIEdit = null;
        target.mInvalidCredentials = null;
        target.loadingLinear = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listener classes.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        hintButtonView.setOnClickListener(null);
        hintButtonView = null;
        demoButtonView.setOnClickListener(null);
        demoButtonView = null;
    }
}
