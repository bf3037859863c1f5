/*
 * Declares what the tenant screen and its presenter call on each other: the presenter pushes names
 * to the view and closes it after a pick, while the view asks for fetching, filtering, saving, the
 * selected name and task cleanup.
 */
package akamai.com.akamaimpulse.ui.tenants;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter for TenantsActivity.
 */
public interface TenantsActivityContract {

    interface View extends IBaseView {
        void setTenants(List<String> tenants);
        void exitTenants();
    }

    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
        void getTenants();
        void saveTenant(String tenantName);
        void filterTenantsList(String newText);
        String getSelectedTenant();
        void disposeTasks();
    }
}
