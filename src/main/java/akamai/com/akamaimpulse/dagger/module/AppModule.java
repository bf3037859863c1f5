/*
 * Provides application-wide objects to Dagger: the Application itself, an @AppContext Context, an
 * ApplicationContext, and a DataService, TsunamiAPIManager and DemoDataStore that are each built
 * on first use. Each of those three is cached in a field by its get...Instance helper, so repeated
 * calls on this module return the same object whether or not @Singleton scoping applies. The
 * TsunamiAPIManager is built on the shared DataService. Whichever of the two is requested first
 * creates the DataService that both use.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.dagger.AppContext;
import akamai.com.akamaimpulse.data.dataservice.DataService;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.DemoDataStore;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    TsunamiAPIManager mTsunamiAPIManagerInstance;
    Application  mApplication;
    ApplicationContext mContext;
    DataService mDataServiceInstance;
    DemoDataStore mDemoDataStoreInstance;

    public AppModule(Application application) {
        mApplication = application;
        // Created eagerly, unlike the cached objects below, and returned unchanged by
        // provideApplicationContext.
        mContext = new ApplicationContext();
    }

    /**
     * Method to provide DataService Instance
     */
    DataService getDataServiceInstance() {
        if (mDataServiceInstance == null) {
            mDataServiceInstance = new DataService();
        }
        return mDataServiceInstance;
    }

    /**
     * Method to provide TsunamiAPIManager Instance
     */
    TsunamiAPIManager getTsunamiAPIManagerInstance(Context context) {
        if (mTsunamiAPIManagerInstance == null) {
            // The context is used only on this first call. Later calls return the cached manager
            // and ignore the context they pass in.
            mTsunamiAPIManagerInstance = new TsunamiAPIManager(context, getDataServiceInstance());
        }
        return mTsunamiAPIManagerInstance;
    }


    /**
     * Method to provide DemoDataStore Instance
     */
    DemoDataStore getDemoDataStoreInstance() {
        if (mDemoDataStoreInstance == null) {
            // The store is built from the Application held since construction, so it needs no
            // injected argument.
            mDemoDataStoreInstance = new DemoDataStore(mApplication);
        }
        return mDemoDataStoreInstance;
    }

    @Provides
    @AppContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    ApplicationContext provideApplicationContext() {
        return mContext;
    }

    @Provides
    @Singleton
    DataService providesDataService() {
        return getDataServiceInstance();
    }

    @Provides
    @Singleton
    TsunamiAPIManager provideTsunamiAPIService(Application application) {
        // Passes the Application's getApplicationContext(), not the Application object itself, to
        // the manager.
        return getTsunamiAPIManagerInstance(application.getApplicationContext());
    }

    @Provides
    @Singleton
    DemoDataStore providesDemoDataStore() {
        return getDemoDataStoreInstance();
    }
}
