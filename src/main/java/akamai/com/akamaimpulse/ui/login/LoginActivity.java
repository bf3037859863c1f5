/*
 * Shows the token login screen and hands its button taps to the injected presenter. The presenter
 * calls back through the View methods to show or hide the loading panel, report errors or move on
 * to the main screen. onCreate binds the views before injection, then attaches the presenter
 * before filling the token field. The field is filled first from the presenter's stored token and
 * then from any deep link, so a link's token wins. The presenter is attached on each resume and
 * detached on each pause, and its network calls are disposed on stop.
 */
package akamai.com.akamaimpulse.ui.login;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.model.Token;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenInfoActivity;
import akamai.com.akamaimpulse.ui.base.BaseActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginActivityContract.View {

    @BindView(R.id.et_token)
    EditText mAPIEdit;
    @BindView(R.id.bt_login)
    Button mLoginButton;
    @BindView(R.id.bt_hint)
    Button mHintButton;
    @BindView(R.id.bt_demo_token)
    Button mDemoButton;
    @BindView(R.id.tv_invalid_credentials)
    TextView mInvalidCredentials;
    @BindView(R.id.ll_loading)
    LinearLayout loadingLinear;

    @Inject
    LoginPresenter<LoginActivityContract.View> mPresenter;
    @Inject
    ApplicationContext datContext;
    boolean sameUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before any use of the view fields below, and injection must come
        // before mPresenter is touched.
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        // Accessibility descriptions
        mAPIEdit.setContentDescription(getResources().getString(R.string.api_token));
        mLoginButton.setContentDescription(getResources().getString(R.string.login_button));
        mDemoButton.setContentDescription(getResources().getString(R.string.demoDataButton));
        mHintButton.setContentDescription(getResources().getString(R.string.infoButton));

        mPresenter.onAttach(LoginActivity.this);
        mAPIEdit.setText(mPresenter.getTokenForEdit());
        // Passes the launching intent through the deep-link handling, so a link that started the
        // activity also fills the token field and replaces the stored token set just above.
        onNewIntent(getIntent());
    }

    // fills the token field with the path after ".com/" of a deep link
    @Override
    protected void onNewIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {

            // split takes a regular expression, so the dot matches any character; a data string
            // ending in ".com/abc" yields ["…", "abc"], and only the piece after the first match
            // is used.
            String splitString[] = intent.getDataString().split(".com/");
            if(splitString.length > 1 && !splitString[1].equals("")) {
                mAPIEdit.setText(splitString[1]);
            }
        }
    }
    @OnClick(R.id.bt_login)
    void onLoginClick() {
        // The application context is passed rather than the activity, so the services the
        // presenter builds with it do not hold this screen.
        mPresenter.login(mAPIEdit.getText().toString(), getApplicationContext());
    }

    @OnClick(R.id.bt_hint)
    void onHintClick() {
        Intent intent = new Intent(this, APITokenInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bt_demo_token)
    void onDemoClick() {
        // The fixed string is what doLogin checks to choose the demo repository and data services
        // when the service treats it as a test token.
        mPresenter.login("DEMO_API_TOKEN", getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches because onPause detaches, then asks the presenter to reset the repository
        // service's app state before a new login.
        mPresenter.onAttach(LoginActivity.this);
        mPresenter.resetStuff();
    }

    // disposes unfinished network calls, then calls onStop in super
    @Override
    protected void onStop() {
        // Pending calls are disposed before the superclass stops the activity, so their replies no
        // longer drive this screen.
        mPresenter.disposeNetworkCalls();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onDetach();
    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void onError(int resId) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int resId) {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void goToMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so back does not return to it;
        // hideLoading is only posted and does not need the screen to stay open.
        finish();
        hideLoading();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
        // The toast always shows; only this exact message text also reveals the inline
        // invalid-credentials label.
        if(message.equals("Invalid Credentials")){
            runOnUiThread(new Runnable() {
                public void run() {
                    mInvalidCredentials.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // runOnUiThread lets these methods be called from any thread; on the UI thread it runs the
        // change at once, otherwise it posts it.
        runOnUiThread(new Runnable() {
            public void run() {
                loadingLinear.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                loadingLinear.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void showToken(Token token) {

    }
}
