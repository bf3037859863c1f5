/*
 * Supplies predictable test data in place of live requests. KPI values are strings derived from
 * the API key, histories are fixed six-point arrays, page groups come from TestUser, and browser
 * family and country maps pair DemoDataStore arrays by index. Every result except the missing-key
 * error arrives through a Handler after 500 ms, on the thread that built the service. The KPI
 * request also refreshes the inherited allData, cache and change flag.
 */
package akamai.com.akamaimpulse.data.dataservice;

import akamai.com.akamaimpulse.data.interfaces.BrowserFamilyRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.CountryRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.DataContext;
import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.TimerMetricsRequestCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.DemoDataStore;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.model.TestUser;
import akamai.com.akamaimpulse.util.DataServiceError;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class TestDataService extends mPulseDataService {

    ApplicationContext datContext;
    /**
     * Posts to the Looper of the thread that runs the constructor, which must have one.
     */
    Handler mTestDataHandler;
    private DemoDataStore mStore;
    private ArrayList<Object> testCountries;
    private ArrayList<Object> testBrowserFamilies;

    public TestDataService(ApplicationContext context, Context clientContext){
        this.datContext = context;
        mStore = new DemoDataStore(clientContext);
        mTestDataHandler = new Handler();

        setDataContext(datContext);

    }



    /**
     * Returns 2 to 6, because nextInt(1, 6) yields 1..5 and then 1 is added.
     */
    public int randomNum(){
        return (ThreadLocalRandom.current().nextInt(1,6)+1);
    }

    /**
     * Shared by every getValue call and never reset, so with a key starting with 4 successive
     * values read 1, 2, 3 and so on across requests.
     */
    int incrementingValue = 0;
    /**
     * Builds a display string from the API key. The 4 check runs before the 115 check, and any
     * other key yields key-type: key abc with type DNS gives abc-DNS.
     */
    private String getValue(String type, DataContext datacontext) {

        String apiKey = datacontext.getAPIKey();
        if (apiKey != null) {
            // key prefix "4": running counter value
            if ( apiKey.startsWith("4")) {
                incrementingValue++;
                return Integer.toString(incrementingValue);
            }
            // key prefix "115": name of the current filter
            if ( apiKey.startsWith("115")) {
                return datacontext.getFilter().name();
            }
            return apiKey + "-" + type;


        } else {
            return "ERROR-no API Key";
        }
    }

    /**
     * With a key, this builds timers, then metrics, then Beacons, each group with its own fixed
     * six-point history. Without a key it reports API_KEY_REQURED at once with no data.
     */
    @Override
    public void timersMetricsRequest(final TimerMetricsRequestCallback mCallback) {

        // If the API key has been entered continue with the initting
        if(datContext.getAPIKey() != null) {

            allData = null;

            final ArrayList<KPIData> data = new ArrayList<>();

            ArrayList<String> timers = datContext.getTimerKPIOrder();
            ArrayList<String> metrics = datContext.getMetricKPIOrder();


            for (String name : timers) {
                String id = getKPIIdByName(name);
                String displayName = getKPINameById(id);
                // The value string is built from the KPI name, not its id.
                data.add(new KPIData(id, displayName, getValue(name, dataContext), new long[]{35, 1499, 3599, 229, 13, 699}));
            }

            for (String name : metrics) {
                String id = getKPIIdByName(name);
                String displayName = getKPINameById(id);
                data.add(new KPIData(id, displayName, getValue(name, dataContext), new long[]{47, 59, 69, 109, 89, 59}));
            }

            String bType = "Beacons";
            String id = getKPIIdByName(bType);
            String displayName = getKPINameById(id);
            data.add(new KPIData(id, displayName, getValue(bType, dataContext), new long[]{1199, 1850, 2475, 1649, 2099, 2699}));

            // Publishes in order: copy into allData, invalidate the ordered cache, raise
            // kpiDataChanged, then call back.
            mTestDataHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    allData = new ArrayList<>();
                    allData.addAll(data);


                    mOrderedDataCache.invalidateCache(DataModels.InvalidateReason.DATACHANGE);

                    kpiDataChanged = true;
                    mCallback.onCompleted(data, null);
                }
            }, 500);

        } else {
            mCallback.onCompleted(null, new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, ""));
        }
    }

    public int getPageGroupCount() {
        return TestUser.TEST_user.getPageGroupCount();
    }

    /**
     * Turns TestUser's page group map into KPIData entries formatted as beacon counts and hands
     * the source map itself to the callback.
     */
    @Override
    public void pageGroupRequest(final PageGroupRequestCallback mCallback) {
        final ArrayList<KPIData> pageData = new ArrayList<>();
        final HashMap<String, Long> pageGroupsHashMap = TestUser.TEST_user.pageGroupData();
        final HashMap<String, Long> pageGroupMap = new HashMap<>();

        // values() and keySet() of the same unmodified HashMap iterate in matching order, so
        // pgd.get(i) is the count for refs.get(i).
        final List<Long> pgd = new ArrayList<>(pageGroupsHashMap.values());
        final List<String> refs = new ArrayList<>(pageGroupsHashMap.keySet());

        int size = pageGroupsHashMap.size();
        for (int i = 0; i < size; i++) {
            // This call advances the shared counter for keys starting with 4. Its result only keys
            // pageGroupMap, which the callback does not receive.
            String id = getValue(refs.get(i), datContext);
            KPIData pageRecord = new KPIData(refs.get(i), this.format(pgd.get(i), getKPIDataTypeById("Beacons"), "Beacons"),pgd.get(i));
            pageGroupMap.put(id, pgd.get(i));
            pageData.add(pageRecord);
        }

        mTestDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Appends without clearing, so each request adds another full set of entries to
                // pageViewData.
                pageViewData.addAll(pageData);

                mCallback.onCompleted(pageGroupsHashMap, null);
            }
        }, 500);
    }

    @Override
    public void browserFamilyRequest(final BrowserFamilyRequestCallback mCallback) {

        // Reads the store after the delay and pairs names with counts by index; the count list
        // must be at least as long as the name array.
        mTestDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //for the list of browsers
                String[] demoBrowserFamilies = mStore.getDemoData().getDemoBrowserFamiliesRefStr();

                ArrayList<Long> demoBrowserFamiliesVal = new ArrayList<>();
                demoBrowserFamiliesVal.addAll(mStore.getDemoData().getDemoBrowserFamiliesRefLong());

                HashMap<String, Long> browserFamiliesHM = new HashMap<>();
                for (int i = 0; i < demoBrowserFamilies.length; i++)
                    browserFamiliesHM.put(demoBrowserFamilies[i], demoBrowserFamiliesVal.get(i));

                mCallback.onCompleted(browserFamiliesHM, null);
            }
        }, 500);
    }

    @Override
    public void countryRequest(final CountryRequestCallback mCallback) {

        // Uses the same delayed index pairing, for countries.
        mTestDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //for list of countries
                String[] myCountries = mStore.getDemoData().getDemoCountriesRefStr();

                ArrayList<Long> myCountriesVal = new ArrayList<>();
                myCountriesVal.addAll(mStore.getDemoData().getDemoCountriesRefLong());

                HashMap<String, Long> countriesHM = new HashMap<>();
                for (int i = 0; i < myCountries.length; i++)
                    countriesHM.put(myCountries[i], myCountriesVal.get(i));

                mCallback.onCompleted(countriesHM, null);
            }
        }, 500);
    }

}
