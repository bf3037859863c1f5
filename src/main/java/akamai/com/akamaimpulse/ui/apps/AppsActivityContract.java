package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.ArrayList;

/**
 * Interface used for establishing
 * contract between the AppsActivity and the AppsPresenter.
 * It provides thin wrappers that clean up access to the
 * presenter.
 */
public interface AppsActivityContract {

  /**
   * The interface methods needed to configure the AppsActivity.
   */
  interface View extends IBaseView{
    /**
     * Receives the full list to show; the activity applies it on the UI thread.
     */
    void addApps(ArrayList<String> apps);
    /**
     * appChanged decides whether the caller receives RESULT_OK.
     */
    void exitApps(boolean appChanged);
    void showDialog();
    void clearList();
    /**
     * Called only for multi-tenant accounts.
     */
    void setUpTenantSelect();
  }

  /**
   * The presenter methods used by the AppsActivity to load,
   * select and save apps and to handle tenant changes.
   */
  interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
    void getSelectedApp();
    void selectApp(int targetPos);
    /**
     * Positions beyond the selection flags return false.
     */
    boolean getSelected(int position);
    void saveAppSelection();
    void disposeTasks();
    void checkIfTenantHasChanged();
    void setApps();
    void setTenant();
    String getTenant();
  }
}
