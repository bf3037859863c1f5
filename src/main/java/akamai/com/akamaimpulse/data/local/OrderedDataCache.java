/*
 * Builds KPI lists for display in the user's chosen order and keeps the latest list of each kind
 * (timers, metrics, hero cards, page views) in a field. invalidateCache nulls the fields that a
 * change reason affects. Each getter then recreates a null list, clears it and refills it from the
 * data service, so the timer, metric and hero lists are rebuilt on every call. Only the page view
 * list is handed back unchanged, and only when it equals the input. Ordering goes through
 * orderedData and getDictionary, and page views through sortData.
 */
package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.data.dataservice.DataService;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class OrderedDataCache {

    /**
     * Gives the raw KPI lists, the hero settings and the user's orderings through its data
     * context.
     */
    DataService dataService;
    /**
     * Latest result for each kind; each may be null after invalidateCache until its getter
     * rebuilds it.
     */
    ArrayList<KPIData> timerList;
    ArrayList<KPIData> metricList;
    ArrayList<KPIData> heroData;
    ArrayList<KPIData> pageViewData;

    public OrderedDataCache(DataService dataService) {
        this.dataService = dataService;
        this.metricList = new ArrayList<KPIData>();
        this.timerList = new ArrayList<KPIData>();
        this.heroData = new ArrayList<KPIData>();
        this.pageViewData = new ArrayList<KPIData>();
    }

    /**
     * Nulls only the lists that a reason affects. DATACHANGE drops timers, metrics and hero cards
     * but keeps page views, OPTIONCHANGE drops all four, and any reason without its own case falls
     * to default and also drops all four.
     */
    public void invalidateCache(DataModels.InvalidateReason reason) {
        switch(reason) {
            case DATACHANGE: //REPO DATA CHANGED
                timerList = null;
                metricList = null;
                heroData = null;
                break;
            case HEROCHANGE: //HERODES CHANGED
                heroData = null;
                break;
            case TIMERORDER: //RE-ORDER OF TIDLIST
                timerList = null;
                break;
            case METRICORDER: //RE-ORDER OF MIDLIST
                metricList = null;
                break;
            case OPTIONCHANGE:
                timerList = null;
                metricList = null;
                heroData = null;
                pageViewData = null;
                break;
            case PAGEVIEWDATACHANGE:
                pageViewData = null;
                break;
            case INVALIDPAGEGROUPDATA:
                pageViewData = null;
                break;

            default:
                timerList = null;
                metricList = null;
                heroData = null;
                pageViewData = null;
                break;
        }
    }

    /**
     * Never reuses earlier contents: the field is cleared or recreated, then filled with the
     * service's timers in the context's timer order. The field itself is returned, so a later call
     * changes the list a caller already holds.
     */
    public ArrayList<KPIData> getTimerList() {
        if (timerList != null && timerList.size() > 0)
            timerList.clear();

        if (timerList == null)
            timerList = new ArrayList<KPIData>();
        
        timerList.addAll(orderedData(dataService.getTimerList(), dataService.getDataContext().getTimerKPIOrder()));
        return timerList;
    }

    /**
     * Adds one card for each TIMER, TRAFFIC or METRIC entry in the context's hero order. When a
     * KPI is not found, a KPIData built from the id alone fills the slot.
     */
    public ArrayList<KPIData> getHeroData() {
        ArrayList<KPIData> updatedHeroData = new ArrayList<KPIData>();
        
        if (heroData != null && heroData.size() > 0)
           heroData.clear();
        else if (heroData == null)
           heroData = new ArrayList<KPIData>();
        
        DataModels.HeroType[] heroObjsList = dataService.getDataContext().getHeroKPIOrder();
        for (DataModels.HeroType type : heroObjsList) {
            switch (type) {
                case TIMER:
                    // Without timer data, no lookup is done and the configured hero timer id
                    // becomes a bare placeholder card.
                    if (dataService.hasTimerData()) {
                        KPIData timerData = dataService.getKPIById(dataService.getDataContext().getHeroTimer());
                        if (timerData != null)
                            updatedHeroData.add(timerData);
                        else
                            updatedHeroData.add(new KPIData(dataService.getDataContext().getHeroTimer()));
                    } else {
                        updatedHeroData.add(new KPIData(dataService.getDataContext().getHeroTimer()));
                    }
                    break;
                case TRAFFIC:
                    // Traffic always uses the fixed id "Beacons" rather than a setting from the
                    // data context.
                    String kpi = "Beacons";
                    KPIData trafficData = dataService.getKPIById(kpi);
                    if (trafficData != null)
                        updatedHeroData.add(trafficData);
                    else
                        updatedHeroData.add(new KPIData(kpi));
                    break;
                case METRIC:
                    if (dataService.hasTimerData()) {
                        KPIData data = dataService.getKPIById(dataService.getDataContext().getHeroMetric());
                        if (data != null)
                            updatedHeroData.add(data);
                        else
                            updatedHeroData.add(new KPIData(dataService.getDataContext().getHeroMetric()));
                    } else {
                        updatedHeroData.add(new KPIData(dataService.getDataContext().getHeroMetric()));
                    }
                    break;
            }
        }
        if (heroData == null)
           heroData = new ArrayList<KPIData>();
        // The field gets the same entries, but the caller gets the fresh local list. Unlike
        // getTimerList, later calls do not change a list returned here.
        heroData.addAll(updatedHeroData);
        
        return updatedHeroData;
    }

    /**
     * The same rebuild as getTimerList, using the metric list and the metric order.
     */
    public ArrayList<KPIData> getMetricList() {
        if (metricList != null && metricList.size() > 0)
            metricList.clear();

        if (metricList == null)
           metricList = new ArrayList<KPIData>();
            
        metricList.addAll(orderedData(dataService.getMetricList(), dataService.getDataContext().getMetricKPIOrder()));
        return metricList;
    }

    /**
     * Returns the kept list untouched when it is non-empty and equal element by element to
     * pageData. Otherwise it refills the kept list with pageData sorted by value, largest first.
     */
    public ArrayList<KPIData> getPageViewData(ArrayList<KPIData> pageData) {

        if (pageViewData != null && pageViewData.size() > 0 && pageViewData.equals(pageData))
            return pageViewData;

        if (pageViewData == null)
            pageViewData = new ArrayList<KPIData>();

        if (pageViewData.size() > 0)
            pageViewData.clear();

        // sortData reorders pageData in place, so the caller's list is sorted too; the field then
        // holds the same references.
        pageViewData.addAll(sortData(pageData, SortType.PAGEVIEWSDESCENDING));

        return pageViewData;
    }

    /**
     * Places KPIs in the given id order, then appends each KPI whose id is not in that order,
     * keeping their original sequence.
     */
    public ArrayList<KPIData> orderedData(ArrayList<KPIData> dataToOrder, ArrayList<String> order) {
        ArrayList<KPIData> orderedCards = new ArrayList<KPIData>();
        HashMap<String, KPIData> originalDict = getDictionary(dataToOrder);

        for (String orderedKpi : order) {
            // Getting all of the cards in the given order.
            orderedCards.add(originalDict.get(orderedKpi));
        }

        // The extra scan runs only when the counts differ. For example, data A,B,C with order C,A
        // gives 2 against 3, so B is appended and the result is C,A,B.
        if  (orderedCards.size() != originalDict.size()) {
            // If there is an extra KPI, add it to the end of the array.
            for (KPIData kpiData : dataToOrder) {
                // If the kpiData is not contained in the order, add it to the end
                if (!order.contains(kpiData.getKPI().getId())) {
                    Log.d("Adding extra data: ", kpiData.getKPI().getId());
                    orderedCards.add(kpiData);
                }
            }
        }
        return orderedCards;
    }

    /**
     * Sorts the given list in place with Collections.sort and returns that same list, or null for
     * null input. The sort is stable, so equal keys keep their input order.
     */
    public ArrayList<KPIData> sortData(ArrayList<KPIData> dataToSort, SortType sortType) {
        if (dataToSort != null) {
            switch (sortType) {
                case ALPHABETICBYNAME:
                    Collections.sort(dataToSort, new Comparator<KPIData>() {
                        @Override
                        public int compare(final KPIData data1, final KPIData data2) {
                            // Ignores case, so "apdex" comes before "Beacons".
                            return data1.getKPI().getName().compareToIgnoreCase(data2.getKPI().getName());
                        }
                    });
                    break;
                case PAGEVIEWSDESCENDING:
                    Collections.sort(dataToSort, new Comparator<KPIData>() {
                        @Override
                        public int compare(final KPIData data1, final KPIData data2) {
                            // Reverses numeric order so the larger unformatted value comes first;
                            // for example, 5, 20, 12 becomes 20, 12, 5. Equal values return 0.
                            int returnVal = 0;
                            if (data1.getUnformattedValue() > data2.getUnformattedValue())
                                returnVal = -1;
                            else if (data1.getUnformattedValue() < data2.getUnformattedValue())
                                returnVal = 1;

                            return returnVal;
                        }
                    });
                    break;
            }

            return dataToSort;
        }
        return null;
    }

    enum SortType {
        ALPHABETICBYNAME,
        PAGEVIEWSDESCENDING
    }

    /**
     * Maps each KPI id to its KPIData. When two entries share an id, the later one wins because
     * put replaces the earlier value.
     */
    public HashMap<String, KPIData> getDictionary(ArrayList<KPIData> data) {
        HashMap<String, KPIData> dict = new HashMap<String, KPIData>();
        for (KPIData kpiData : data)
            dict.put(kpiData.getKPI().getId(), kpiData);
        return dict;
    }
}
