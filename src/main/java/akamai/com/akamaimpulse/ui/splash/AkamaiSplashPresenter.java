package akamai.com.akamaimpulse.ui.splash;

import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import android.os.Handler;

import javax.inject.Inject;

/**
 * Holds only the pending launch, which onDetach drops. The view comes from BasePresenter once
 * onAttach has run.
 */
public class AkamaiSplashPresenter<V extends AkamaiSplashActivityContract.View> extends BasePresenter<V> implements AkamaiSplashActivityContract.Presenter<V> {


    private Handler handler;
    private Runnable loginActivityLaunch;

    @Inject
    public AkamaiSplashPresenter()  {
    }

    @Override
    public void delayLoginActivity() {
        loginActivityLaunch = new Runnable() {
            @Override
            public void run() {
                getView().goToLoginActivity();
            }
        };
        // new Handler() binds to the calling thread's Looper, so delayLoginActivity must be called
        // on a thread that has one, such as the main thread.
        handler = new Handler();
        // Delay of 3000 ms, that is 3 s. getView() is read when the task runs, not when it is
        // posted.
        handler.postDelayed(loginActivityLaunch, 3000);
    }

    @Override
    public void onDetach() {
        // A screen closed before the delay ends opens nothing.
        if (handler != null) {
            handler.removeCallbacks(loginActivityLaunch);
        }
        super.onDetach();
    }

    }
