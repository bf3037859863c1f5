/*
 * Android application class that builds the Dagger component once at startup and injects its own
 * prefs, API manager and context fields. It then exposes the component, plus the manager's data
 * and repository services, through an instance reached by a static getter. onCreate must finish
 * before any getter is used: the static instance and component are only set there, and every
 * service getter goes through mManager, which is null until injection. Startup also reads the
 * tenant from prefs, hands the context to the current data service, and starts Intercom with its
 * launcher hidden.
 */
package akamai.com.akamaimpulse;

import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.dagger.component.DaggerAppComponent;
import akamai.com.akamaimpulse.dagger.module.AppModule;
import akamai.com.akamaimpulse.dagger.module.DataModule;
import akamai.com.akamaimpulse.data.dataservice.DataService;
import akamai.com.akamaimpulse.data.dataservice.DemoDataService;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.DemoRepositoryService;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.data.repository.TestRepositoryService;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;

import android.app.Application;

import io.intercom.android.sdk.Intercom;

import javax.inject.Inject;

public class MPulseApp extends Application
{
    /**
     * Set only in onCreate, so getInstance returns null if called before the platform creates the
     * application.
     */
    private static MPulseApp mInstance;
    /**
     * Kept static so getAppComponent hands every caller the one component built in onCreate.
     */
    private static AppComponent mAppComponent;
    /**
     * Read from prefs once at startup; stays null if mPrefs was not injected, and nothing shown
     * here updates it later.
     */
    private String loginTenant;

    @Inject
    TsunamiPrefsManager mPrefs;
    @Inject
    TsunamiAPIManager mManager;
    @Inject
    ApplicationContext mContext;

    @Override
    public void onCreate()
    {
        super.onCreate();

        mInstance = this;

        // AppModule receives this application and DataModule receives the dashboard address string
        // that the data bindings are built from.
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .dataModule(new DataModule("https://dashboard.example/"))
                .build();
        // Must run before the mManager call below, which would throw a NullPointerException on an
        // uninjected field.
        mAppComponent.inject(this);

        // Note: All Dagger Fields are NULL until they're Injected!
        // These can only be called AFTER they're Injected!

        registerForPushNotifications();

        if(mPrefs!=null)
        {
            loginTenant = mPrefs.getTenant();
        }

        // Gives the injected context to whichever data service the manager holds at this moment,
        // before any screen asks it for data.
        mManager.getService().setDataContext(mContext);

        /*
       Initialize the Intercom SDK
       @param application: pass the Application instance
       @param apiKey: your Intercom APP API key
       @param appId: your Intercom APP ID
     */
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
        // Intercom is set up but its launcher button stays hidden.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    private void registerForPushNotifications()
    {

    }

    public static MPulseApp getInstance()
    {
        return mInstance;
    }

    public AppComponent getAppComponent()
    {
        return mAppComponent;
    }

    public String getLoginTenant() { return loginTenant; }

    /**
     * Replaces the service held by the shared manager, so later getDataService calls anywhere in
     * the app return the new one.
     */
    public void setDataService(DataService dataService)
    {
        this.mManager.setDataService(dataService);
    }

    public DataService getDataService()
    {
        return this.mManager.getService();
    }

    public TsunamiPrefsManager getmPrefs() { return mPrefs; }

    public DemoDataService getDemoDataService()
    {
        return this.mManager.getDemoService();
    }

    public mPulseDataService getMPulseDataService()
    {
        return this.mManager.getmPulseService();
    }

    public void setRepoService(RepositoryService repositoryService)
    {
        this.mManager.setRepositoryService(repositoryService);
    }

    public RepositoryService getRepoService() { return this.mManager.getRepoService(); }

    public mPulseRepositoryService getMPulseRepoService()
    {
        return this.mManager.getMPulseRepoService();
    }

    public TestRepositoryService getTestRepoService()
    {
        return this.mManager.getTestRepoService();
    }

    public DemoRepositoryService getDemoRepoService()
    {
        return this.mManager.getDemoRepositoryService();
    }
}
