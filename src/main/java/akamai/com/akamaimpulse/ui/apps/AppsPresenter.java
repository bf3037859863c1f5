package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.AppNamesCallback;
import akamai.com.akamaimpulse.data.interfaces.ChangeTenantCallback;
import akamai.com.akamaimpulse.data.interfaces.mPulseLoginCompletionCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiMPulse;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.inject.Inject;

/**
 * Presenter used for establishing the interaction
 * between the AppsActivity and API services.
 * Apps are set from the mPulse API and displayed
 * in the AppsActivity.
 */
public class AppsPresenter<V extends AppsActivityContract.View> extends BasePresenter<V>
  implements AppsActivityContract.Presenter<V> {

  /**
   * Holds one flag per entry in apps and is rebuilt by setSelected; after a rebuild exactly one
   * flag is true, unless there are no apps.
   */
  private ArrayList<Boolean> mSelectedBoolean;
  /**
   * Null while detached; onAttach sets it and onDetach clears it.
   */
  private AppsActivityContract.View mView;
  private String initialTenant, initialDomain;
  private ArrayList<String> apps = new ArrayList<>();
  private TsunamiAPIManager mAPIManager;
  private TsunamiPrefsManager mFiltersPrefs;
  private ApplicationContext mAppContext;
  private int selectedPos = 0;

  /**
   * Main Constructor responsible for initialized dependency injected objects.
   * @param apiManager
   * Access point for data requests.
   * @param prefsManager
   * Access point for the interaction with shared preferences.
   * @param context
   * Application context that holds the current token.
   */
  @Inject
  public AppsPresenter(TsunamiAPIManager apiManager, TsunamiPrefsManager prefsManager, ApplicationContext context) {
    super();
    mAPIManager = apiManager;
    mFiltersPrefs = prefsManager;
    // These values are captured once here. initialTenant is refreshed after a tenant switch, while
    // initialDomain is set only here.
    initialTenant = mFiltersPrefs.getTenant();
    initialDomain = mFiltersPrefs.getDomain();
    mAppContext = context;
  }

  //Sets the boolean in the given position to
  //true indicating that this position is the current
  //domain
  @Override public void selectApp(int targetPos) {
    // The old flag is cleared before the new one is set, so a targetPos equal to selectedPos still
    // ends up true.
    mSelectedBoolean.set(selectedPos, false);
    mSelectedBoolean.set(targetPos, true);
    selectedPos = targetPos;
  }

  /**
   * Gets the current domain value and then searches through the current apps.
   * Once it finds the domain, it will save the position in the apps list and then
   * selected that boolean as true.
   */
  @Override public void getSelectedApp() {
    //Get domain and get position in list
    String domain = mFiltersPrefs.getDomain();
    // indexOf returns -1 when the stored domain is not in apps, and setSelected then falls back to
    // position 0.
    selectedPos = apps.indexOf(domain);
    setSelected(false);
  }

  public void setSelected(boolean setFirst){
    //Generate selected items.
    mSelectedBoolean = new ArrayList<>(Arrays.asList(new Boolean[apps.size()]));
    Collections.fill(mSelectedBoolean , Boolean.FALSE);
    //Sets to first position if array index is out of bounds
    if(selectedPos < 0 || selectedPos >= apps.size() || setFirst) {
      selectedPos = 0;
    }
    //Sets the boolean at this index to true
    if(apps.size() > 0) {
      mSelectedBoolean.set(selectedPos, true);
    }
  }

  @Override
  public String getTenant() {
    return mFiltersPrefs.getTenant();
  }

  /**
   * Compare's the current tenant name to the previous tenant
   * name. If the two values do not match, the apps list is cleared.
   * A dialog is also shown informing the user that the mPulse
   * API is getting the newly requested data. A request is then called
   * upon the mPulse API to get the new applications.
   */
  @Override
  public void checkIfTenantHasChanged() {

    //Tenants are different
    if (!initialTenant.equals(mFiltersPrefs.getTenant())) {
      //Clear apps.
      apps.clear();
      //Show Loading Indicator
      mView.showDialog();
      //Clear the Array List
      mView.clearList();
      //Change Tenant
      changeTenant(mFiltersPrefs.getTenant(), new ChangeTenantCallback() {
        @Override public void onCompleted() {
          //Append the new applications.
          mAPIManager.getRepoService().getAppNames(new AppNamesCallback() {
            @Override public void onCompleted(ArrayList<String> appNames, TsunamiErrors error) {
              //The app list failed to load.
              if (appNames == null) {
                showError(error);
                return;
              }
              //If the apps don't contain the current domain,
              //set the first app in list (skipping mPulse Demo when possible) as the domain.
              //A tenant without apps keeps the domain.
              if (appNames.size() > 0 && !appNames.contains(mFiltersPrefs.getDomain())) {
                String firstApp;
                // The demo app is skipped only when another app exists. For example, ["mPulse
                // Demo", "Shop"] picks "Shop", while ["mPulse Demo"] keeps it.
                if(appNames.get(0).equals("mPulse Demo") && appNames.size()>1){
                  firstApp = appNames.get(1);
                }else{
                  firstApp = appNames.get(0);
                }
                //Set first app as domain.
                mFiltersPrefs.setDomainFilter(firstApp);
              }
              //Add apps
              apps.addAll(appNames);
              //Select the domain's position.
              getSelectedApp();
              // Updated only after the new apps arrive; if the switch fails, the next check still
              // sees the tenant as changed.
              initialTenant = mFiltersPrefs.getTenant();
              //Send the apps back to the activity, unless it has detached meanwhile.
              if (mView != null) {
                mView.addApps(appNames);
              }
            }
          });
        }
      });
    }
  }

  /**
   * Clears pending tasks of the data service and the repository service.
   */
    @Override public void disposeTasks(){
      // Each service is cleared only when it is the concrete type that has clearTasks; other
      // implementations are left alone.
      if(mAPIManager.getService() instanceof mPulseDataService) {
        mPulseDataService.clearTasks();
      }
      if(mAPIManager.getRepoService() instanceof mPulseRepositoryService){
        mPulseRepositoryService.clearTasks();
      }
    }

  /**
   * Method provides implementation of tenant change.
   * @param tenantName
   * Name that represents the tenant id associated in
   * mPulse.
   * @param tenantChange
   * Callback to notify when tenant change has been completed.
   */
  public void changeTenant(String tenantName, ChangeTenantCallback tenantChange) {
    String login = mFiltersPrefs.getApiToken();
    // With an empty token no login is attempted and tenantChange never fires, so no switch
    // happens. A failed login fires it neither; the view then gets the error instead of the apps.
    if (!login.equals("")) {
      mPulseDataService.mPulseLogin(login, tenantName, new mPulseLoginCompletionCallback() {
        @Override public void onCompleted(String token, TsunamiErrors error) {
          if (error == null) {
            //Store the token.
            mAPIManager.storeToken(token);
            //Set created token as part of app context.
            mAppContext.setToken(token);
            //Clear Cache
            mAPIManager.getRepoService().invalidateCache(DataModels.InvalidateReason.TENANTCHANGE);
            // The token is stored and the cache invalidated before notifying, so the app-name
            // request that follows runs for the new tenant. On an error, this is never reached.
            tenantChange.onCompleted();
          } else {
            showError(error);
          }
        }
      });
    }
  }

  /**
   * Closes the loading dialog on the apps held so far and shows the error, while a view is
   * attached.
   */
  private void showError(TsunamiErrors error) {
    if (mView != null) {
      mView.addApps(apps);
      mView.onError(error.getMessage());
    }
  }

  @Override
  public boolean getSelected(int position) {
    // Positions past the end of the flag list read as unselected.
    if (position < mSelectedBoolean.size()) {
      return mSelectedBoolean.get(position);
    }
    else return false;
  }

  /**
   * Saves app selection selected by the user
   * or exits dialog if no changes have occurred.
   * If a change does occur both the value is saved
   * and then data is set to default values and requested
   * once again from the mPulse API.
   */
  @Override public void saveAppSelection() {
    // With no apps nothing happens, and the activity stays open.
    if(apps.size() > 0) {
      // Compares with the domain captured at construction, not the current preference value.
      boolean appChanged = !apps.get(selectedPos).equals(initialDomain);
      if (appChanged) {
        //Saves the user's selected app to shared prefs.
        mFiltersPrefs.setDomainFilter(apps.get(selectedPos));
        //Resets all filters.
        mFiltersPrefs.resetDimensionFilters();
        //Invalidate
        mFiltersPrefs.onChangeDomain();
        //Request data again for the new app.
        mAPIManager.requestData(DataModels.InvalidateReason.APPCHANGE);
      }
      // The preferences are saved even when the view has detached; only the exit is skipped.
      if (mView != null) {
        //Exit application activity Pass on whether or not the domain has changed.
        mView.exitApps(appChanged);
      }
    }
  }

  @Override public void setTenant() {
    // For single-tenant accounts the tenant section keeps its layout default.
    boolean tenant = mFiltersPrefs.getMultiTenant();
    if(tenant){
      mView.setUpTenantSelect();
    }
  }

  @Override public void setApps() {
    //Set viewgroup
    mAPIManager.setViewGroup(TsunamiMPulse.mPulseViewGroup.AppNames);
    mAPIManager.getRepoService().getAppNames(new AppNamesCallback() {
      @Override public void onCompleted(ArrayList<String> appNames, TsunamiErrors error) {
        //The app list failed to load.
        if (appNames == null) {
          showError(error);
          return;
        }
        // Replaces the list instead of adding to it, so a repeated callback does not duplicate
        // apps.
        if(apps.size() > 0){
          apps.clear();
        }
        apps.addAll(appNames);
        // The view may have detached by the time results arrive; the list and selection are still
        // updated.
        if(mView != null) {
          mView.addApps(appNames);
        }
        // The selection is computed after the list is filled, because it searches apps for the
        // stored domain.
        getSelectedApp();
      }
    });
  }

  @Override
  public void onAttach(V mvpView) {
    mView = mvpView;
  }

  @Override
  public void onDetach() {
    mView = null;
  }
}
