/*
 * Tests the filters and dimensions screens, and holds the helpers AppsTest shares with it. The
 * lifecycle helpers loginMain, openChild, close and backTo drive activities through
 * ActivityControllers in the order a device uses for screens started for a result: the parent
 * pauses and stops behind the child, then restarts, receives the result and resumes. The row
 * helpers rowAfter, titles, checked and shows find RecyclerView rows by their text, optionally
 * below a section header, after running a layout pass. lastMetricsQuery and param read the stub
 * dashboard's request log, so tests can check which filters reached the metrics query after an
 * action.
 */
package akamai.com.akamaimpulse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivity;
import akamai.com.akamaimpulse.ui.filters.FiltersActivity;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.util.APIUtility;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Filters and dimensions, from the summary's filter button, and the rules they rest on.
 * The screen is tall so that every list row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FiltersTest {
    /**
     * The login token given to the stub; with it AppsTest finds two tenants.
     */
    static final String TOKEN = "nw-multi-tenant-token-4101";

    /**
     * Kept so openFilters can hand tests the main screen as the parent to return to.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppRunner.startStubs(0, 0);
    }

    @Test
    public void filtersSelectRemoveAndSelectAllThenDoneReloadsWithTheCount() throws Exception {
        ActivityController<FiltersActivity> filters = openFilters();
        RecyclerView rows = filters.get().findViewById(R.id.rv_filters);
        // Save every device type through the dimensions screen's Select All (the last one too).
        ActivityController<DimensionsActivity> dims = addFilter(rows, filters, "Device Type");
        // Select All is a button inside its row; tapping the row itself would not reach it.
        rowAfter(dims.get().findViewById(R.id.rv_dimensions), null, "Select All")
                .findViewById(R.id.bt_select_all).performClick();
        // Up closes the dimensions screen, and the filters screen then lists the picked values
        // under their header.
        close(dims, android.R.id.home, filters);

        List<String> types = Arrays.asList("Desktop", "Mobile", "Tablet", "(No Value)");
        assertChecked(rows, "Device Type", types, true);
        // The badge counts the checked values of a section: four here, three once Mobile is
        // unchecked.
        assertEquals("4", badge(rows, "Device Type"));
        rowAfter(rows, "Device Type", "Mobile").performClick();
        assertFalse(checked(rowAfter(rows, "Device Type", "Mobile")));
        assertEquals("3", badge(rows, "Device Type"));
        // Remove Filter unchecks every value of the section but leaves the rows, so Select All can
        // check them again.
        rowAfter(rows, "Device Type", "Remove Filter").performClick();
        assertChecked(rows, "Device Type", types, false);
        rowAfter(rows, "Device Type", "Select All").performClick();
        assertChecked(rows, "Device Type", types, true);
        // Mobile is left unchecked, so the query below must carry the other three types in their
        // list order.
        rowAfter(rows, "Device Type", "Mobile").performClick();

        int before = AppRunner.dashboard.requests().size();
        close(filters, R.id.done, main);
        AppRunner.waitFor("data with the filters", 60000, () -> lastMetricsQuery(before) != null);
        assertEquals(Arrays.asList("Desktop", "Tablet", "(No Value)"), param(lastMetricsQuery(before), "device-type"));
        TextView count = main.get().findViewById(R.id.tv_num_filters);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The main screen's count is of filtered dimensions, not values: one dimension, device
        // type, with three values.
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void pageGroupsFromTheServerSortAndGoIntoTheQuery() throws Exception {
        ActivityController<FiltersActivity> filters = openFilters();
        RecyclerView rows = filters.get().findViewById(R.id.rv_filters);
        ActivityController<DimensionsActivity> dims = addFilter(rows, filters, "Page Group");
        RecyclerView values = dims.get().findViewById(R.id.rv_dimensions);
        // More than one item means the server's page groups have arrived and filled the list.
        AppRunner.waitFor("the page groups", 60000, () -> values.getAdapter().getItemCount() > 1);

        // The page group query answers the page groups by volume: all eight, in that order.
        List<String> byVolume = titles(values);
        // The stub answers eight page groups, and the list shows them in the order given.
        assertEquals(8, byVolume.size());
        List<String> sorted = new ArrayList<>(byVolume);
        // A null comparator sorts by String's natural, case-sensitive order.
        sorted.sort(null);
        // The two orders differ, so switching between them below is actually tested.
        assertFalse(sorted.equals(byVolume));
        values.findViewById(R.id.rrb_alphabet).performClick();
        assertEquals(sorted, titles(values));
        values.findViewById(R.id.rrb_volume).performClick();
        assertEquals(byVolume, titles(values));

        rowAfter(values, null, "Cart").performClick();
        rowAfter(values, null, "Home").performClick();
        close(dims, android.R.id.home, filters);
        assertChecked(rows, "Page Group", Arrays.asList("Cart", "Home"), true);
        assertEquals("2", badge(rows, "Page Group"));

        int before = AppRunner.dashboard.requests().size();
        close(filters, R.id.done, main);
        AppRunner.waitFor("data with the filters", 60000, () -> lastMetricsQuery(before) != null);
        // Only the two checked groups are sent, in the order they were picked.
        assertEquals(Arrays.asList("Cart", "Home"), param(lastMetricsQuery(before), "page-group"));
    }

    /** Beacon types show their names but are saved (and sent) as the keys the data holds. */
    @Test
    public void dimensionValuesAreSavedUnderTheirKeysAndComeBackChecked() throws Exception {
        ActivityController<FiltersActivity> filters = openFilters();
        RecyclerView rows = filters.get().findViewById(R.id.rv_filters);
        ActivityController<DimensionsActivity> dims = addFilter(rows, filters, "Beacon Type");
        // Rows show display names; the values saved are their keys, as the next check shows.
        rowAfter(dims.get().findViewById(R.id.rv_dimensions), null, "Page Views").performClick();
        rowAfter(dims.get().findViewById(R.id.rv_dimensions), null, "Error").performClick();
        close(dims, android.R.id.home, filters);
        // Saved as "page view" and "error", in the order tapped.
        assertEquals(Arrays.asList("page view", "error"), prefs().getBeaconTypeFilters());

        // Opened again, the saved values are checked; Select All checks all, then clears all.
        dims = addFilter(rows, filters, "Beacon Type");
        RecyclerView values = dims.get().findViewById(R.id.rv_dimensions);
        List<String> names = titles(values);
        assertChecked(values, null, Arrays.asList("Page Views", "Error"), true);
        assertFalse(checked(rowAfter(values, null, "XHR")));
        // With some values checked, Select All checks every value; pressed again with all checked,
        // it clears them all.
        rowAfter(values, null, "Select All").findViewById(R.id.bt_select_all).performClick();
        assertChecked(values, null, names, true);
        rowAfter(values, null, "Select All").findViewById(R.id.bt_select_all).performClick();
        assertChecked(values, null, names, false);
        close(dims, android.R.id.home, filters);
        // Nothing picked saves no filter: the stored value is null, not an empty list.
        assertEquals(null, prefs().getBeaconTypeFilters());
    }

    /** Stored filters of each dimension become the metrics query's parameters; none stored, none sent. */
    @Test
    public void storedFiltersBecomeQueryParameters() throws Exception {
        main = loginMain(TOKEN);
        TsunamiPrefsManager prefs = prefs();
        // Stored lists are comma and space separated with a trailing separator; the empty entry
        // after the last comma must not become a parameter.
        prefs.storePageGroupFilters("Home, Cart, ");
        prefs.storeBeaconTypeFilters("page view, ");
        prefs.storeDeviceTypeFilters("Mobile, ");
        prefs.storeBrowserFilters("Chrome/124, Safari/17, ");
        prefs.storeCountryFilters("US, DE, ");
        prefs.storeConnectionTypeFilters("(No Value), ");
        prefs.storeOperatingSystemFilters("iOS, ");
        int before = AppRunner.dashboard.requests().size();
        // Loading with a dimension filter change sends a new metrics query using every stored
        // list.
        main.get().loadData(DataModels.InvalidateReason.DIMENSIONSFILTERCHANGE);
        AppRunner.waitFor("data with the filters", 60000, () -> lastMetricsQuery(before) != null);
        String query = lastMetricsQuery(before);
        assertEquals(Arrays.asList("Home", "Cart"), param(query, "page-group"));
        assertEquals(Arrays.asList("page view"), param(query, "beacon-type"));
        assertEquals(Arrays.asList("Mobile"), param(query, "device-type"));
        assertEquals(Arrays.asList("Chrome/124", "Safari/17"), param(query, "browser"));
        assertEquals(Arrays.asList("US", "DE"), param(query, "country"));
        assertEquals(Arrays.asList("(No Value)"), param(query, "connection-type"));
        assertEquals(Arrays.asList("iOS"), param(query, "os-family"));
        // Browser filters go out under "browser" only; param matches the whole name and "=", so
        // "browser=" never counts for "browser-family".
        assertEquals(Arrays.asList(), param(query, "browser-family"));

        // After the reset none of the seven parameters may appear in the next query.
        prefs.resetDimensionFilters();
        int next = AppRunner.dashboard.requests().size();
        main.get().loadData(DataModels.InvalidateReason.DIMENSIONSFILTERCHANGE);
        AppRunner.waitFor("data without filters", 60000, () -> lastMetricsQuery(next) != null);
        for (String dimension : new String[]{"page-group", "beacon-type", "device-type", "browser", "country",
                "connection-type", "os-family"}) {
            assertEquals(dimension, Arrays.asList(), param(lastMetricsQuery(next), dimension));
        }
    }

    /**
     * Sets the main field too, since tests close the filters screen back to it.
     */
    private ActivityController<FiltersActivity> openFilters() throws Exception {
        main = loginMain(TOKEN);
        main.get().findViewById(R.id.tv_filters).performClick();
        return openChild(main);
    }

    private static ActivityController<DimensionsActivity> addFilter(RecyclerView rows,
            ActivityController<FiltersActivity> filters, String header) throws Exception {
        rowAfter(rows, header, "Add Filter").findViewById(R.id.tv_add_filter).performClick();
        return openChild(filters);
    }

    /**
     * The failing text is the assertion's message, so it names the row that is wrong.
     */
    private static void assertChecked(RecyclerView list, String header, List<String> texts, boolean checked) {
        for (String text : texts) {
            assertEquals(text, checked, checked(rowAfter(list, header, text)));
        }
    }

    /** The count badge of a filters section, "" when hidden. */
    private static String badge(RecyclerView list, String header) {
        // The header row is found from the top; its tv_filters view is the section's count badge.
        TextView count = rowAfter(list, null, header).findViewById(R.id.tv_filters);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    // Helpers, shared with AppsTest.

    static TsunamiPrefsManager prefs() {
        // The app's own prefs instance, so values stored here are the ones the app reads.
        return MPulseApp.getInstance().getmPrefs();
    }

    /** The last metrics query request the dashboard received from the given index of its log on, decoded. */
    static String lastMetricsQuery(int from) {
        List<String> log = AppRunner.dashboard.requests();
        String found = null;
        // Every request from the index on is scanned and the last match kept; null when none
        // matched.
        for (String request : log.subList(from, log.size())) {
            // Decoding turns "%28No+Value%29" and "page%20view" back into "(No Value)" and "page
            // view", so tests compare plain text.
            found = request.contains("/timers-metrics") ? URLDecoder.decode(request, StandardCharsets.UTF_8) : found;
        }
        return found;
    }

    /** The values of a query parameter, in order. */
    static List<String> param(String request, String name) {
        List<String> values = new ArrayList<>();
        // With no '?', indexOf gives -1 and the whole string is split; repeated names each add a
        // value in order.
        for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
            // Matching name plus "=" keeps "browser-family=Chrome" out of the values of "browser".
            if (pair.startsWith(name + "=")) {
                values.add(pair.substring(name.length() + 1));
            }
        }
        return values;
    }

    /** Logs in like AppRunner.login, keeping the main screen's controller for its lifecycle. */
    static ActivityController<MainActivity> loginMain(String token) {
        LoginActivity login = AppRunner.openLogin();
        ((EditText) login.findViewById(R.id.et_token)).setText(token);
        login.findViewById(R.id.bt_login).performClick();
        AppRunner.waitFor("the main screen", 60000, () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The mark is taken before the main screen is built, so its first metrics query falls
        // after it.
        int before = AppRunner.dashboard.requests().size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Returning only after the first data query means tests start from a loaded main screen.
        AppRunner.waitFor("the first data", 60000, () -> lastMetricsQuery(before) != null);
        return main;
    }

    /** Starts the activity the parent asked for with a result; the parent goes to the back. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openChild(ActivityController<?> parent) throws Exception {
        // Taking the next for-result intent also removes it from the queue; the parent must have
        // started one, or this throws.
        Intent next = shadowOf(parent.get()).getNextStartedActivityForResult().intent;
        // The parent pauses before the child is created and stops after it is set up, the order
        // Android uses.
        parent.pause();
        ActivityController<T> child = Robolectric.buildActivity(
                (Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        parent.stop();
        // A layout pass lays out the child's rows before callers look for them.
        layout();
        return child;
    }

    /** Taps the child's menu item (done, or home for Up), which closes it. */
    static void close(ActivityController<?> child, int menuItem, ActivityController<?> parent) {
        // Clicking the item runs the child's options handler with that id; android.R.id.home is
        // Up.
        shadowOf(child.get()).clickMenuItem(menuItem);
        backTo(parent, child);
    }

    /** The finished child hands its result to the parent, which comes to the front again. */
    static void backTo(ActivityController<?> parent, ActivityController<?> child) {
        // The item must have finished the child; its result code and intent are read from the
        // shadow below.
        assertTrue(child.get().isFinishing());
        ShadowActivity result = shadowOf(child.get());
        child.pause();
        parent.restart();
        // The result is delivered after restart and before resume, as Android delivers
        // onActivityResult.
        shadowOf(parent.get()).receiveResult(child.get().getIntent(), result.getResultCode(), result.getResultIntent());
        parent.resume();
        // The child is destroyed only after the parent is back in front.
        child.stop().destroy();
        layout();
    }

    /** Runs the main looper a little: posted work and the next layout pass. */
    static void layout() {
        // The condition holds at once, so this runs exactly one 50 ms looper pass and cannot time
        // out.
        AppRunner.waitFor("a layout pass", 100, () -> true);
    }

    /** The first row showing the text below the row showing the header (null: from the top). */
    static View rowAfter(RecyclerView list, String header, String text) {
        layout();
        // A null header searches from the top; otherwise rows count only once the header row has
        // been passed.
        boolean below = header == null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The header row itself is tested before it sets the flag, so the search starts at the
            // row after it; for "Device Type" and "Mobile", a Mobile row in an earlier section is
            // skipped.
            if (below && shows(row, text)) {
                return row;
            }
            below |= header != null && shows(row, header);
        }
        // Only laid-out children are searched, which is why the screen is made tall.
        throw new AssertionError("no row " + text + " below " + header);
    }

    /** The texts of the list's value rows (tv_title), top to bottom. */
    static List<String> titles(RecyclerView list) {
        layout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_title view are left out, so the list holds only rows that have
            // one.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static boolean checked(View row) {
        // A row counts as checked when its check image is visible.
        return row.findViewById(R.id.ib_check).getVisibility() == View.VISIBLE;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // A TextView ends the search there, with an exact, case-sensitive comparison of its
            // whole text.
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            // Groups are searched depth first and any matching descendant is enough.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Offline, the browser and country values come back as an error instead of never. */
    @Test
    public void browsersAndCountriesOfflineGiveAnError() throws Exception {
        int port;
        // The socket is closed on leaving the block, so nothing listens on that port and
        // connections to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // An array lets the callbacks store their errors from inside the lambdas.
        TsunamiErrors[] errors = new TsunamiErrors[2];
        try {
            mPulseDataService data = AppRunner.dataServiceAt("http://127.0.0.1:" + port + "/");
            data.browserFamilyRequest((browsers, error) -> errors[0] = error);
            data.countryRequest((countries, error) -> errors[1] = error);
            // Both requests must answer with an error; a request that never answers times this out
            // after 30 seconds.
            AppRunner.waitFor("both answers", 30000, () -> errors[0] != null && errors[1] != null);
        } finally {
            // Restored in finally, so later tests query the app's usual client even when the wait
            // fails.
            mPulseDataService.service = APIUtility.getmPulseService();
        }
        // The message of each error is the connection failure's, shown in the assertion when it
        // does not match.
        assertTrue(errors[0].getMessage(), errors[0].getMessage().startsWith("Failed to connect"));
        assertTrue(errors[1].getMessage(), errors[1].getMessage().startsWith("Failed to connect"));
    }

    /** Saved values stay in their sections; Select All after one pick, then a deselect, deselects it. */
    @Test
    public void savedValuesStayInTheirSectionsAndSelectAllAddsEachOnce() throws Exception {
        main = loginMain(TOKEN);
        prefs().storeDeviceTypeFilters("Desktop, Mobile, (No Value), ");
        prefs().storeConnectionTypeFilters("(No Value), ");
        main.get().findViewById(R.id.tv_filters).performClick();
        ActivityController<FiltersActivity> filters = openChild(main);
        RecyclerView rows = filters.get().findViewById(R.id.rv_filters);
        List<String> titles = titles(rows);
        int device = titles.indexOf("Device Type");
        // The saved device types follow their header in saved order.
        assertEquals(Arrays.asList("Device Type", "Desktop", "Mobile", "(No Value)"), titles.subList(device, device + 4));
        int connection = titles.indexOf("Connection Type");
        // The connection type's "(No Value)" sits right under its own header and the next header
        // follows, so the same text in two sections stays apart.
        assertEquals(Arrays.asList("Connection Type", "(No Value)", "Operating System"), titles.subList(connection, connection + 3));

        rowAfter(rows, "Device Type", "Remove Filter").performClick();
        rowAfter(rows, "Device Type", "Mobile").performClick();
        rowAfter(rows, "Device Type", "Select All").performClick();
        // Mobile was picked and then Select All pressed; a single deselect now unchecks it, so
        // Select All added it only once.
        rowAfter(rows, "Device Type", "Mobile").performClick();
        assertFalse(checked(rowAfter(rows, "Device Type", "Mobile")));
        // The other values Select All checked stay checked.
        assertTrue(checked(rowAfter(rows, "Device Type", "Desktop")));
    }

    /** Rows bound while scrolling back up belong to their own section, not to the one below. */
    @Test
    public void addFilterAfterScrollingBackUpOpensItsOwnDimension() throws Exception {
        main = loginMain(TOKEN);
        StringBuilder systems = new StringBuilder();
        // A hundred saved systems make the list longer than the 2000dp screen, so rows are
        // recycled while scrolling.
        for (int i = 1; i <= 100; i++) {
            systems.append("OS ").append(i).append(", ");
        }
        prefs().storeOperatingSystemFilters(systems.toString());
        main.get().findViewById(R.id.tv_filters).performClick();
        ActivityController<FiltersActivity> filters = openChild(main);
        RecyclerView rows = filters.get().findViewById(R.id.rv_filters);
        rows.scrollBy(0, 10000);
        layout();
        // Scrolling back up rebinds the upper rows, so the Add Filter row found below is a rebound
        // one.
        rows.scrollBy(0, -10000);
        ActivityController<DimensionsActivity> dims = addFilter(rows, filters, "Page Group");
        // The title extra shows which dimension the screen opened for: page groups, not the
        // section below.
        assertEquals("Page Groups", dims.get().getIntent().getStringExtra("title"));
        close(dims, android.R.id.home, filters);
    }

    /** Back from the background, loaded dimension values stay as they were: each once, picks kept. */
    @Test
    public void dimensionValuesStayAsTheyWereAfterTheBackground() throws Exception {
        ActivityController<FiltersActivity> filters = openFilters();
        ActivityController<DimensionsActivity> dims = addFilter(filters.get().findViewById(R.id.rv_filters), filters, "Device Type");
        RecyclerView values = dims.get().findViewById(R.id.rv_dimensions);
        List<String> loaded = titles(values);
        rowAfter(values, null, "Mobile").performClick();
        // Goes through the background and back without finishing the screen.
        dims.pause().stop().restart().resume();
        // The list after the background equals the one loaded, each value once, and Mobile's pick
        // is kept.
        assertEquals(loaded, titles(values));
        assertTrue(checked(rowAfter(values, null, "Mobile")));
        close(dims, android.R.id.home, filters);
    }
}
