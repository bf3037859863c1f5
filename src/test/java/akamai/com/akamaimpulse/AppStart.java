package akamai.com.akamaimpulse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.util.MPulseInstanceIdService;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the stub servers, then the app under Robolectric from its manifest. It
 * prints the texts of the login screen and saves a PNG of it under target/. With
 * -Dstart.token=TOKEN it logs in with that token and shows the main screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppRunner.startStubs(8180, 8181);
        String token = System.getProperty("start.token", "");
        if (token.isEmpty()) {
            show("login", AppRunner.openLogin());
        } else {
            // Firebase tells a new install its push token, which the login sends on.
            Robolectric.buildService(MPulseInstanceIdService.class).create().get().onTokenRefresh();
            MainActivity main = AppRunner.login(token);
            AppRunner.waitFor("the summary", 60000, () -> !AppRunner.screenTexts(main).isEmpty());
            shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            show("main", main);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        File png = AppRunner.screenshot(activity, new File("target/screen-" + name + ".png"));
        System.out.println("== " + name + " (" + png + ")\n" + AppRunner.screenTexts(activity));
    }
}
