/*
 * Holds the tenant names for the tenant screen and answers its requests. getTenants asks the
 * repository service for names, copies the first answer into a master list and a shown list, and
 * sends the shown list to the attached view; filterTenantsList rebuilds the shown list from the
 * master list. saveTenant stores the pick in preferences, invalidates the repository cache and
 * tells the view to exit. Every push to the view checks the reference that onAttach sets and
 * onDetach clears.
 */
package akamai.com.akamaimpulse.ui.tenants;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.TenantNamesRequestCallback;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiMPulse;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class TenantsPresenter<V extends TenantsActivityContract.View>
        extends BasePresenter<V>
        implements TenantsActivityContract.Presenter<V> {

    TsunamiAPIManager manager;
    TsunamiPrefsManager prefsManager;
    private TenantsActivityContract.View mView;

    /**
     * The shown list is a filtered copy of masterTenantsList, and the same instance is passed to
     * the view on every push.
     */
    List<String> tenantsList;
    List<String> masterTenantsList;
    String prevQuery = "";
    /**
     * Read from preferences once, at construction; getSelectedTenant returns this value for the
     * check marks.
     */
    String tenant;

    @Inject
    TenantsPresenter(TsunamiAPIManager manager, TsunamiPrefsManager prefsManager) {
        this.manager = manager;
        this.prefsManager = prefsManager;
        tenantsList = new ArrayList<>();
        masterTenantsList = new ArrayList<>();
        tenant = this.prefsManager.getTenant();
    }

    @Override
    public void getTenants() {
        manager.setViewGroup(TsunamiMPulse.mPulseViewGroup.TenantNames);
        manager.getRepoService().tenantNamesRequest(new TenantNamesRequestCallback() {
            @Override
            public void onCompleted(ArrayList<String> names, TsunamiErrors error) {
                // Only the first response fills the lists; later responses leave them as they are,
                // so repeated fetches do not duplicate entries. Every response shows the current
                // list, which closes the loading dialog.
                if(names != null && masterTenantsList.size() == 0) {
                    masterTenantsList.addAll(names);
                    tenantsList.addAll(masterTenantsList);
                    getSelectedTenant();
                }
                if (mView != null) {
                    mView.setTenants(tenantsList);
                }
            }
        });
    }

    @Override
    public void saveTenant(String tenantName) {
        // With an empty shown list nothing is saved and the screen stays open.
        if(tenantsList.size() > 0) {
            prefsManager.setTenant(tenantName);
            manager.getRepoService().invalidateCache(DataModels.InvalidateReason.TENANTCHANGE);
            if (mView != null) {
                mView.exitTenants();
            }
        }
    }

    @Override
    public void filterTenantsList(String query) {
        // Repeating the last query is skipped, and since prevQuery starts empty, an empty first
        // query changes nothing. Matching is a case-insensitive substring test: with master names
        // Alpha and Beta, the query "A" keeps both, while "al" keeps only Alpha.
        if(!query.equals(prevQuery)) {
            tenantsList.clear();
            for (String string : masterTenantsList) {
                if (string.toLowerCase(Locale.getDefault()).contains(query.toLowerCase())) {
                    tenantsList.add(string);
                }
            }
            prevQuery = query;
            if (mView != null) {
                mView.setTenants(tenantsList);
            }
        }
    }

    @Override
    public String getSelectedTenant() {
        return tenant;
    }

    @Override
    public void disposeTasks() {
        // Each clear runs only when the manager holds that concrete service type, and clearTasks
        // is called on the class rather than on the instance.
        if(manager.getService() instanceof mPulseDataService) {
            mPulseDataService.clearTasks();
        }
        if(manager.getRepoService() instanceof mPulseRepositoryService) {
            mPulseRepositoryService.clearTasks();
        }
    }

    /**
     * These keep the view in this class's own field, which the callbacks and pushes above read.
     */
    @Override
    public void onAttach(V mvpView) {
        mView = mvpView;
    }

    @Override
    public void onDetach() {
        mView = null;
    }
}
