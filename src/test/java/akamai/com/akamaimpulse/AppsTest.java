/*
 * Drives the apps and tenants screens under Robolectric against the stub dashboard, starting each
 * test from a fresh login through the helpers FiltersTest shares. A test opens a child screen with
 * openChild after a click that starts it for a result, acts on its list, and hands the result back
 * with close or backTo, so the lifecycle calls come in the order a device makes them. Checks read
 * both the screens and the dashboard's request log, taking the log's size before an action so only
 * that action's requests count. Two tests call mPulseRepositoryService directly, and assertNoCrash
 * turns RxJava errors on the main thread into failures.
 */
package akamai.com.akamaimpulse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.network.model.AppObject;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.ui.apps.AppsActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivity;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import static akamai.com.akamaimpulse.FiltersTest.backTo;
import static akamai.com.akamaimpulse.FiltersTest.checked;
import static akamai.com.akamaimpulse.FiltersTest.close;
import static akamai.com.akamaimpulse.FiltersTest.lastMetricsQuery;
import static akamai.com.akamaimpulse.FiltersTest.loginMain;
import static akamai.com.akamaimpulse.FiltersTest.openChild;
import static akamai.com.akamaimpulse.FiltersTest.rowAfter;
import static akamai.com.akamaimpulse.FiltersTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apps and tenants, from the main screen's app name (tv_domain). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppsTest {

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick free ports; after the first test in the JVM the call returns
        // at once and the same stubs are reused, so their request log keeps growing from test to
        // test.
        AppRunner.startStubs(0, 0);
    }

    @Test
    public void pickingAnAppShowsItAndReloadsItsData() throws Exception {
        // loginMain returns only after the first metrics query has reached the stub, so the main
        // screen already holds its data here.
        ActivityController<MainActivity> main = loginMain(FiltersTest.TOKEN);
        TextView domain = main.get().findViewById(R.id.tv_domain);
        assertEquals("www.northwind-shop.example", domain.getText().toString());
        domain.performClick();
        // The tap started the apps screen for a result; openChild builds it and pauses and stops
        // the main screen around it.
        ActivityController<AppsActivity> apps = openChild(main);
        RecyclerView list = apps.get().findViewById(R.id.rv_apps);
        // The list fills asynchronously, so rows are read only once the adapter holds all three
        // apps.
        AppRunner.waitFor("the apps", 60000, () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Northwind Shop App", "m.northwind-shop.example", "www.northwind-shop.example"),
                titles(list));
        assertTrue(checked(rowAfter(list, null, "www.northwind-shop.example")));

        // Tapping a row moves the check to it, as the next two lines show: one app is checked at a
        // time.
        rowAfter(list, null, "m.northwind-shop.example").performClick();
        assertTrue(checked(rowAfter(list, null, "m.northwind-shop.example")));
        assertFalse(checked(rowAfter(list, null, "www.northwind-shop.example")));
        // The log size before Done marks where the reload's requests begin.
        int before = AppRunner.dashboard.requests().size();
        close(apps, R.id.done, main);
        assertEquals("m.northwind-shop.example", domain.getText().toString());
        // lastMetricsQuery stays null until a metrics query arrives after the marked index, so
        // this waits for the reload itself rather than the login's query.
        AppRunner.waitFor("the app's data", 60000, () -> lastMetricsQuery(before) != null);
        // The query's path shows which app the reload asked for; the message argument prints the
        // whole query when the check fails.
        assertTrue(lastMetricsQuery(before), lastMetricsQuery(before).contains("/v2/NWMB-3J8T-RL6V/timers-metrics"));
    }

    @Test
    public void searchingAndPickingATenantOpensItsSessionAndApps() throws Exception {
        ActivityController<MainActivity> main = loginMain(FiltersTest.TOKEN);
        main.get().findViewById(R.id.tv_domain).performClick();
        ActivityController<AppsActivity> apps = openChild(main);
        TextView tenant = apps.get().findViewById(R.id.tv_tenant_name);
        // The tenant selector shows for this token, whose two tenants the next screen lists.
        assertEquals(View.VISIBLE, apps.get().findViewById(R.id.cl_tenant_select).getVisibility());
        assertEquals("Northwind Retail", tenant.getText().toString());

        apps.get().findViewById(R.id.cl_tenant_select).performClick();
        ActivityController<TenantsActivity> tenants = openChild(apps);
        RecyclerView list = tenants.get().findViewById(R.id.rv_tenants);
        AppRunner.waitFor("the tenants", 60000, () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Northwind Retail", "Northwind Travel"), titles(list));
        assertTrue(checked(rowAfter(list, null, "Northwind Retail")));
        SearchView search = (SearchView) shadowOf(tenants.get()).getOptionsMenu().findItem(R.id.action_search)
                .getActionView();
        // An upper-case query still keeps "Northwind Travel", so the filter ignores case; passing
        // false changes the text without submitting it.
        search.setQuery("TRAV", false);
        assertEquals(Arrays.asList("Northwind Travel"), titles(list));

        int before = AppRunner.dashboard.requests().size();
        // Picking a tenant must finish the tenant list; backTo asserts that before returning its
        // result to the apps screen.
        rowAfter(list, null, "Northwind Travel").performClick();
        backTo(apps, tenants);
        RecyclerView appList = apps.get().findViewById(R.id.rv_apps);
        // After the switch the apps screen fetches the new tenant's apps, one for this tenant.
        AppRunner.waitFor("the tenant's apps", 60000, () -> appList.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("www.northwind-travel.example"), titles(appList));
        assertTrue(checked(rowAfter(appList, null, "www.northwind-travel.example")));
        assertEquals("Northwind Travel", tenant.getText().toString());
        // Only requests after the mark are searched, so the token PUT found here belongs to the
        // tenant switch.
        assertTrue(AppRunner.dashboard.requests().subList(before, AppRunner.dashboard.requests().size())
                .contains("PUT /concerto/services/rest/RepositoryService/v1/Tokens"));
    }

    /** Tenants: back on a tenant list searched down to one row, the refetch closes the dialog and the search still works. */
    @Test
    public void tenantListPausedAndResumedStillLoadsAndFilters() throws Exception {
        ActivityController<AppsActivity> apps = openApps();
        ActivityController<TenantsActivity> tenants = openTenants(apps);
        RecyclerView list = tenants.get().findViewById(R.id.rv_tenants);
        SearchView search = (SearchView) shadowOf(tenants.get()).getOptionsMenu().findItem(R.id.action_search)
                .getActionView();
        search.setQuery("TRAV", false);

        // Pausing and resuming the tenant list refetches it behind a dialog, which is taken as the
        // latest one right after resume.
        tenants.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.waitFor("the dialog to close", 60000, () -> !dialog.isShowing());
        // The refetched rows still pass the "TRAV" query typed before the pause; clearing it then
        // brings back both tenants.
        assertEquals(Arrays.asList("Northwind Travel"), titles(list));
        search.setQuery("", false);
        assertEquals(Arrays.asList("Northwind Retail", "Northwind Travel"), titles(list));
    }

    /** Tenants: a tenant switch the server refuses closes the dialog and shows the server's reason. */
    @Test
    public void refusedTenantSwitchShowsTheError() throws Exception {
        ActivityController<AppsActivity> apps = openApps();
        apps.get().findViewById(R.id.cl_tenant_select).performClick();
        // The same intent the apps screen started with is passed back to receiveResult, so the
        // result matches that request.
        Intent picker = shadowOf(apps.get()).getNextStartedActivityForResult().intent;
        new TsunamiPrefsManager(apps.get()).setTenant("Fabrikam");   // a tenant this token has no access to
        apps.pause();
        // The result lands between pause and resume, as on a device; the tenant written just
        // before is the one the switch then asks for, and the stub refuses it.
        shadowOf(apps.get()).receiveResult(picker, Activity.RESULT_OK, null);
        apps.resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog closing marks the end of the refused request; the server's reason must then
        // be on screen.
        AppRunner.waitFor("the error", 60000, () -> !dialog.isShowing());
        assertTrue(AppRunner.screenTexts(apps.get()).contains("Forbidden"));
    }

    /** Tenants: the new tenant's apps arriving while the apps screen is paused are taken without a crash. */
    @Test
    public void tenantAppsArrivingWhilePausedAreTaken() throws Exception {
        ActivityController<AppsActivity> apps = openApps();
        ActivityController<TenantsActivity> tenants = openTenants(apps);
        RecyclerView list = tenants.get().findViewById(R.id.rv_tenants);
        rowAfter(list, null, "Northwind Travel").performClick();
        assertNoCrash(() -> {
            tenants.pause();
            apps.restart();
            shadowOf(apps.get()).receiveResult(tenants.get().getIntent(), Activity.RESULT_OK, null);
            // Resuming and pausing at once leaves the apps screen paused while the new tenant's
            // apps are still on their way.
            apps.resume().pause();
            TsunamiPrefsManager prefs = new TsunamiPrefsManager(apps.get());
            // The stored domain changing to the new tenant's app shows the answer was taken while
            // the screen was paused.
            AppRunner.waitFor("the tenant's apps", 60000, () -> prefs.getDomain().equals("www.northwind-travel.example"));
        });
        apps.resume();
        assertEquals("Northwind Travel", ((TextView) apps.get().findViewById(R.id.tv_tenant_name)).getText().toString());
    }

    /**
     * Unlike Runnable, the steps may throw checked exceptions, which assertNoCrash passes on.
     */
    interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps and fails on an exception they throw on the main thread inside an RxJava
     * callback: a device's app dies of it, Robolectric only prints it.
     */
    static void assertNoCrash(Steps steps) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(e -> {
            // UndeliverableException wraps an error that arrived after its subscriber was gone;
            // only other errors count as crashes.
            if (!(e instanceof UndeliverableException)) {
                crashes.add(e);
            }
        });
        try {
            steps.run();
        } finally {
            // Resetting in finally gives later tests the default handler even when the steps
            // throw.
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list prints every recorded crash in the failure message.
        assertEquals(List.of(), crashes);
    }

    /** Logs in and opens the apps screen from the main screen's app name. */
    private static ActivityController<AppsActivity> openApps() throws Exception {
        ActivityController<MainActivity> main = loginMain(FiltersTest.TOKEN);
        main.get().findViewById(R.id.tv_domain).performClick();
        return openChild(main);
    }

    /** Opens the tenant list from the apps screen and waits for both tenants. */
    private static ActivityController<TenantsActivity> openTenants(ActivityController<AppsActivity> apps) throws Exception {
        apps.get().findViewById(R.id.cl_tenant_select).performClick();
        ActivityController<TenantsActivity> tenants = openChild(apps);
        RecyclerView list = tenants.get().findViewById(R.id.rv_tenants);
        // Waiting for both tenants lets callers look up either row by name at once.
        AppRunner.waitFor("the tenants", 60000, () -> list.getAdapter().getItemCount() == 2);
        return tenants;
    }

    /** Apps: a domain without an API key is no app; it takes no other domain's key. */
    @Test
    public void domainWithoutApiKeyIsNoApp() {
        // No login here: the app's own prefs are set by hand, and the stored domain "b" is the app
        // without a key.
        TsunamiPrefsManager prefs = MPulseApp.getInstance().getmPrefs();
        prefs.setTenant("Northwind Retail");
        prefs.setDomainFilter("b");
        mPulseRepositoryService repo = new mPulseRepositoryService(prefs);
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted strings parse;
        // "a" has an apiKey, "b" only a domain type.
        AppObject[] objects = new Gson().fromJson("[{name:'a',body:'<domain/>',attributes:[{name:'apiKey',value:'KEY-A'},"
                + "{name:'domainType',value:'WEB'}]},{name:'b',body:'<domain/>',attributes:[{name:'domainType',value:'APP'}]}]",
                AppObject[].class);
        repo.invalidateCache(DataModels.InvalidateReason.APPCHANGE);
        repo.processTenantApps(new ArrayList<>(Arrays.asList(objects)));
        // "b" has no key and must not borrow "a"'s, so no app is found at all.
        assertEquals(null, repo.getApp());
    }

    /** Apps: when the stored app is gone from the tenant, the app request answers once, with the tenant's first app. */
    @Test
    public void goneAppFallsBackToTheFirstAppOnce() {
        AppRunner.login(FiltersTest.TOKEN);
        mPulseRepositoryService repo = new mPulseRepositoryService(MPulseApp.getInstance().getmPrefs());
        repo.setContext(MPulseApp.getInstance().getDataService().getDataContext());
        // A domain the tenant does not have stands for an app that has since been removed.
        MPulseApp.getInstance().getmPrefs().setDomainFilter("www.gone.example");
        repo.invalidateCache(DataModels.InvalidateReason.APPCHANGE);
        List<String> answers = new ArrayList<>();
        // Every answer is recorded, errors as "error", so a second callback after the fallback
        // would show in the list.
        repo.appRequest((app, error) -> answers.add(app == null ? "error" : app.getName()));
        AppRunner.waitFor("the first app", 60000, () -> answers.contains("www.northwind-shop.example"));
        // Exactly one entry: the fallback answers with the tenant's first app and with nothing
        // else.
        assertEquals(Arrays.asList("www.northwind-shop.example"), answers);
    }
}
