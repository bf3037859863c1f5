/*
 * Presenter for the main screen that hands data work to the shared TsunamiAPIManager and reads
 * tenant and token state from preferences and the application context. Its constructor makes sure
 * the manager has repository and data services, then copies any stored API key into the context.
 * After that, the activity calls through the contract to request KPI or app-change data, check the
 * token, clear pending tasks, and store a bottom navigation value it can read back later.
 */
package akamai.com.akamaimpulse.ui.main;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.Callback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import javax.inject.Inject;

public class MainPresenter<V extends MainActivityContract.View> extends BasePresenter<V>
        implements MainActivityContract.Presenter<V> {

    TsunamiAPIManager mManager;
    TsunamiPrefsManager mFilterPrefs;
    ApplicationContext mContext;
    int bottomNavHeight;

    @Inject
    MainPresenter(TsunamiAPIManager manager, TsunamiPrefsManager pFilterPrefs,
                 ApplicationContext context){
        mManager = manager;
        mFilterPrefs = pFilterPrefs;
        mContext = context;
        // Services are created only when the manager has no repository service yet, so a manager
        // already set up elsewhere keeps its own.
        if(mManager.getRepoService() == null){
            mManager.setRepositoryService(new mPulseRepositoryService(mFilterPrefs));
            mManager.setDataService(new mPulseDataService(mContext, mManager.getContext()));
        }
        String key = mManager.getRepoService().getApiKey();
        // A null key leaves the context's existing key unchanged.
        if (key != null) {
            mContext.setAPIKey(key);
        }
    }

    @Override
    public void doneAuthenticating(Callback callback, DataModels.InvalidateReason reason) {
        mManager.requestKPIData(callback, reason);
    }

    @Override
    public void requestData(Callback callback, DataModels.InvalidateReason reason) {
        mManager.requestData(callback, reason, false);
    }

    @Override
    public String getTenantPref() {
        return mFilterPrefs.getDomain();
    }

    @Override
    public void checkIfAPITokenIsNull() {
        // Needs an attached view, because getView is used to open login when no token is stored.
        if (mContext.getAPIToken() == null) {
            getView().goToLogin();
        }
    }

    @Override
    public void disposeNetworkCalls() {
        // Runs only when the manager's service is an mPulseDataService; clearTasks is static, so
        // it acts on the class rather than on that instance.
        if (mManager.getService() instanceof mPulseDataService) {
            mPulseDataService.clearTasks();
        }
    }

    @Override
    public void storeBottomNavHeight(int height) {
        // MainActivity passes the nav bar's on-screen y coordinate here; the field stays 0 until
        // the first call.
        bottomNavHeight = height;
    }

    @Override
    public int getHeightFromBottomNav() {
        return bottomNavHeight;
    }
}
