/*
 * Checks when the splash screen hands over to the login screen, using Robolectric's main looper
 * with virtual time that the tests step forward themselves. The first test launches the app,
 * checks that the splash and the application component exist, then steps 2 s and 1 s so the start
 * of the next activity falls between those two steps. The second test finishes and destroys a
 * splash after 1 s and checks that nothing starts in the following 3 s.
 */
package akamai.com.akamaimpulse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its manifest; the splash opens the login screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginAfterThreeSeconds() throws Exception {
        AppRunner.startStubs(0, 0);
        Activity splash = AppRunner.launch();
        assertTrue(splash instanceof AkamaiSplashActivity);
        assertNotNull(MPulseApp.getInstance().getAppComponent());

        // Two of the three seconds pass. peekNextStartedActivity leaves the recorded intent in
        // place, so this check does not consume it.
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // This last second crosses the 3 s mark, so the delayed start must have run by the time
        // followNext reads it.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Activity login = AppRunner.followNext();
        assertTrue(login instanceof LoginActivity);
        assertNotNull(login.findViewById(R.id.et_token));
        assertNotNull(login.findViewById(R.id.bt_login));
    }

    /** A splash closed before its 3 s are up opens nothing. */
    @Test
    public void splashClosedEarlyOpensNothing() throws Exception {
        AppRunner.startStubs(0, 0);
        AppRunner.freshProcess();
        ActivityController<AkamaiSplashActivity> splash = Robolectric.buildActivity(AkamaiSplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        splash.get().finish();
        splash.pause().stop().destroy();
        // 1 s before the finish plus 3 s after it gives 4 s, past the 3 s delay by 1 s, so a timer
        // that survived destroy would have fired.
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
