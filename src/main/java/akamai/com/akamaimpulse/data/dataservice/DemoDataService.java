/*
 * Serves made-up dashboard data in place of live requests. KPI values are random numbers scaled by
 * the duration chosen in preferences, and histories are picked from series held by DemoDataStore.
 * Page group, browser family and country results pair stored name arrays with stored count lists.
 * Each successful request posts its callback to a Handler, so the result arrives after a fixed
 * delay (1000 ms for KPIs, 500 ms otherwise) on the thread that built the service. The KPI request
 * also refreshes the inherited allData, cache and change flag, and the page group request refills
 * pageViewData before its callback fires.
 */
package akamai.com.akamaimpulse.data.dataservice;

import akamai.com.akamaimpulse.data.interfaces.BrowserFamilyRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.CountryRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.TimerMetricsRequestCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.DemoDataStore;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.DimensionData;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.util.DataServiceError;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class DemoDataService extends mPulseDataService {
    private static DemoDataService mInstance = null;
    private DemoDataStore mStore;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that runs the constructor. That thread must have a Looper, and every delayed callback below
     * runs on it.
     */
    Handler demoDataHandler;
    /**
     * Its duration string drives both the scaling in getValue and the series chosen in getHistory;
     * setPrefs can replace it after construction.
     */
    private TsunamiPrefsManager mPrefs;
    private ArrayList<Object> demoBrowserFamilies;
    /**
     * Supplies the API key and the timer and metric KPI order. The Android Context passed
     * alongside it only feeds the store and the preferences.
     */
    private ApplicationContext context;

    public DemoDataService(ApplicationContext mContext, Context context) {
        mStore = new DemoDataStore(context);
        this.context = mContext;
        mPrefs = new TsunamiPrefsManager(context);
        // Registers the application context with the base class before any request can run.
        setDataContext(this.context);
        demoDataHandler = new Handler();
        demoBrowserFamilies = new ArrayList<>();
    }

    public void setPrefs(TsunamiPrefsManager prefs) {
        mPrefs = prefs;
    }

    public DimensionData getDemoData() {
        return mStore.getDemoData();
    }

    /**
     * Returns a random demo value for a KPI type or page group key. The range depends on both the
     * type and the duration preference. The upper bound given to nextInt is exclusive, hence the
     * +1 on the scaled ranges.
     */
    public int getValue(String type) {

        int multiplier;
        // Maps the duration label to a multiplier that scales count-like values; an unknown label
        // falls back to the five-minute multiplier of 5.
        switch (mPrefs.getDurationString()){
            case "Last 5 Mins":        multiplier = 5;     break; //get a range from 50 to 500
            case "Last 30 Mins":        multiplier = 30;    break;
            case "Last 60 Mins":        multiplier = 60;    break;
            case "Last 3 Hours":        multiplier = 120;   break;
            case "Last 6 Hours":        multiplier = 240;   break;
            case "Last 12 Hours":       multiplier = 480;   break;
            case "Last 24 Hours":       multiplier = 960;   break;
            case "Last 3 Days":         multiplier = 2880;  break;
            case "Last 7 Days":         multiplier = 6720;  break;
            case "Last 30 Days":        multiplier = 28800; break;
            case "Today":               multiplier = 500;   break;
            default:      multiplier = 5;  break;
        }

        // Page group keys arrive as pagegroup-(name) from pageGroupRequest. With Last 30 Mins the
        // multiplier is 30, so the value lies in 30..150 inclusive.
        if(type.contains("pagegroup-"))
            return ThreadLocalRandom.current().nextInt(multiplier, multiplier*5+1);

        // Count metrics scale with the multiplier: Beacons over Last 30 Mins draws from 2400..2700
        // inclusive. Timer and rate values ignore the duration and use fixed ranges with an
        // exclusive top, so PageLoad gives 400..4999.
        switch (type) {
            case "Beacons":             return  ThreadLocalRandom.current().nextInt(multiplier*80, multiplier*90+1);
            case "Sessions":            return  ThreadLocalRandom.current().nextInt(multiplier*100, multiplier*1000+1);
            case "Conversion #":        return  ThreadLocalRandom.current().nextInt(multiplier*60, multiplier*600+1);
            case "Revenue":             return  ThreadLocalRandom.current().nextInt(multiplier*80, multiplier*90+1);

            case "PageLoad":            return  ThreadLocalRandom.current().nextInt(400, 5000);
            case "DNS":                 return  ThreadLocalRandom.current().nextInt(30, 50);
            case "TCP":                 return  ThreadLocalRandom.current().nextInt(100, 150);
            case "SSL":                 return  ThreadLocalRandom.current().nextInt(85, 95);
            case "FirstLastByte":       return  ThreadLocalRandom.current().nextInt(1600, 2200);
            case "FirstByte":           return  ThreadLocalRandom.current().nextInt(300, 400);
            case "DomLoad":             return  ThreadLocalRandom.current().nextInt(350, 450);
            case "DomReady":            return  ThreadLocalRandom.current().nextInt(1500, 2200);

            case "Bounce Rate":         return  ThreadLocalRandom.current().nextInt(20, 40);
            case "Conversion Rate":     return  ThreadLocalRandom.current().nextInt(5, 7);


            // Any unlisted type gets multiplier*10 up to multiplier*100 inclusive; with Last 60
            // Mins that is 600..6000.
            default:                    return ThreadLocalRandom.current().nextInt(multiplier*10, multiplier*100+1);
        }
    }

    /**
     * Picks one stored history series for the current duration. The type argument plays no part in
     * the choice, so every KPI draws from the same pool of series.
     */
    ArrayList<Long> getHistory(String type){
        Random rand = new Random();
        int val = 3; //for Last 3 hours
        // Picks series 0, 1 or 2 at random, so each history list in the store needs at least three
        // entries. It is drawn before val is reassigned, so the initial 3 only sets this bound.
        int subtype = rand.nextInt(val);
        String periodStr = mPrefs.getDurationString();
        DimensionData demoData = getDemoData();
        // Maps the duration label to a slot index. Today shares slot 7 with Last 3 Days, and an
        // unknown label gives -1, which also lands on the three-day series.
        switch (periodStr) {
            case "Last 5 Mins":         val = 0; break;
            case "Last 30 Mins":        val = 1; break;
            case "Last 60 Mins":        val = 2; break;
            case "Last 3 Hours":        val = 3; break;
            case "Last 6 Hours":        val = 4; break;
            case "Last 12 Hours":       val = 5; break;
            case "Last 24 Hours":       val = 6; break;
            case "Last 3 Days":         val = 7; break;
            case "Last 7 Days":         val = 8; break;
            case "Last 30 Days":        val = 9; break;
            case "Today":        val = 7; break;
            default:             val = -1; break;
        }

        switch(val) {
            case 0:
                return demoData.getHistoryFiveMins().get(subtype);

            case 1:
                return demoData.getHistoryThirtyMins().get(subtype);

            case 2:
                return demoData.getHistorySixtyMins().get(subtype);

            case 3:
                return demoData.getHistoryThreeHours().get(subtype);

            case 4:
                return demoData.getHistorySixHours().get(subtype);

            case 5:
                return demoData.getHistoryTwelveHours().get(subtype);

            case 6:
                return demoData.getHistoryTwentyFourHours().get(subtype);

            case 7:
                return demoData.getHistoryThreeDays().get(subtype);

            case 8:
                return demoData.getHistorySevenDays().get(subtype);

            case 9:
                return demoData.getHistoryThirtyDays().get(subtype);

            default:
                return demoData.getHistoryThreeDays().get(subtype);
        }
    }

    /**
     * Returns an offset from -2 to 2, because nextInt(1, 6) yields 1..5 before 3 is subtracted.
     */
    int randomness() {
        return (ThreadLocalRandom.current().nextInt(1, 6)-3);
    }

    /**
     * Builds one KPIData per timer, then one per metric, then one for Beacons, and delivers them
     * after one second. Without an API key it reports API_KEY_REQURED at once, on the caller's
     * thread, with no data.
     */
    @Override
    public void timersMetricsRequest(final TimerMetricsRequestCallback mCallback) {
        // If the API key has been entered continue with the initting
        if(context.getAPIKey() != null) {
            // allData stays null from here until the posted runnable replaces it, so anything
            // reading it during that second sees no KPI data.
            allData = null;


            final ArrayList<KPIData> data = new ArrayList<>();

            ArrayList<String> timers = context.getTimerKPIOrder();
            ArrayList<String> metrics = context.getMetricKPIOrder();

            for ( String name  : timers ) {
                String id = getKPIIdByName(name);
                // Timers pass their id straight to getValue, while metrics below pass the name
                // looked up from the id.
                int value = getValue(id);

                ArrayList<Long> history = getHistory(id);

                KPIData datum = processMetricValue(id, value, history);
                data.add(datum);
            }

            if ( metrics == null ) {
                metrics = context.getMetricKPIOrder();
            } else {
                // clean out the list.
                metrics.clear();

                metrics.addAll(context.getMetricKPIOrder());
            }

            for ( String name : metrics) {
                String id = getKPIIdByName(name);
                int value = getValue(getKPINameById(id));
                ArrayList<Long> history = getHistory(id);
                KPIData datum = processMetricValue(id, value, history);
                data.add(datum);
            }

            // Beacons is appended after all timers and metrics, whatever the configured orders.
            String bType = "Beacons";
            String id = getKPIIdByName(bType);
            int value = getValue(id);
            ArrayList<Long> history = getHistory(id);
            KPIData datum = processMetricValue(id, value, history);
            data.add(datum);

            // The runnable publishes the data in a fixed order. First allData gets its own copy,
            // then the ordered cache is invalidated for a data change and kpiDataChanged is
            // raised. Only then is the callback told, so it runs after the shared state is
            // updated.
            demoDataHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    allData = new ArrayList<>();
                    allData.addAll(data);

                    mOrderedDataCache.invalidateCache(DataModels.InvalidateReason.DATACHANGE);

                    kpiDataChanged = true;
                    mCallback.onCompleted(data, null);
                }
            }, 1000);
        } else {
            mCallback.onCompleted(null, new DataServiceError(TsunamiErrors.ErrorEnum.API_KEY_REQURED, ""));
        }
    }


    /**
     * Builds two views of the stored page groups: a name-to-count map for the callback, and
     * KPIData entries with a random beacon-style value per group for pageViewData.
     */
    @Override
    public void pageGroupRequest(final PageGroupRequestCallback mCallback) {
        // Data for each card
        final ArrayList<KPIData> data = new ArrayList<>();
        final HashMap<String, Long> pageGroupHM = new HashMap<String, Long>();


        final ArrayList<Long> demoPageGroupRefLong = mStore.getDemoData().getDemoPageGroupRefLong() ;
        final String[] demoPageGroupRefStr = mStore.getDemoData().getDemoPageGroupRefStr() ;
        // The name array is read at every index of the count list, so it needs at least as many
        // entries; a shorter array throws ArrayIndexOutOfBoundsException.
        int size = demoPageGroupRefLong.size();

        for (int i = 0; i < size; i++) {
            // A repeated name overwrites its earlier count in the map but still adds a second
            // KPIData entry.
            pageGroupHM.put(demoPageGroupRefStr[i], demoPageGroupRefLong.get(i));
            //get demo random data value
            int value = getValue("pagegroup-(" + demoPageGroupRefStr[i] + ")");
            //create and set into datum
            KPIData datum = new KPIData(demoPageGroupRefStr[i], this.format(value, getKPIDataTypeById("Beacons"), "Beacons"), value);
            //set into data arraylist
            data.add(datum);
        }

        // pageViewData is created on first use. Later calls replace its entries.
        if(pageViewData == null)
            pageViewData = new ArrayList<>();
        // pageViewData is refilled before the delay, so it already holds the new entries when the
        // callback arrives 500 ms later.
        this.pageViewData.clear();
        this.pageViewData.addAll(data);
        demoDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(pageGroupHM, null);
            }
        }, 500);
    }

    @Override
    public void browserFamilyRequest(final BrowserFamilyRequestCallback mCallback) {
        // The store is read inside the runnable, on the handler's thread after 500 ms. The local
        // array shadows the demoBrowserFamilies field, which this class leaves empty.
        demoDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //for the list of browsers
                String [] demoBrowserFamilies = mStore.getDemoData().getDemoBrowserFamiliesRefStr() ;

                ArrayList<Long> demoBrowserFamiliesVal = new ArrayList<>();
                demoBrowserFamiliesVal.addAll(mStore.getDemoData().getDemoBrowserFamiliesRefLong());

                HashMap<String, Long> browserFamiliesHM = new HashMap<>();
                // Names pair with counts by index; the count list must be at least as long as the
                // name array, or get(i) throws IndexOutOfBoundsException.
                for(int i = 0; i < demoBrowserFamilies.length; i++)
                    browserFamiliesHM.put(demoBrowserFamilies[i], demoBrowserFamiliesVal.get(i));

                mCallback.onCompleted(browserFamiliesHM, null);
            }
        }, 500);
    }

    @Override
    public void countryRequest(final CountryRequestCallback mCallback) {
        // Uses the same index pairing as browserFamilyRequest, for countries, inside the delayed
        // runnable.
        demoDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //for list of countries
                String [] demoCountries = mStore.getDemoData().getDemoCountriesRefStr() ;

                ArrayList<Long> demoCountriesVal = new ArrayList<>();
                demoCountriesVal.addAll(mStore.getDemoData().getDemoCountriesRefLong());

                HashMap<String, Long> countriesHM = new HashMap<>();
                for(int i = 0; i < demoCountries.length; i++)
                    countriesHM.put(demoCountries[i], demoCountriesVal.get(i));

                mCallback.onCompleted(countriesHM, null);
            }
        }, 500);
    }

    /**
     * No clockface or target ring data is produced here.
     */
    @Override
    public void clockfaceDataRequest() {

    }
    @Override
    public void targetRingsDataRequest() {

    }

    /**
     * Does nothing, so callbacks already posted to demoDataHandler still run after a cancel.
     */
    @Override
    public void cancelPendingRequests() {

    }
}
