package akamai.com.akamaimpulse;

import com.dalnonex.mpulse.android.MPulse;
import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.android.beacons.MPAppErrorBeacon;
import com.dalnonex.mpulse.android.demographics.MPDemographics;
import com.dalnonex.mpulse.android.intercept.MPInterceptDelegate;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch.ClientBeaconRecord;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch.ClientBeaconRecord.AppErrorSourceType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch.ClientBeaconRecord.AppErrorViaType;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;
import com.dalnonex.mpulse.core.config.MPConfig;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;
import org.apache.http.message.BasicHttpRequest;
import org.json.JSONException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.util.TsunamiMPulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The embedded monitoring library as the app starts and uses it, and its public calls,
 * as the collector stand-in receives them. The library starts once per JVM, so the tests share it
 * and the collector: each looks only at the records that its own actions make.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private static final String SESSION_ID = "7c1e4a52-3b9d-4f0e-8d21-5a6b9e0c4f17";

    @Before
    public void setUp() throws Exception {
        AppRunner.startStubs(0, 0);
    }

    /** The app's start fetches the config and sends the app-launch beacon in a session batch. */
    @Test
    public void appStartSendsLaunchBeaconInSessionBatch() {
        AppRunner.launch();
        ClientBeaconRecord launch = awaitRecord("the app-launch beacon", 0,
                r -> r.beacon_type == BeaconType.APP_LAUNCH);
        assertTrue(launch.app_launch_data.is_first_install);

        ClientBeaconBatch batch = batchOf(launch);
        assertEquals("YOUR_MPULSE_API_KEY", batch.api_key);
        assertEquals("2.4.2", batch.boomerang_version);
        assertEquals(SESSION_ID, batch.session.id);
        assertEquals("WiFi", batch.connection_type);
        assertTrue(batch.os, batch.os.startsWith("Android "));
    }

    /**
     * Logging in with a token sends TenantLogin. The first login knows no tenant yet; the
     * next one carries the tenant that the first stored, as dimension and view group.
     */
    @Test
    public void tokenLoginSendsTenantLoginMetricWithTenant() {
        long since = System.currentTimeMillis();
        AppRunner.login("nw-multi-tenant-token-4101");
        ClientBeaconRecord first = awaitRecord("the first TenantLogin", since, metric(0));
        assertEquals(1, (int) first.api_custom_metric_data.metric_value);
        assertEquals("UNKNOWN", first.page_group);
        assertEquals("UNKNOWN", first.custom_dimensions.get(0));

        since = System.currentTimeMillis();
        AppRunner.login("nw-multi-tenant-token-4101");
        ClientBeaconRecord next = awaitRecord("the next TenantLogin", since,
                metric(0).and(r -> "Northwind Retail".equals(r.page_group)));
        assertEquals("Northwind Retail", next.custom_dimensions.get(0));
    }

    /**
     * The demo button sends DemoDataRequest; once the demo tenant is known (the next login),
     * it goes as "DemoData", the app's name for the demo tenant.
     */
    @Test
    public void demoLoginSendsDemoDataRequestMetric() {
        demoLogin();
        long since = System.currentTimeMillis();
        demoLogin();
        ClientBeaconRecord request = awaitRecord("a DemoDataRequest of the demo tenant", since,
                metric(1).and(r -> "DemoData".equals(r.page_group)));
        assertEquals("DemoData", request.custom_dimensions.get(0));
        assertEquals(1, (int) request.api_custom_metric_data.metric_value);
    }

    /** Custom timers, started and stopped or sent whole, arrive under their config index. */
    @Test
    public void customTimersArriveWithConfigIndex() throws Exception {
        launchLibrary();
        MPulse mpulse = MPulse.sharedInstance();
        long since = System.currentTimeMillis();

        String key = mpulse.startTimer("LoginTime");
        String cancelled = mpulse.startTimer("LoginTime");
        Thread.sleep(300);
        mpulse.stopTimer(key);
        mpulse.stopTimer(key);
        mpulse.cancelTimer(cancelled);
        mpulse.stopTimer(cancelled);
        mpulse.sendTimer("NoSuchTimer", 4242);
        mpulse.sendTimer("DashboardLoad", 750);

        awaitRecord("the sent DashboardLoad timer", since, timer(1));
        List<ClientBeaconRecord> mine = recordsSince(since);
        ClientBeaconRecord dashboard = mine.stream().filter(timer(1)).findFirst().get();
        assertEquals(750, (int) dashboard.api_custom_timer_data.timer_value);
        // One LoginTime beacon: a second stop and a cancelled timer send nothing.
        assertEquals(1, mine.stream().filter(timer(0)).count());
        int loginTime = mine.stream().filter(timer(0)).findFirst().get().api_custom_timer_data.timer_value;
        assertTrue("LoginTime " + loginTime, loginTime >= 300 && loginTime < 60000);
        // A timer name the config doesn't know is never sent.
        assertFalse(mine.stream().anyMatch(r -> r.api_custom_timer_data != null
                && r.api_custom_timer_data.timer_value == 4242));
    }

    /**
     * Network request beacons pass the URL filters: a blacklisted URL never reaches the
     * collector; a view-group filter (the caller's or the config's page group) names the view
     * group; a whitelist drops nothing when the config monitors all requests ("xhr": "all").
     */
    @Test
    public void urlFiltersDropBlacklistedAndNameViewGroups() throws Exception {
        launchLibrary();
        MPulse mpulse = MPulse.sharedInstance();
        mpulse.setViewGroup("Screen");
        mpulse.addUrlBlackListFilter(".*/private/.*", "private");
        mpulse.addUrlWhiteListFilter(".*/reports/.*", "reports only");
        mpulse.addViewGroupFilter(".*/reports/.*", "Reports", null);
        long since = System.currentTimeMillis();

        request("http://127.0.0.1/private/reports/1");
        request("http://127.0.0.1/reports/2");
        request("http://127.0.0.1/repository/apps");
        request("http://127.0.0.1/other/3");

        ClientBeaconRecord other = awaitRecord("the last request", since, url("http://127.0.0.1/other/3"));
        assertEquals("Screen", other.page_group);
        assertEquals("Reports", awaitRecord("reports", since, url("http://127.0.0.1/reports/2")).page_group);
        assertEquals("Repository", awaitRecord("repository", since, url("http://127.0.0.1/repository/apps")).page_group);
        assertFalse(recordsSince(since).stream()
                .anyMatch(url("http://127.0.0.1/private/reports/1")));

        mpulse.clearBlackListFilters();
        mpulse.clearWhiteListFilters();
        mpulse.resetViewGroup();
    }

    /**
     * Config rules the jobs rest on: a dimension set before the config arrives is applied once it
     * does, to a metric beacon made meanwhile too; a metric name the config doesn't know is never
     * sent; the app's tenant names become dimension and view group with . , ' & as _.
     */
    @Test
    public void dimensionsWaitForConfigAndUnknownMetricsAreDropped() throws Exception {
        launchLibrary();
        MPulse mpulse = MPulse.sharedInstance();
        MPConfig config = MPConfig.sharedInstance();
        long since = System.currentTimeMillis();

        config.initWithResponse(null);                      // no config (yet)
        mpulse.setDimension("Tenant Name", "Early Tenant");
        mpulse.sendMetric("TenantLogin", 7);
        config.refresh();                                   // the config arrives
        mpulse.sendMetric("NoSuchMetric", 4242);
        mpulse.sendMetric("DemoDataRequest", 8);

        ClientBeaconRecord early = awaitRecord("the metric made before the config", since,
                metric(0).and(r -> r.api_custom_metric_data.metric_value == 7));
        assertEquals("Early Tenant", early.custom_dimensions.get(0));
        ClientBeaconRecord after = awaitRecord("the metric made after it", since,
                metric(1).and(r -> r.api_custom_metric_data.metric_value == 8));
        assertEquals("Early Tenant", after.custom_dimensions.get(0));
        assertFalse(recordsSince(since).stream().anyMatch(r -> r.api_custom_metric_data != null
                && r.api_custom_metric_data.metric_value == 4242));

        new TsunamiMPulse().setTenantName("Smith & Sons, Inc.'s");
        assertEquals("Smith _ Sons_ Inc__s", mpulse.getDimensions()[0]);
        assertEquals("Smith _ Sons_ Inc__s", mpulse.getViewGroup());
        new TsunamiMPulse().setTenantName("CoolSite");
        assertEquals("DemoData", mpulse.getDimensions()[0]);
    }

    /** An app error reported with no source or via (null: the defaults) arrives with APP for both. */
    @Test
    public void appErrorWithoutSourceOrViaArrivesWithDefaults() {
        launchLibrary();
        long since = System.currentTimeMillis();

        MPAppErrorBeacon.sendBeacon(1, 0, "Load failed", null, null, 0, 0, null, null, null, null, null, null);

        ClientBeaconRecord error = awaitRecord("the app error", since, r -> r.beacon_type == BeaconType.APP_ERROR);
        assertEquals("Load failed", error.app_error_data.message);
        assertEquals(AppErrorSourceType.SOURCE_APP, error.app_error_data.source);
        assertEquals(AppErrorViaType.VIA_APP, error.app_error_data.via);
    }

    /** An HttpClient request to an https host is tracked under its https URL. */
    @Test
    public void httpClientRequestKeepsHostScheme() {
        URL url = MPInterceptDelegate.getUrlFromHttpClientExecuteArgs(new Object[] {
                new HttpHost("127.0.0.1", 8443, "https"), new BasicHttpRequest("GET", "/reports/1")});
        assertEquals("https://127.0.0.1:8443/reports/1", url.toExternalForm());
    }

    /** On a mobile network, the subtype names that Android reports give the generation. */
    @Test
    public void mobileSubtypeNamesGiveTheGeneration() {
        launchLibrary();
        String[][] cases = {{"UMTS", "3G"}, {"HSPA+", "3G"}, {"CDMA - EvDo rev. A", "3G"},
                {"EDGE", "2G"}, {"GPRS", "2G"}, {"CDMA - 1xRTT", "2G"}};
        try {
            for (String[] c : cases) {
                NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
                mobile.setSubtype(0, c[0]);
                WifiConnectivityShadow.mobile = mobile;
                assertEquals(c[0], c[1], MPDemographics.sharedInstance().getConnectionType());
            }
        } finally {
            WifiConnectivityShadow.mobile = null;
        }
    }

    /** Starts the app; the library starts with it and sends its launch beacon over Wi-Fi. */
    private static void launchLibrary() {
        AppRunner.launch();
        awaitRecord("the app-launch beacon", 0, r -> r.beacon_type == BeaconType.APP_LAUNCH);
    }

    private static void demoLogin() {
        LoginActivity login = AppRunner.openLogin();
        login.findViewById(R.id.bt_demo_token).performClick();
        AppRunner.waitFor("the main screen", 60000, () -> shadowOf(login).peekNextStartedActivity() != null);
        AppRunner.followNext();
    }

    private static void request(String url) throws Exception {
        new MPApiNetworkRequestBeacon(new URL(url)).endRequestWithBytes(100);
    }

    private static Predicate<ClientBeaconRecord> metric(int index) {
        return r -> r.beacon_type == BeaconType.API_CUSTOM_METRIC && r.api_custom_metric_data.metric_index == index;
    }

    private static Predicate<ClientBeaconRecord> timer(int index) {
        return r -> r.beacon_type == BeaconType.API_CUSTOM_TIMER && r.api_custom_timer_data.timer_index == index;
    }

    private static Predicate<ClientBeaconRecord> url(String url) {
        return r -> r.api_network_request_data != null && url.equals(r.api_network_request_data.url);
    }

    /** The records received of the beacons made since the given time (ms). */
    private static List<ClientBeaconRecord> recordsSince(long since) {
        return AppRunner.collector.records().stream().filter(r -> r.timestamp >= since).collect(Collectors.toList());
    }

    /** Waits (batches go every 5 s) for the first record of a beacon made since then that matches. */
    private static ClientBeaconRecord awaitRecord(String what, long since, Predicate<ClientBeaconRecord> match) {
        ClientBeaconRecord[] found = new ClientBeaconRecord[1];
        AppRunner.waitFor(what, 60000, () -> {
            found[0] = recordsSince(since).stream().filter(match).findFirst().orElse(null);
            return found[0] != null;
        });
        return found[0];
    }

    private static ClientBeaconBatch batchOf(ClientBeaconRecord record) {
        for (ClientBeaconBatch batch : AppRunner.collector.batches()) {
            if (batch.beacon_records.contains(record)) {
                return batch;
            }
        }
        throw new AssertionError("no batch holds " + record);
    }

    /**
     * The send loop goes on while batch sending is disabled, so a beacon made once it is
     * enabled again is sent.
     */
    @Test
    public void sendLoopGoesOnWhenReEnabled() throws Exception {
        launchLibrary();
        MPulse mpulse = MPulse.sharedInstance();
        MPBeaconCollector collector = MPBeaconCollector.sharedInstance();

        collector.setDisableBatchSending(true);
        Thread.sleep(6000);                                 // a send cycle (every 5 s) passes
        collector.setDisableBatchSending(false);
        long since = System.currentTimeMillis();
        mpulse.sendMetric("TenantLogin", 31);
        awaitRecord("the metric made once sending is enabled again", since, metricValue(31));
    }

    /**
     * A config whose Cache-Control has no max-age is kept, and a config that lacks its
     * session expiry still leaves the next refresh (after its max-age, 1 s) scheduled. Two more
     * keys of collector-data.json answer so.
     */
    @Test
    public void configRefreshKeepsConfigWithoutMaxAgeAndGoesOnAfterFailedParse() throws Exception {
        launchLibrary();
        MPConfig config = MPConfig.sharedInstance();
        try {
            useKey(config, "NO_MAX_AGE_API_KEY");
            config.refresh();
            assertEquals("no-max-age", config.getCurrentSignature());
            assertTrue(config.beaconsEnabled());

            useKey(config, "NO_SESSION_EXP_API_KEY");
            try {
                config.refresh();
            } catch (JSONException expected) {
                // the parse fails; the next refresh is scheduled all the same
            }
            useKey(config, "YOUR_MPULSE_API_KEY");
            AppRunner.waitFor("the next config refresh", 30000,
                    () -> "c0llect0r-stand-in".equals(config.getCurrentSignature()));
        } finally {
            useKey(config, "YOUR_MPULSE_API_KEY");
        }
        assertTrue(config.beaconsEnabled());
    }

    private static void useKey(MPConfig config, String apiKey) throws Exception {
        config.setAPIKey(apiKey);
        config.buildConfigRequestURL();
    }

    private static Predicate<ClientBeaconRecord> metricValue(int value) {
        return metric(0).and(r -> r.api_custom_metric_data.metric_value == value);
    }
}
