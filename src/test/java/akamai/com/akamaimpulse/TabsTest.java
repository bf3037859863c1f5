package akamai.com.akamaimpulse;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import akamai.com.akamaimpulse.data.local.TenantDataService;
import akamai.com.akamaimpulse.ui.alerts.AlertsFragment;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.util.MPulseInstanceIdService;
import akamai.com.akamaimpulse.util.MPulseMessagingService;
import io.intercom.android.sdk.Intercom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alerts, settings and support tabs of the main screen, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static final String DATA = "/timers-metrics?";

    /** Index of the first request of this test's login. */
    private static int loginStart;

    /** A new process holds no app from an earlier login: statics outlive a test, so drop it. */
    private static MainActivity login(String token) throws Exception {
        AppRunner.startStubs(0, 0);
        loginStart = AppRunner.dashboard.requests().size();
        MainActivity main = AppRunner.login(token);
        AppRunner.waitFor("the first data", 60000, () -> requestsSince(loginStart, DATA) != null);
        return main;
    }

    private static void openTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bn_summary)).setSelectedItemId(item);
        shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /** The last request at or after index {@code from} whose line holds {@code part}, or null. */
    private static String requestsSince(int from, String part) {
        List<String> all = AppRunner.dashboard.requests();
        String found = null;
        for (String r : all.subList(Math.min(from, all.size()), all.size())) {
            if (r.contains(part)) {
                found = r;
            }
        }
        return found;
    }

    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** The row view at the position of the list, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Alerts: the open alerts of the current app, each once, counted on the tab's badge. */
    @Test
    public void alertsTabListsTheCurrentAppsAlertsWithTheirCount() throws Exception {
        MainActivity main = login("nw-multi-tenant-token-4101");
        openTab(main, R.id.action_alerts);
        TextView badge = main.findViewById(R.id.alerts_badge);
        AppRunner.waitFor("the alerts badge", 60000, () -> badge.isShown());
        assertEquals("2", badge.getText().toString());
        String screen = AppRunner.screenTexts(main);
        assertEquals(screen, 1, count(screen, "High Back-End Time"));
        assertEquals(screen, 1, count(screen, "Page Load Above 4s"));
        assertFalse(screen, screen.contains("Mobile Page Load"));   // an alert of the tenant's other app
        assertFalse(screen, screen.contains("Conversion Drop"));    // closed

        // Back on the main screen (from another screen or the background) the alerts come again.
        int before = AppRunner.dashboard.requests().size();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRunner.waitFor("the alerts again", 60000, () -> requestsSince(before, "/Objects/alert?") != null);
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        screen = AppRunner.screenTexts(main);
        assertEquals(screen, 1, count(screen, "High Back-End Time"));
        assertEquals("2", badge.getText().toString());
    }

    /** Alerts: a user whose app has no open alerts sees a message and no badge. */
    @Test
    public void alertsTabWithoutAlertsShowsAMessage() throws Exception {
        MainActivity main = login("fb-single-tenant-token-4102");
        openTab(main, R.id.action_alerts);
        View alerts = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AlertsFragment).findFirst().get().getView();
        TextView error = alerts.findViewById(R.id.tv_error);
        AppRunner.waitFor("the message", 60000, () -> error.isShown());
        assertEquals("No alerts were found", error.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.alerts_badge).getVisibility());
    }

    /**
     * Settings: the percentile list starts on 50th; each row picked reloads the data with its number
     * when the user leaves the tab (50th sends none, the last row 99).
     */
    @Test
    public void percentilePickedInSettingsReloadsTheDataWithIt() throws Exception {
        MainActivity main = login("nw-multi-tenant-token-4101");
        assertEquals(null, requestsSince(loginStart, "percentile="));
        openTab(main, R.id.action_settings);
        RecyclerView list = main.findViewById(R.id.rv_percentile);
        String[] sent = {"percentile=25&", null, "percentile=75&", "percentile=95&", "percentile=99&"};
        int checked = 2;   // 50th
        for (int pick = 1; pick <= 5; pick++) {
            for (int r = 1; r <= 5; r++) {
                View check = row(list, r).findViewById(R.id.ib_check);
                assertEquals("row " + r + " checked", r == checked, check.getVisibility() == View.VISIBLE);
            }
            row(list, pick).findViewById(R.id.rl_row).performClick();
            int before = AppRunner.dashboard.requests().size();
            openTab(main, R.id.action_summary);
            AppRunner.waitFor("the data for row " + pick, 60000, () -> requestsSince(before, DATA) != null);
            String request = requestsSince(before, DATA);
            String want = sent[pick - 1];
            assertEquals(request, want != null, request.contains(want != null ? want : "percentile="));
            openTab(main, R.id.action_settings);
            checked = pick;
        }
    }

    /** Settings: a push switch sends the options with the device token when the user leaves the tab. */
    @Test
    public void pushSwitchSendsTheOptionsWithTheDeviceToken() throws Exception {
        // Firebase hands the app its token on first start.
        Robolectric.buildService(MPulseInstanceIdService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        MainActivity main = login("nw-multi-tenant-token-4101");
        openTab(main, R.id.action_settings);
        RecyclerView list = main.findViewById(R.id.rv_percentile);
        assertEquals("Product Updates from mPulse", ((TextView) row(list, 7).findViewById(R.id.tv_title)).getText());
        for (String options : new String[]{"10000", "110000"}) {
            row(list, 7).findViewById(R.id.sw_switch).performClick();
            openTab(main, R.id.action_summary);
            AppRunner.waitFor("options " + options, 60000, () -> AppRunner.dashboard.deviceRecords().stream().anyMatch(
                    r -> r.get("recordName").getAsString().equals(token)
                            && options(r).equals(options)));
            openTab(main, R.id.action_settings);
        }
    }

    private static String options(JsonObject record) {
        return record.getAsJsonObject("fields").getAsJsonObject("options").get("value").getAsString();
    }

    /** Support: the support tab opens the messenger and leaves the current tab selected. */
    @Test
    public void supportTabOpensTheMessenger() throws Exception {
        MainActivity main = login("nw-multi-tenant-token-4101");
        openTab(main, R.id.action_support);
        assertTrue(Intercom.client().isMessengerVisible());
        assertEquals(R.id.action_summary, ((BottomNavigationView) main.findViewById(R.id.bn_summary)).getSelectedItemId());
    }

    /** Push: a push message shows a notification; tapping it switches tenant and app, and main reloads. */
    @Test
    public void tappingAPushNotificationSwitchesTenantAndApp() throws Exception {
        MainActivity main = login("nw-multi-tenant-token-4101");
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("tenant", "Northwind Travel");
        data.put("domain", "www.northwind-travel.example");
        Robolectric.buildService(MPulseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, "Fare Search Slow"));

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Fare Search Slow", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        int before = AppRunner.dashboard.requests().size();
        shown.get(0).contentIntent.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TenantDataService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(TenantDataService.class, started).create().startCommand(0, 1);

        AppRunner.waitFor("the new app's data", 60000, () -> requestsSince(before, "NWTR-5B7N-HW3Q" + DATA) != null);
        assertEquals("www.northwind-travel.example", ((TextView) main.findViewById(R.id.tv_domain)).getText().toString());
        assertTrue(requestsSince(before, "PUT /concerto/services/rest/RepositoryService/v1/Tokens") != null);
    }

    /** Push, same tenant: the app switches without a new session. */
    @Test
    public void pushForTheSameTenantSwitchesOnlyTheApp() throws Exception {
        MainActivity main = login("nw-multi-tenant-token-4101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantDataService.class)
                .putExtra("tenant", "Northwind Retail").putExtra("domain", "m.northwind-shop.example");
        int before = AppRunner.dashboard.requests().size();
        Robolectric.buildIntentService(TenantDataService.class, intent).create().startCommand(0, 1);
        AppRunner.waitFor("the new app's data", 60000, () -> requestsSince(before, "NWMB-3J8T-RL6V" + DATA) != null);
        assertEquals("m.northwind-shop.example", ((TextView) main.findViewById(R.id.tv_domain)).getText().toString());
        assertEquals(null, requestsSince(before, "/Tokens"));
    }

    /** Alerts: alerts that come back after the main screen has closed are dropped. */
    @Test
    public void alertsAnsweredAfterTheMainScreenClosedAreDropped() throws Exception {
        ActivityController<MainActivity> main = FiltersTest.loginMain("nw-multi-tenant-token-4101");
        int before = AppRunner.dashboard.requests().size();
        AppsTest.assertNoCrash(() -> {
            main.pause().resume();   // the alerts are asked for again
            main.pause().stop().destroy();
            AppRunner.waitFor("the alerts request", 60000, () -> requestsSince(before, "/Objects/alert?") != null);
            Thread.sleep(1000);   // the answer comes back
            shadowOf(getMainLooper()).idle();
        });
    }

    /** Push: a push for a tenant the user may not open keeps the tenant; the service asks to stop only once it has handled the push. */
    @Test
    public void pushForAForbiddenTenantKeepsTheTenant() throws Exception {
        login("nw-multi-tenant-token-4101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantDataService.class)
                .putExtra("tenant", "Fabrikam").putExtra("domain", "www.fabrikam.example");
        int before = AppRunner.dashboard.requests().size();
        HeldTenantDataService service = Robolectric.buildService(HeldTenantDataService.class, intent).create()
                .startCommand(0, 1).get();
        // Android ends a service at once when it stops itself; its worker then drops the push it holds.
        boolean stopped = shadowOf(service).isStoppedBySelf();
        service.handle.countDown();
        assertFalse(stopped);
        AppRunner.waitFor("the refused session", 60000, () -> requestsSince(before, "/Tokens") != null);
        AppRunner.waitFor("the tenant kept", 60000, () -> "Northwind Retail".equals(MPulseApp.getInstance().getmPrefs().getTenant()));
    }

    /** The service, its worker busy until the test lets the push through. */
    public static class HeldTenantDataService extends TenantDataService {
        final CountDownLatch handle = new CountDownLatch(1);

        @Override
        protected void onHandleIntent(Intent intent) {
            try {
                handle.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            super.onHandleIntent(intent);
        }
    }

    /** Settings: the alerts switch shows the severity rows when on and hides them when off, after the arrow too. */
    @Test
    public void alertsSwitchOffHidesTheSeverityRowsAfterTheArrow() throws Exception {
        MainActivity main = login("nw-multi-tenant-token-4101");
        openTab(main, R.id.action_settings);
        RecyclerView list = main.findViewById(R.id.rv_percentile);
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9).findViewById(R.id.sw_switch).performClick();
        assertEquals(14, list.getAdapter().getItemCount());
        row(list, 9).findViewById(R.id.iv_show_hide).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9).findViewById(R.id.sw_switch).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9).findViewById(R.id.sw_switch).performClick();
        assertEquals(14, list.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
