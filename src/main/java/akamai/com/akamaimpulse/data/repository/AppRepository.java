/*
 * Passes demo data work to the injected DemoDataStore: readDemoData hands the demo string to the
 * store for reading, and getDemoData returns the DimensionData the store holds after earlier
 * reads.
 */
package akamai.com.akamaimpulse.data.repository;

import akamai.com.akamaimpulse.data.local.DemoDataStore;
import akamai.com.akamaimpulse.data.model.DimensionData;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import javax.inject.Inject;

public class AppRepository {

    private TsunamiAPIManager mService;
    private DemoDataStore mDataStore;

    @Inject
    public AppRepository(TsunamiAPIManager tsunamiAPIManager, DemoDataStore pDemoDataStore) {
        mService = tsunamiAPIManager;
        mDataStore = pDemoDataStore;
    }

    public void readDemoData(String demoString) {
        mDataStore.manageFileReading(demoString);
    }

    public DimensionData getDemoData() {
        return mDataStore.getDemoData();
    }

}
