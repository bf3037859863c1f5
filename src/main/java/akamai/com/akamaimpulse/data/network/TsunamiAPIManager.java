/*
 * Coordinates data loading for the UI: it holds the current DataService and RepositoryService,
 * pushes cache invalidation and the repository's API key into the data service, issues
 * timers/metrics or page-group requests, and routes each result or error to the registered summary
 * and detail fragments. requestData(type) picks the request from the showingPageGroupData flag.
 * The repository service and summary fragment must be set before the fragment-driven requests run,
 * because they are used without null checks, while the detail fragment is optional. It also wraps
 * a TsunamiMPulse instance for view-group, tenant and event tracking, and keeps the login token,
 * login tenant and multi-tenant flag.
 */
package akamai.com.akamaimpulse.data.network;

import akamai.com.akamaimpulse.data.dataservice.DataService;
import akamai.com.akamaimpulse.data.dataservice.DemoDataService;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.Callback;
import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.TimerMetricsRequestCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.repository.DemoRepositoryService;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.data.repository.TestRepositoryService;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.ui.details.DetailFragment;
import akamai.com.akamaimpulse.ui.summary.SummaryFragment;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;
import akamai.com.akamaimpulse.util.TsunamiMPulse;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TsunamiAPIManager {
    /**
     * Replaceable through setDataService; the typed getters below cast it, so they throw
     * ClassCastException when another implementation is installed.
     */
    DataService datService;
    /**
     * Null until setRepositoryService is called, yet setAppContext and both KPI request paths
     * dereference it.
     */
    RepositoryService datRepoService;
    DetailFragment detailFragment;
    SummaryFragment summaryFragment;

    /**
     * Set by storeToken; isDemoToken, and so trackRequest after every fragment-driven request,
     * needs it non-null.
     */
    String token;
    String loginTenant;
    TsunamiMPulse mPulse;
    Context mContext;
    TsunamiPrefsManager mPrefs;
    boolean multiTenant = false;
    /**
     * Chooses the branch taken by requestData(type): true for page groups, false for timers and
     * metrics.
     */
    boolean showingPageGroupData = false;

    /**
     * Built by TsunamiAPIManager_Factory; the repository service and both fragments are not
     * injected and start out null.
     */
    @Inject
    public TsunamiAPIManager(Context context, DataService service) {
        mContext = context;
        datService = service;
        mPulse = new TsunamiMPulse();
        mPrefs = new TsunamiPrefsManager(mContext);
    }

    // *** Data Service Methods ***

    public void setDataService(DataService service) {
        datService = service;
    }

    public void setAppContext(ApplicationContext aContext) {
        datRepoService.setContext(aContext);
    }

    public boolean showingPageGroupData() {
        return showingPageGroupData;
    }

    public void setShowingPageGroupData(boolean value) {
        showingPageGroupData = value;
    }

    public DemoDataService getDemoService() {
        return (DemoDataService) datService;
    }

    public mPulseDataService getmPulseService() {
        return (mPulseDataService) datService;
    }

    public DataService getService() {
        return datService;
    }

    public void setRepositoryService(RepositoryService service) {
        datRepoService = service;
    }

    public DemoRepositoryService getDemoRepositoryService() {
        return (DemoRepositoryService) datRepoService;
    }

    public mPulseRepositoryService getMPulseRepoService() {
        return (mPulseRepositoryService) datRepoService;
    }

    public TestRepositoryService getTestRepoService() {
        return (TestRepositoryService) datRepoService;
    }

    public RepositoryService getRepoService() {
        return datRepoService;
    }

    public TsunamiMPulse getmPulse() {
        return mPulse;
    }

    public void setSummaryFragment(SummaryFragment fragment) {
        summaryFragment = fragment;
    }

    public void setDetailFragment(DetailFragment fragment) {
        detailFragment = fragment;
    }

    public void requestData(DataModels.InvalidateReason type) {
        if (showingPageGroupData) {
            requestPageGroupData(type);
        } else {
            requestKpiData(type);
        }
    }

    public void requestKpiData(DataModels.InvalidateReason type) {
        mPulse.setViewGroup(TsunamiMPulse.mPulseViewGroup.TimersMetrics);
        // REFRESHDATA fetches again without clearing caches or resetting views; any other reason
        // clears both services' caches and resets the views before the fetch.
        if (type != DataModels.InvalidateReason.REFRESHDATA) {
            datService.invalidateCache(type);
            datRepoService.invalidateCache(type);
            if (detailFragment != null)
                detailFragment.resetView();
            summaryFragment.resetView();
        }
        // Runs for every reason, so the data service's context always picks up the repository's
        // current key when one exists.
        String apiKey = datRepoService.getApiKey();
        if (apiKey != null) {
            datService.getDataContext().setAPIKey(apiKey);
        }

        datService.timersMetricsRequest(new TimerMetricsRequestCallback() {
            @Override
            public void onCompleted(ArrayList<KPIData> kpis, TsunamiErrors error) {
                // Errors reach both fragments through showError, and the loading and loaded flags
                // are changed only on success.
                if (error != null) {
                    if (detailFragment != null)
                        detailFragment.showError(error.getMessage());
                    summaryFragment.showError(error.getMessage());
                } else {
                    // On success the global flags are updated first, then each fragment reloads
                    // its view from the services.
                    TsunamiHelperFunctions.setDataLoading(false);
                    TsunamiHelperFunctions.setDataLoaded(true);
                    if (detailFragment != null)
                        detailFragment.loadDetailData();
                    summaryFragment.setData();
                }
            }
        });
        // Runs once timersMetricsRequest returns, whatever the callback later reports, and records
        // a demo data request only for the demo token.
        trackRequest();
    }

    public void requestPageGroupData(DataModels.InvalidateReason type) {
        mPulse.setViewGroup(TsunamiMPulse.mPulseViewGroup.PageViews);
        if (type != DataModels.InvalidateReason.REFRESHDATA) {
            // Only the data service cache is cleared on this path; the repository service is not
            // consulted.
            datService.invalidateCache(type);

            if (detailFragment != null)
                detailFragment.resetView();
            summaryFragment.resetView();
        }
        // Set before the request is issued so the UI sees loading while it runs.
        TsunamiHelperFunctions.setDataLoading(true);
        datService.pageGroupRequest(new PageGroupRequestCallback() {
            @Override
            public void onCompleted(HashMap<String, Long> metrics, TsunamiErrors error) {
                if (error != null) {
                    if (detailFragment != null)
                        detailFragment.showError(error.getMessage());
                    summaryFragment.showError(error.getMessage());
                } else {
                    TsunamiHelperFunctions.setDataLoading(false);
                    TsunamiHelperFunctions.setDataLoaded(true);
                    // Page views are read back from the service rather than from the metrics map
                    // handed to the callback, and only the detail fragment receives them.
                    ArrayList<KPIData> pageViewData = getService().getPageViewData();
                    if (detailFragment != null)
                        detailFragment.setPageViewData(pageViewData);
                }
            }
        });
        trackRequest();
    }

    /**
     * With summary true the callback is dropped, so the fetch only refreshes the service's data
     * and the caller is never notified.
     */
    public void requestData(final Callback callback, DataModels.InvalidateReason type, boolean summary) {
        if (summary) {
            requestKPIData(null, type);
        } else {
            requestKPIData(callback, type);
        }
    }

    public void requestKPIData(final Callback callback, DataModels.InvalidateReason type) {
        // Unlike requestKpiData, the API key is copied only when caches are invalidated, and no
        // fragments, view group or tracking are involved.
        if (type != DataModels.InvalidateReason.REFRESHDATA) {
            datService.invalidateCache(type);
            datRepoService.invalidateCache(type);

            String apiKey = datRepoService.getApiKey();
            if (apiKey != null) {
                datService.getDataContext().setAPIKey(apiKey);
            }
        }

        datService.timersMetricsRequest(new TimerMetricsRequestCallback() {
            @Override
            public void onCompleted(ArrayList<KPIData> metrics, TsunamiErrors error) {
                // Summary requests pass no callback
                if (callback != null)
                    callback.onCompleted(metrics, error);
            }
        });

    }

    // MPulse Calls ***

    public void trackLogin() {
        mPulse.setViewGroup(TsunamiMPulse.mPulseViewGroup.Login);
        // Falls back to the literal tenant "UNKNOWN" when preferences hold no tenant.
        if (mPrefs.getTenant() != null)
            mPulse.setTenantName(mPrefs.getTenant());
        else
            mPulse.setTenantName("UNKNOWN");
    }

    public void setViewGroup(TsunamiMPulse.mPulseViewGroup type) {
        mPulse.setViewGroup(type);
    }

    public void setTenantName(String name) {
        mPulse.setTenantName(name);
    }

    public void trackEvent(TsunamiMPulse.mPulseEvent event) {
        mPulse.trackEvent(event);
    }

    public void trackRequest() {
        if (isDemoToken())
            mPulse.trackEvent(TsunamiMPulse.mPulseEvent.DemoDataRequest);
    }

    // Misc Methods ***

    public void storeToken(String token) {
        this.token = token;
    }

    public boolean isDemoToken() {
        // Exact, case-sensitive match of the stored token against the demo literal.
        return token.equals("DEMO_API_TOKEN");
    }

    public boolean isTestToken(String token) {
        // Tests the argument, not the stored token: any three-character string counts, e.g. "abc"
        // returns true, as does the demo token.
        return (token.length() == 3) || (token.equals("DEMO_API_TOKEN"));
    }

    public Context getContext() {
        return mContext;
    }

    public String getToken() {
        return token;
    }

    public String getLoginTenant() {
        return loginTenant;
    }

    public void setLoginTenant(String loginTenant) {
        this.loginTenant = loginTenant;
    }

    public boolean getMultiTenant() {
        return multiTenant;
    }

    public void setMultiTenant(boolean value) {
        multiTenant = value;
    }

}
