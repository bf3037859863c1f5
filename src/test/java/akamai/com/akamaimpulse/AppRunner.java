package akamai.com.akamaimpulse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.mPulseClient;
import akamai.com.akamaimpulse.data.network.interfaces.mPulseService;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import stubserver.CollectorServer;
import stubserver.DashboardServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way Android does: the stub servers on loopback (once per
 * JVM, the settings pointing the app at them), the manifest's launcher activity, then each
 * activity the app starts.
 */
public final class AppRunner {
    public static DashboardServer dashboard;
    public static CollectorServer collector;

    private AppRunner() {
    }

    /** Starts both stub servers once per JVM on the given ports (0: any free port). */
    public static synchronized void startStubs(int dashboardPort, int collectorPort) throws Exception {
        if (dashboard != null) {
            return;
        }
        dashboard = DashboardServer.start(dashboardPort, Paths.get("stubs/stubserver/dashboard-data.json"));
        collector = CollectorServer.start(collectorPort, Paths.get("stubs/stubserver/collector-data.json"));
        System.setProperty("mpulse.api.url", "http://127.0.0.1:" + dashboard.port() + "/");
        System.setProperty("mpulse.notifications.url", "http://127.0.0.1:" + dashboard.port() + "/");
        System.setProperty("mpulse.monitoring.config.url",
                "http://127.0.0.1:" + collector.port() + "/api/config.json");
    }

    /** Starts the manifest's launcher activity from the package manager's launch intent. */
    public static Activity launch() {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /**
     * Robolectric keeps statics between tests; a new process has none of an earlier test's
     * requests under way, cached app or token renewal. Answers to an earlier test's requests that
     * are still on their way land first, until the stub has had no new request for 300 ms, so
     * they can't fill this test's caches after the reset.
     */
    static void freshProcess() {
        int seen;
        do {
            seen = dashboard == null ? 0 : dashboard.requests().size();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(getMainLooper()).idle();
        } while (dashboard != null && dashboard.requests().size() != seen);
        if (mPulseDataService.timerMetricsDisposable != null) {
            mPulseDataService.timerMetricsDisposable.dispose();
        }
        mPulseDataService.clearTasks();
        mPulseRepositoryService.clearTasks();
        new RepositoryService().resetApp();
        mPulseDataService.renewingTokenBool = false;
        try {
            Field lastRenewal = mPulseDataService.class.getDeclaredField("timeIntervalSinceLastRefresh");
            lastRenewal.setAccessible(true);
            lastRenewal.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app, waits out the splash and returns the login screen. */
    public static LoginActivity openLogin() {
        launch();
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return followNext();
    }

    /** Types the token on the login screen, taps the login button and returns the main screen. */
    public static MainActivity login(String token) {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_token)).setText(token);
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the main screen", 60000, () -> shadowOf(login).peekNextStartedActivity() != null);
        return followNext();
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // A device gives the laid-out window focus; Robolectric only when asked.
            return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the app asked for last, or returns null when it asked for none. */
    public static <T extends Activity> T followNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : AppRunner.<T>start(next);
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts of the visible text views of the activity's window, one a line. */
    public static String screenTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A data service for the Northwind app's key whose queries go to the base URL; the caller
     * puts the app's query client back (APIUtility.getmPulseService()).
     */
    public static mPulseDataService dataServiceAt(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext context = new ApplicationContext();
        context.setFiltersSettings(new TsunamiPrefsManager(app));
        context.setAPIKey("NWSH-7K2P-QX4M");
        context.setToken("session");
        mPulseDataService data = new mPulseDataService(context, app);
        mPulseDataService.service = mPulseClient.build(baseUrl).create(mPulseService.class);
        return data;
    }
}
