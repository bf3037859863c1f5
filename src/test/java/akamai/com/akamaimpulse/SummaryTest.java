/*
 * Runs the summary and detail screens against the stubs started before each test, waiting for
 * loaded rows and driving them with taps, long-press drags and swipes. Network activity is judged
 * from the request strings in AppRunner.dashboard, with a 500 ms pause first so that queries
 * already in flight are counted. Tests that change static state, such as the refresh interval or
 * the page-group service, put it back in finally blocks. The duration test checks the
 * preference-to-query mapping directly, without any screen.
 */
package akamai.com.akamaimpulse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import akamai.com.akamaimpulse.data.TsunamiDefaults;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DateParam;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.ui.options.OptionsActivity;
import akamai.com.akamaimpulse.ui.summary.SummaryPresenter;
import akamai.com.akamaimpulse.util.APIUtility;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The summary tiles, the detail lists, the time window, and the duration rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Before
    public void startStubs() throws Exception {
        // Runs before every test, including the ones that make no request through the stubs.
        AppRunner.startStubs(0, 0);
    }

    @Test
    public void summaryShowsHeroTilesKeepsDraggedOrderAndRefreshesOnTimer() throws Exception {
        MainActivity main = AppRunner.login("fb-single-tenant-token-4102");
        RecyclerView tiles = loadedTiles(main);
        assertEquals(Arrays.asList("Page Load", "Page Views", "Bounce Rate"), texts(tiles, R.id.tv_title));
        List<String> values = texts(tiles, R.id.tv_metric);
        // The load time has one digit, two decimals and an "s" (for example 2.35s). Views are a
        // plain count and bounce rate is a whole percent. The failing value is passed as the
        // assert message.
        assertTrue(values.get(0), values.get(0).matches("\\d\\.\\d\\ds"));
        assertTrue(values.get(1), values.get(1).matches("\\d+"));
        assertTrue(values.get(2), values.get(2).matches("\\d+%"));
        assertEquals(View.VISIBLE, row(tiles, 0).findViewById(R.id.ll_history).getVisibility());

        // Dragging tile 0 past tile 1 swaps the first two tiles. The next assert checks the new
        // order.
        dragDownOne(tiles, 0);
        assertEquals(Arrays.asList("Page Views", "Page Load", "Bounce Rate"), texts(tiles, R.id.tv_title));
        // Pausing stops this activity's refresh timer, so it adds no metrics queries to the counts
        // taken later.
        pause(main);

        long interval = TsunamiDefaults.MEDIUM_REFRESH_INTERVAL;
        // Shortened to 2 s so a timed refresh arrives well inside the 30 s wait below. The static
        // field is restored in finally so other tests see the usual interval.
        TsunamiDefaults.MEDIUM_REFRESH_INTERVAL = 2000;
        try {
            MainActivity next = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // A new MainActivity still shows the dragged order, so the order outlives the activity
            // that set it.
            assertEquals(Arrays.asList("Page Views", "Page Load", "Bounce Rate"), texts(loadedTiles(next), R.id.tv_title));
            int loaded = settledMetricsQueryCount();
            AppRunner.waitFor("a refresh after the interval", 30000, () -> metricsQueryRequests().size() > loaded);

            pause(next);
            int paused = settledMetricsQueryCount();
            // Real time, because the refresh is measured with wall-clock waits: 2 × 2000 + 500 =
            // 4500 ms would cover two intervals if the timer were still running.
            Thread.sleep(2 * TsunamiDefaults.MEDIUM_REFRESH_INTERVAL + 500);
            assertEquals("no refresh once paused", paused, metricsQueryRequests().size());
        } finally {
            TsunamiDefaults.MEDIUM_REFRESH_INTERVAL = interval;
        }
    }

    @Test
    public void detailFlipsCardsSetsHeroReordersGoesBackAndListsPageGroups() throws Exception {
        MainActivity main = AppRunner.login("fb-single-tenant-token-4102");
        RecyclerView tiles = loadedTiles(main);
        row(tiles, 0).performClick();
        RecyclerView timers = detailList(main);
        // Tapping the first tile opens its detail. Only the first three timer names are fixed, so
        // later rows are not checked.
        assertEquals(Arrays.asList("DNS Resolution", "TCP Connection", "SSL Handshake"), texts(timers, R.id.tv_title).subList(0, 3));

        View card = row(timers, 2);
        // A 200 px leftward swipe that starts at 80% of the third card's width, at its vertical
        // middle. It flips the card to its description side, which is titled with the same timer.
        swipe(timers, card.getWidth() * 0.8f, card.getTop() + card.getHeight() / 2f, -200);
        assertEquals(View.VISIBLE, card.findViewById(R.id.fl_description).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.cl_cell_view).getVisibility());
        assertEquals("SSL Handshake", ((TextView) card.findViewById(R.id.tv_title_description)).getText().toString());

        // Makes row 1 (TCP Connection) the hero. The 100 ms idle lets the change settle before the
        // drag.
        row(timers, 1).findViewById(R.id.ib_hero).performClick();
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        dragDownOne(timers, 0);
        assertEquals(Arrays.asList("TCP Connection", "DNS Resolution"), texts(timers, R.id.tv_title).subList(0, 2));
        detail(main).getView().findViewById(R.id.ib_back).performClick();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(detail(main));
        // After going back, the hero chosen in the detail has become the first summary tile.
        assertEquals("TCP Connection", texts(tiles, R.id.tv_title).get(0));

        row(tiles, 0).performClick();
        // Opening the detail again shows the dragged order, so the order was kept.
        assertEquals(Arrays.asList("TCP Connection", "DNS Resolution"), texts(detailList(main), R.id.tv_title).subList(0, 2));
        detail(main).getView().findViewById(R.id.ib_back).performClick();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Tile 1 opens the page-group list. Its request must use the LastHour comparator, the
        // window this test starts with.
        row(tiles, 1).performClick();
        RecyclerView pages = detailList(main);
        assertTrue(AppRunner.dashboard.requests().stream().anyMatch(r -> r.contains("/page-groups?date-comparator=LastHour")));
        List<String> groups = texts(pages, R.id.tv_title);
        List<Long> views = texts(pages, R.id.tv_metric).stream().map(Long::parseLong).collect(Collectors.toList());
        // Only the set of names is checked, not their order. Order is checked by view count: the
        // list must already be sorted from highest to lowest.
        assertTrue(groups.toString(), Arrays.asList("Home", "Category", "Product", "Search", "Cart", "Checkout", "Account", "Help").containsAll(groups));
        List<Long> sorted = new ArrayList<>(views);
        sorted.sort((a, b) -> Long.compare(b, a));
        assertEquals(sorted, views);

        View root = detail(main).getView();
        View options = root.findViewById(R.id.tv_options);
        // A 200 px rightward swipe that starts 4 px right of the options label closes the detail
        // fragment.
        swipe(root, options.getRight() + 4, options.getTop() + options.getHeight() / 2f, 200);
        assertNull(detail(main));
        pause(main);
    }

    @Test
    public void optionsTimeWindowReloadsTilesForIt() throws Exception {
        MainActivity main = AppRunner.login("fb-single-tenant-token-4102");
        RecyclerView tiles = loadedTiles(main);
        List<String> hour = texts(tiles, R.id.tv_metric);
        int before = settledMetricsQueryCount();

        TsunamiHelperFunctions.getSummaryFragment().getView().findViewById(R.id.tv_options).performClick();
        // Robolectric only records the start of the options screen, so the recorded intent is
        // launched by hand and later used to deliver the result.
        Intent forResult = shadowOf(main).getNextStartedActivityForResult().intent;
        OptionsActivity options = AppRunner.start(forResult);
        RecyclerView rows = options.findViewById(R.id.rv_options);
        // Row 0 of the options list is not a duration, so "Last 5 Mins" sits at row 1.
        assertEquals("Last 5 Mins", ((TextView) row(rows, 1).findViewById(R.id.tv_title)).getText().toString());
        row(rows, 1).findViewById(R.id.rl_row).performClick();
        shadowOf(options).clickMenuItem(R.id.done);
        assertTrue(options.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());

        // Hands the OK result back to the summary screen, which triggers the reload this test
        // waits for.
        shadowOf(main).receiveResult(forResult, Activity.RESULT_OK, null);
        AppRunner.waitFor("the reload", 60000, () -> metricsQueryRequests().size() > before);
        // The first query after the baseline carries the five-minute window as Last with
        // trailing-seconds=300.
        assertTrue(metricsQueryRequests().get(before), metricsQueryRequests().get(before).contains("?date-comparator=Last&trailing-seconds=300&"));
        loadedTiles(main);
        List<String> fiveMinutes = texts(tiles, R.id.tv_metric);
        assertNotEquals(hour.get(1), fiveMinutes.get(1));
        // With the five-minute window, the bounce-rate tile reads "n/a", and the views value
        // differs from the hour's value.
        assertEquals("n/a", fiveMinutes.get(2));
        pause(main);
    }

    /** Each label of the options list: the metrics query's date parameters and the refresh interval it gives. */
    @Test
    public void durationLabelsGiveDateParametersAndRefreshInterval() {
        Application app = RuntimeEnvironment.getApplication();
        TsunamiPrefsManager prefs = new TsunamiPrefsManager(app);
        ApplicationContext context = new ApplicationContext();
        // Links the context to the same prefs that the loop writes, so dateParamValue reads each
        // stored label.
        context.setFiltersSettings(prefs);
        mPulseDataService service = new mPulseDataService(context, app);
        SummaryPresenter<?> presenter = new SummaryPresenter<>(MPulseApp.getInstance().getAppComponent().service(),
                prefs, context, new ChartColorTheme(app));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Seconds since local midnight. At 01:30:15 this gives 1×3600 + 30×60 + 15 = 5415.
        long today = (System.currentTimeMillis() - midnight.getTimeInMillis()) / 1000;
        String[][] expected = {
                {"Last 5 Mins", "Last", "300", "60000"},
                {"Last 30 Mins", "Last30Minutes", null, "300000"},
                {"Last 60 Mins", "LastHour", null, "300000"},
                {"Last 3 Hours", "Last3Hours", null, "300000"},
                {"Last 6 Hours", "Last", "21600", "300000"},
                {"Last 12 Hours", "Last12Hours", null, "300000"},
                {"Last 24 Hours", "Last24Hours", null, "300000"},
                {"Last 3 Days", "Last", "259200", "300000"},
                {"Last 7 Days", "Last", "604800", "300000"},
                {"Last 30 Days", "Last", "2592000", "300000"},
                {"Today", "Last", "seconds since midnight", "300000"}};
        String[] labels = app.getResources().getStringArray(R.array.duration_array);
        // The array holds one entry more than the table, a leading non-duration entry, so label
        // i+1 matches row i.
        assertEquals(expected.length + 1, labels.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], labels[i + 1]);
            prefs.storeDurationString(labels[i + 1]);
            DateParam date = service.dateParamValue();
            assertEquals(labels[i + 1], expected[i][1], date.getFirst());
            if (labels[i + 1].equals("Today")) {
                // Today's value is compared with a 5 s tolerance, because the clock moves between
                // computing today and the service call.
                assertEquals(today, Long.parseLong(date.getSecond()), 5);
            } else {
                assertEquals(labels[i + 1], expected[i][2], date.getSecond());
            }
            // getOffsetTime is 60000 ms for the five-minute window and 300000 ms for every other
            // label in the table.
            assertEquals(labels[i + 1], Long.parseLong(expected[i][3]), presenter.getOffsetTime());
        }
    }

    // Helpers: what the screen shows, and a finger's gestures on it.

    private static RecyclerView loadedTiles(MainActivity main) {
        RecyclerView tiles = main.findViewById(R.id.rv_main_metric_time);
        // A tile is loaded when all three rows show a non-empty metric and the first row's spinner
        // is hidden. texts counts only visible, non-empty metrics.
        AppRunner.waitFor("three loaded tiles", 60000, () -> tiles.getChildCount() == 3
                && texts(tiles, R.id.tv_metric).size() == 3
                && row(tiles, 0).findViewById(R.id.pb_loading_data).getVisibility() != View.VISIBLE);
        return tiles;
    }

    private static Fragment detail(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("Detail");
    }

    private static RecyclerView detailList(MainActivity main) {
        // The fragment can be present before its view is created, so both must exist before the
        // list is read.
        AppRunner.waitFor("the detail", 30000, () -> detail(main) != null && detail(main).getView() != null);
        RecyclerView list = detail(main).getView().findViewById(R.id.rv_detail_metric_time);
        // More than one child means rows beyond the first have been laid out.
        AppRunner.waitFor("the detail rows", 60000, () -> list.getChildCount() > 1);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for such a row throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible texts of the given view in each row shown, in list order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Stops at the first position with no holder, so only the rows currently laid out are
        // read.
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            TextView text = row(list, i).findViewById(id);
            // Hidden or empty texts are left out, so a tile still loading adds nothing.
            if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    private static List<String> metricsQueryRequests() {
        return AppRunner.dashboard.requests().stream().filter(r -> r.contains("/timers-metrics?"))
                .collect(Collectors.toList());
    }

    /** The metrics query count once requests already on their way have arrived. */
    private static int settledMetricsQueryCount() throws InterruptedException {
        // Real 500 ms, so requests already in flight reach the stub log before the count is taken.
        Thread.sleep(500);
        return metricsQueryRequests().size();
    }

    private static void pause(Activity activity) {
        // Calls only onPause, which is enough to stop the refresh timer this file checks.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    /** A long press on the row at from, moved down past the next row, then lifted; 60 frames a second. */
    private static void dragDownOne(RecyclerView list, int from) {
        View row = row(list, from);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Ends 10 px past the next row's height below the start, so the row crosses its neighbour.
        float endY = y + row(list, from + 1).getHeight() + 10;
        Duration frame = ShadowChoreographer.getFrameDelay();
        // Frames every 16 ms while dragging. The previous delay is restored in finally for later
        // code.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        try {
            long down = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Holding for 1 s passes the long-press timeout, so the following moves drag the row
            // instead of scrolling.
            shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        x, y + (endY - y) * i / 10, 0));
                shadowOf(getMainLooper()).idleFor(32, TimeUnit.MILLISECONDS);
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
            shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        } finally {
            ShadowChoreographer.setFrameDelay(frame);
        }
    }

    /** A quick horizontal swipe by dx pixels starting at (x, y) of the view. */
    private static void swipe(View view, float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            // Three moves 20 ms apart, each covering a third of dx. The lift at 80 ms makes this a
            // fast fling.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 3, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Gives 1.5 s for the flip or dismiss animation to finish.
        shadowOf(getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
    }

    /** Demo data: the traffic detail opened again lists each page group once. */
    @Test
    public void demoPageGroupsListedOnceWhenOpenedAgain() {
        LoginActivity login = AppRunner.openLogin();
        // The demo token logs in without a typed token. The main screen is then followed from the
        // recorded start.
        login.findViewById(R.id.bt_demo_token).performClick();
        AppRunner.waitFor("the main screen", 60000, () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = AppRunner.followNext();
        RecyclerView tiles = loadedTiles(main);
        row(tiles, 1).performClick();
        int groups = detailList(main).getAdapter().getItemCount();
        detail(main).getView().findViewById(R.id.ib_back).performClick();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        row(tiles, 1).performClick();
        RecyclerView again = detailList(main);
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The same item count after going back and reopening means the list was not appended to a
        // second time.
        assertEquals(groups, again.getAdapter().getItemCount());
        pause(main);
    }

    /** A failed page group query reaches its caller: a JSON error body, an answer that is no HTTP. */
    @Test
    public void pageGroupFailuresReachTheCaller() throws Exception {
        try {
            String body = "{\"code\":\"500\",\"message\":\"Query failed\"}";
            // A 500 status with a JSON body must deliver the body's message text as the error.
            assertEquals("Query failed", pageGroupError("HTTP/1.1 500 Internal Server Error\r\nContent-Type: application/json\r\n"
                    + "Content-Length: " + body.length() + "\r\n\r\n" + body));
            // A reply without an HTTP status line must fail with a message starting "Unexpected
            // status line".
            assertTrue(pageGroupError("no HTTP here\r\n\r\n").startsWith("Unexpected status line"));
        } finally {
            // Resets the static service field whatever pageGroupError left in it, so later tests
            // use the usual service.
            mPulseDataService.service = APIUtility.getmPulseService();
        }
    }

    /** Asks for page groups from a loopback server that gives the raw answer; the error's message. */
    private static String pageGroupError(String answer) throws IOException {
        // Port 0 picks a free port. A backlog of 1 is enough for the single request.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes both sockets after one answer, so the server serves
            // exactly one connection.
            try (ServerSocket s = server; Socket client = s.accept()) {
                // A single read of up to 8192 bytes takes in the request without parsing it,
                // before the raw answer is written.
                client.getInputStream().read(new byte[8192]);
                client.getOutputStream().write(answer.getBytes());
            } catch (IOException ignored) {
                // the client gave up
            }
        }).start();
        mPulseDataService data = AppRunner.dataServiceAt("http://127.0.0.1:" + server.getLocalPort() + "/");
        // One-element arrays let the callback write results that the lambda could not assign to
        // plain locals.
        TsunamiErrors[] error = new TsunamiErrors[1];
        boolean[] done = new boolean[1];
        data.pageGroupRequest((groups, e) -> {
            done[0] = true;
            error[0] = e;
        });
        AppRunner.waitFor("the answer", 30000, () -> done[0]);
        // A call that succeeds gives null, not a message.
        return error[0] == null ? null : error[0].getMessage();
    }

    /** Detail list: after a drag, a hero tap makes that cell the hero, the former hero's cell too. */
    @Test
    public void heroButtonAfterADragSetsThatHero() throws Exception {
        MainActivity main = AppRunner.login("fb-single-tenant-token-4102");
        RecyclerView tiles = loadedTiles(main);
        row(tiles, 0).performClick();
        RecyclerView timers = detailList(main);
        row(timers, 1).findViewById(R.id.ib_hero).performClick();
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        dragDownOne(timers, 0);
        // After the drag the order is TCP, DNS, SSL. The hero goes to row 2 (SSL), then to row 0
        // (TCP), so TCP Connection ends as the hero.
        for (int hero : new int[]{2, 0}) {
            row(timers, hero).findViewById(R.id.ib_hero).performClick();
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        detail(main).getView().findViewById(R.id.ib_back).performClick();
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("TCP Connection", texts(tiles, R.id.tv_title).get(0));
        pause(main);
    }
}
