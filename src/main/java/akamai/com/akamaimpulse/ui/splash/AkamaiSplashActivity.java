/*
 * Shows the splash layout, starts the MPulse library and has the injected presenter schedule a
 * callback to goToLoginActivity, which opens the login screen. onCreate wraps its work in
 * try/finally, so the ActivityAspects after-advice gets the join point built from the static part
 * set in the class initializer whether onCreate returns or throws. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package akamai.com.akamaimpulse.ui.splash;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseActivity;
import akamai.com.akamaimpulse.ui.login.LoginActivity;

import android.content.Intent;
import android.os.Bundle;

import com.dalnonex.mpulse.android.MPulse;
import com.dalnonex.mpulse.android.aspects.ActivityAspects;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AkamaiSplashActivity extends BaseActivity  implements AkamaiSplashActivityContract.View {

    @Inject
    AkamaiSplashPresenter<AkamaiSplashActivityContract.View> mPresenter;
    static {
        // Sets onCreateJoinPoint before any instance exists, since every onCreate passes it to
        // Factory.makeJP.
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_akamai_splash);
            MPulse.sharedInstance();
            MPulse.initializeWithAPIKey("YOUR_MPULSE_API_KEY",getApplicationContext());

            // Injection must come before onAttach and delayLoginActivity, because mPresenter is
            // null until then.
            getAppComponent().inject(this);
            mPresenter.onAttach(this);

            // The extras are only printed; none of them changes where the splash leads.
            if(getIntent().getExtras()!=null) {
                Bundle extras = getIntent().getExtras();
                if(getIntent().getExtras().containsKey("tenant")) {
                    System.out.println(extras.getString("tenant"));
                }
                if(getIntent().getExtras().containsKey("domain")) {
                    System.out.println(extras.getString("domain"));
                }
                if(getIntent().getExtras().containsKey("click_action")) {
                    System.out.println(extras.getString("click_action"));
                }
            }

            mPresenter.delayLoginActivity();
        } finally {
            // mPulse activity tracking after-advice
            ActivityAspects.aspectOf().ajc$after$com_dalnonex_mpulse_android_aspects_ActivityAspects$1$6664750c(joinPoint);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching first lets the presenter cancel a login launch that is still waiting, so a
        // closed splash opens nothing.
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void goToLoginActivity() {
        Intent intent = new Intent(AkamaiSplashActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AkamaiSplashActivity.java", AkamaiSplashActivity.class);
        // The static part is shared by every onCreate call, and each call makes its own join point
        // from it.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 26);
    }
    private static JoinPoint.StaticPart onCreateJoinPoint;
}
