/*
 * Robolectric tests that drive the login screen and the main, app and tenant screens against the
 * stub dashboard server that AppRunner starts. They check both what the screens show and which
 * requests the stub logged. The stub's request log is the state the tests share: each test first
 * takes the log's size and then checks only the entries added after it, using since or
 * loginRequests. The tiles helper waits for the main screen's three summary tiles and reads each
 * one's title, value and history-line point count.
 */
package akamai.com.akamaimpulse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.data.repository.TestRepositoryService;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenInfoActivity;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.util.MPulseInstanceIdService;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with an API token, demo data or a test token, the token help screen,
 * session renewal; then the rules login rests on: the token exchange's error mapping, the same-user
 * branch and the deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Path prefix of the repository calls. The stub logs each request as "METHOD path", so checks
     * build strings such as "GET " + REPO + "Objects/tenant".
     */
    static final String REPO = "/concerto/services/rest/RepositoryService/v1/";
    static final String TOKEN = "nw-multi-tenant-token-4101";

    @Before
    public void setUp() throws Exception {
        // Runs before every test. Because the tests compare counts taken before they act, none of
        // them needs the request log to start empty.
        AppRunner.startStubs(0, 0);
    }

    /** The requests the dashboard stub received since the given count. */
    private static List<String> since(int from) {
        // The log keeps growing. Entries before from belong to earlier steps; for example, with 10
        // entries and from = 7, the last 3 are returned.
        List<String> all = AppRunner.dashboard.requests();
        // The sublist is copied so that a caller such as loginRequests can remove entries without
        // changing the stub's own list.
        return new ArrayList<>(all.subList(from, all.size()));
    }

    /** Of those, the session, user, tenant and app requests (an open main screen asks for data and alerts on its own). */
    private static List<String> loginRequests(int from) {
        List<String> out = since(from);
        // Drops every request outside REPO, such as "POST /tsunami-mp/production/modify". It also
        // drops alert lookups, because an open main screen makes those on its own and their timing
        // varies.
        out.removeIf(r -> !r.contains(REPO) || r.contains("Objects/alert"));
        return out;
    }

    /** Each summary tile as "title=value/points of its history line", once all three show a value. */
    private static List<String> tiles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_main_metric_time);
        // The pattern "|N/A" must match the whole text, so it matches only "" or "N/A". The wait
        // ends once the third tile holds a real value.
        AppRunner.waitFor("the summary tiles", 60000, () -> list.getChildCount() == 3
                && !((TextView) list.getChildAt(2).findViewById(R.id.tv_metric)).getText().toString().matches("|N/A"));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            // Drawing into a real 100x100 bitmap canvas lets the shadow canvas record the paths
            // that the history view paints.
            Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            tile.findViewById(R.id.sv_history).draw(canvas);
            // The result is 0 if no path was painted; otherwise it is the point count of the first
            // drawn path. A tile then reads, for example, "Page Load=1.23s/24".
            int points = shadowOf(canvas).getPathPaintHistoryCount() == 0 ? 0
                    : shadowOf(shadowOf(canvas).getDrawnPath(0)).getPoints().size();
            out.add(((TextView) tile.findViewById(R.id.tv_title)).getText() + "="
                    + ((TextView) tile.findViewById(R.id.tv_metric)).getText() + "/" + points);
        }
        return out;
    }

    @Test
    public void apiTokenLoginOpensSummaryOfTheUsersApp() throws Exception {
        // Firebase tells the app its push token at first start.
        Robolectric.buildService(MPulseInstanceIdService.class).create().get().onTokenRefresh();
        // Taken before login, so that the token exchange is the first entry that since returns.
        int before = AppRunner.dashboard.requests().size();
        MainActivity main = AppRunner.login(TOKEN);
        List<String> tiles = tiles(main);

        List<String> asked = since(before);
        assertEquals("PUT " + REPO + "Tokens", asked.get(0));
        // The session comes from the app's service after login; the token lookup in the log must
        // use exactly this value.
        String session = MPulseApp.getInstance().getAppComponent().service().getToken();
        assertTrue(asked.contains("GET " + REPO + "Tokens/" + session));
        assertTrue(asked.contains("GET " + REPO + "Objects/tenant"));
        assertTrue(asked.contains("GET " + REPO + "Objects/domain"));
        assertEquals("www.northwind-shop.example", ((TextView) main.findViewById(R.id.tv_domain)).getText().toString());
        assertTrue(asked.contains("POST /tsunami-mp/production/modify"));
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        // get() throws if no device record carries the Firebase token, which fails the test.
        JsonObject device = AppRunner.dashboard.deviceRecords().stream()
                .filter(r -> r.get("recordName").getAsString().equals(deviceToken)).findFirst().get().getAsJsonObject("fields");
        assertEquals(4101, device.getAsJsonObject("user_id").get("value").getAsInt());

        // The tiles show what the stub computes for the app's metrics query, asked again here.
        String query = asked.stream().filter(r -> r.contains("/NWSH-7K2P-QX4M/timers-metrics?")).findFirst().get();
        // substring(5) drops the five characters "GET /" from the logged line, leaving a path to
        // append to the stub's URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppRunner.dashboard.url() + query.substring(5)).openConnection();
        // The stub answers the query only with the session in this header.
        connection.setRequestProperty("Authentication", session);
        JsonObject answer = JsonParser.parseString(new String(connection.getInputStream().readAllBytes())).getAsJsonObject();
        long beacons = -1;
        // "values" holds a JSON array encoded as a string, so it is parsed a second time. If there
        // is no "Beacons" entry, beacons stays -1 and the tolerance check fails.
        for (JsonElement value : JsonParser.parseString(answer.get("values").getAsString()).getAsJsonArray()) {
            if (value.getAsJsonObject().get("id").getAsString().equals("Beacons")) {
                beacons = value.getAsJsonObject().get("latest").getAsLong();
            }
        }
        assertTrue(tiles.toString(), tiles.get(1).startsWith("Page Views="));
        // Keeps only the digits before the slash: "Page Views=1234/30" becomes 1234.
        long shown = Long.parseLong(tiles.get(1).replaceAll("Page Views=(\\d+)/.*", "$1"));
        // With a tolerance of 2, a shown value of 1234 against 1236 beacons passes, but 1230 would
        // not.
        assertTrue(shown + " vs " + beacons, Math.abs(shown - beacons) <= 2);   // records age out of the window meanwhile
        // \\d\\d+ needs a point count of at least 10, so a history line that was drawn but nearly
        // empty fails.
        assertTrue(tiles.toString(), tiles.get(0).matches("Page Load=\\d+\\.\\d\\ds/\\d\\d+"));
        assertTrue(tiles.toString(), tiles.get(2).matches("Bounce Rate=\\d+%/\\d\\d+"));
    }

    @Test
    public void wrongOrEmptyTokenStaysOnLogin() {
        // An unknown token and an empty one must behave alike; the empty one is still sent to the
        // stub.
        for (String token : new String[]{"no-such-token", ""}) {
            LoginActivity login = AppRunner.openLogin();
            int before = AppRunner.dashboard.requests().size();
            ((EditText) login.findViewById(R.id.et_token)).setText(token);
            login.findViewById(R.id.bt_login).performClick();
            View overlay = login.findViewById(R.id.ll_loading);
            // The overlay must show at once on click, before any answer arrives.
            assertEquals(View.VISIBLE, overlay.getVisibility());
            AppRunner.waitFor("the overlay to hide", 60000, () -> overlay.getVisibility() != View.VISIBLE);
            // Exactly one request: after a failed exchange, no user, tenant or domain lookup
            // follows.
            assertEquals(List.of("PUT " + REPO + "Tokens"), since(before));
            assertNull(shadowOf(login).peekNextStartedActivity());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void demoButtonShowsDemoData() {
        // Counted before the login screen opens, so that any request from opening login or the
        // demo path would break the empty-list check.
        int before = AppRunner.dashboard.requests().size();
        LoginActivity login = AppRunner.openLogin();
        login.findViewById(R.id.bt_demo_token).performClick();
        // The demo path starts the main screen asynchronously, so the test waits for the started
        // intent before following it.
        AppRunner.waitFor("the main screen", 60000, () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = AppRunner.followNext();
        List<String> tiles = tiles(main);

        assertEquals("www.coolsite.com", ((TextView) main.findViewById(R.id.tv_domain)).getText().toString());
        assertTrue(tiles.toString(), tiles.get(0).matches("Page Load=\\d.*/\\d\\d+"));
        assertTrue(tiles.toString(), tiles.get(1).matches("Page Views=\\d.*/\\d\\d+"));
        assertTrue(tiles.toString(), tiles.get(2).matches("Bounce Rate=\\d+%/\\d\\d+"));
        assertEquals(List.of(), since(before));
    }

    @Test
    public void threeCharacterTokenUsesTestData() {
        int before = AppRunner.dashboard.requests().size();
        // Three characters take the test-data path, which never reaches the stub.
        MainActivity main = AppRunner.login("111");

        assertEquals("111-Tenant1-App-1", ((TextView) main.findViewById(R.id.tv_domain)).getText().toString());
        // Each history line has 6 points, and the values are built from the token, tenant and app
        // numbers.
        assertEquals(List.of("Page Load=111-1-1-PageLoad/6", "Page Views=111-1-1-Beacons/6",
                "Bounce Rate=111-1-1-BounceRate/6"), tiles(main));
        assertEquals(List.of(), since(before));
    }

    @Test
    public void hintOpensHowToGetAnApiToken() {
        LoginActivity login = AppRunner.openLogin();
        login.findViewById(R.id.bt_hint).performClick();
        Activity info = AppRunner.followNext();

        assertTrue(info instanceof APITokenInfoActivity);
        assertTrue(AppRunner.screenTexts(info).contains(info.getString(R.string.api_token_info)));
        // The home (up) button must finish the help screen.
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }

    @Test
    public void expiredSessionIsRenewedForTheTenantList() {
        MainActivity main = AppRunner.login(TOKEN);
        main.findViewById(R.id.tv_domain).performClick();
        // The domain opens the app list for a result; AppRunner.start launches that intent.
        Activity apps = AppRunner.start(shadowOf(main).getNextStartedActivityForResult().intent);
        View tenantSelect = apps.findViewById(R.id.cl_tenant_select);
        AppRunner.waitFor("the apps", 60000, () -> AppRunner.screenTexts(apps).contains("m.northwind-shop.example"));

        // The sessions are expired only after the app list has loaded, so the next repository call
        // is the first one to meet an expired session.
        AppRunner.dashboard.expireSessions();
        int before = AppRunner.dashboard.requests().size();
        tenantSelect.performClick();
        Activity tenants = AppRunner.start(shadowOf(apps).getNextStartedActivityForResult().intent);
        // The wait is for at least 3 filtered requests; the exact equality after it still fails if
        // a fourth one has arrived.
        AppRunner.waitFor("the renewed request", 60000, () -> loginRequests(before).size() >= 3);

        // Expected order: the tenant call is refused, the session is renewed with PUT Tokens, and
        // the same call is retried.
        assertEquals(List.of("GET " + REPO + "Objects/tenant", "PUT " + REPO + "Tokens", "GET " + REPO + "Objects/tenant"),
                loginRequests(before));
        AppRunner.waitFor("the tenants", 60000, () -> AppRunner.screenTexts(tenants).contains("Northwind Travel"));
        assertTrue(AppRunner.screenTexts(tenants).contains("Northwind Retail"));
    }

    /** The token exchange maps HTTP failures to errors: 401 is an invalid token, 403 keeps the server's reason. */
    @Test
    public void tokenExchangeMapsHttpErrors() {
        AppRunner.openLogin();
        // An array holds the results, because the callbacks are lambdas and cannot assign local
        // variables.
        TsunamiErrors[] errors = new TsunamiErrors[2];
        mPulseDataService.mPulseLogin("no-such-token", null, (token, error) -> errors[0] = error);
        // The wait ends only when an error arrives; a successful exchange would time out here.
        AppRunner.waitFor("the answer", 60000, () -> errors[0] != null);
        mPulseDataService.mPulseLogin(TOKEN, "Fabrikam", (token, error) -> errors[1] = error);
        AppRunner.waitFor("the answer", 60000, () -> errors[1] != null);
        assertEquals("Invalid Token", errors[0].getMessage());
        assertEquals("Forbidden", errors[1].getMessage());
    }

    /** Logging in again with the same token keeps the stored tenant: no user, tenants or app-list lookup. */
    @Test
    public void sameTokenAgainUsesStoredTenant() {
        // The first login stores the tenant that the second login reuses.
        AppRunner.login(TOKEN);
        int before = AppRunner.dashboard.requests().size();
        MainActivity main = AppRunner.login(TOKEN);

        // The second login makes only the exchange and a domain lookup by the stored name.
        assertEquals(List.of("PUT " + REPO + "Tokens", "GET " + REPO + "Objects/domain?name=www.northwind-shop.example"),
                loginRequests(before));
        assertEquals("www.northwind-shop.example", ((TextView) main.findViewById(R.id.tv_domain)).getText().toString());
    }

    /** A link https://mpulse.example.com/<token> opens login with the token filled in; a bare link leaves the field. */
    @Test
    public void deepLinkFillsTheTokenField() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mpulse.example.com/fb-single-tenant-token-4102"));
        // Resolving the link through the package manager checks that the manifest routes this URL
        // to an activity; if nothing resolves, the call throws.
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0)
                .getComponentInfo().getComponentName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, link).setup();
        EditText field = login.get().findViewById(R.id.et_token);
        assertEquals("fb-single-tenant-token-4102", field.getText().toString());

        // A link with no token path must not clear the field that the first link filled.
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mpulse.example.com/")));
        assertEquals("fb-single-tenant-token-4102", field.getText().toString());
    }

    /** After a restart the stored device token is read back from disk; the same token from Firebase is sent. */
    @Test
    public void storedDeviceTokenIsSentAfterRestart() {
        // new String makes a separate instance, so the app must compare the stored token by
        // content, not by reference.
        new TsunamiPrefsManager(RuntimeEnvironment.getApplication()).setDeviceToken(new String(FirebaseInstanceId.getInstance().getToken()));
        int before = AppRunner.dashboard.requests().size();
        AppRunner.login(TOKEN);
        // The wait expects the modify post even though the stored token equals Firebase's.
        AppRunner.waitFor("the device token", 60000, () -> since(before).contains("POST /tsunami-mp/production/modify"));
    }

    /** Session renewals come at least a minute apart: one right after another is refused. */
    @Test
    public void secondRenewalWithinAMinuteIsRefused() {
        AppRunner.login(TOKEN);
        String[] session = new String[1];
        TsunamiErrors[] error = new TsunamiErrors[1];
        mPulseDataService.renewToken(TOKEN, null, (token, e) -> session[0] = token);
        AppRunner.waitFor("the new session", 60000, () -> session[0] != null);
        mPulseDataService.renewToken(TOKEN, null, (token, e) -> error[0] = e);
        // There is no wait before this assertion, so the refusal must reach the callback during
        // the call itself.
        assertEquals("Too many token renewals", error[0].getMessage());
    }

    /** A test user is in the tenants named after it and in no other. */
    @Test
    public void testUserIsInItsOwnTenantOnly() {
        // Tenant names begin with the test user's number, as in "211-Tenant1".
        assertTrue(TestRepositoryService.isUserInTenant("211", "211-Tenant1"));
        assertFalse(TestRepositoryService.isUserInTenant("211", "111-Tenant1"));
    }
}
