package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.data.TsunamiDefaults;
import akamai.com.akamaimpulse.data.dataservice.DataService;
import akamai.com.akamaimpulse.data.interfaces.ItemHeightListener;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Presenter for the summary screen: hero order and types, chart colours, tile height, and the live
 * refresh timer.
 */
public class SummaryPresenter<V extends SummaryFragmentContract.View> extends BasePresenter<V> implements SummaryFragmentContract.Presenter<V> {

    private SummaryFragmentContract.View mView;//bridge to ui elements
    TsunamiAPIManager mManager;//bridge to the api manager
    TsunamiPrefsManager mPrefs;
    ApplicationContext mDataContext;//global data context that tracks aspects of UI
    private TimerTask liveDataTask; //timertask for refreshing data
    private Timer liveDataTimer;//timer object that executes the live data
    private int metricPosition; // which metric is tapped on
    private ArrayList<KPIData> heroData;
    private ArrayList<Integer> colorOrder;
    ChartColorTheme mChartTheme;
    ItemHeightListener mListener;
    int itemHeight;
    int bottomNavY;

    /**
     * Needed for dagger
     * @param mManager object to interface with api manager interface
     * @param mPrefs interface to ask for shared preference mods
     * @param mContextInjected app context to retrieve data state
     * @param mChartTheme - ChartColorTheme chart color palette selection
     */
    @Inject
    public SummaryPresenter(TsunamiAPIManager mManager, TsunamiPrefsManager mPrefs, ApplicationContext mContextInjected, ChartColorTheme mChartTheme) {

        this.mManager = mManager;
        this.mManager.setSummaryFragment(TsunamiHelperFunctions.getSummaryFragment());
        this.mPrefs = mPrefs;
        this.mDataContext = mContextInjected;
        this.mChartTheme = mChartTheme;

        colorOrder = new ArrayList<>();
        // Starts with one copy of the theme palette; checkIfExceedingColorLimit appends more
        // copies as positions grow.
        colorOrder.addAll(mChartTheme.getAllColors());

        heroData = new ArrayList<>();
        // getSelectedPosition returns this until the first tile click.
        metricPosition = 10;//init to a position that is outside of range

    }

    public SummaryPresenter(DataModels.HeroType type) {
    }


    @Override
    public void triggerMetricClick(DataModels.HeroType heroTitle,int position) {

        // Stored before opening the detail view so it can read the tapped position through
        // getSelectedPosition.
        metricPosition = position;
        getView().openDetail(heroTitle);

    }

    @Override
    public DataModels.HeroType getHeroType(int pos) {

        // Positions 3 and above reuse the third hero type, so the order array is only read at
        // indices 0 to 2.
        if(pos < 3 ){

            return mManager.getService().getDataContext().getHeroKPIOrder()[pos];
        }else{

            return mManager.getService().getDataContext().getHeroKPIOrder()[2];
        }
    }

    /**
     * Receives hero data for Summary view metric tiles from the local cache of the service.
     * @return ArrayList<KPIData> containing data for hero metrics
     */
    @Override
    public ArrayList<KPIData> getHeroData(){

        return mManager.getService().getOrderedDataCache().getHeroData();
    }

    /**
     * Retrieves correct KPIData object to place in respective cell
     * Each view is bound to a KPIData object.
     * Each view created on Summary screen has a different functionality depending on the HeroType,
     * which is set in HeroObject and retrieved via this function.
     * @return KPI
     */
    @Override
    public KPIData getChangedHero(DataModels.HeroType type) {

        //based on hero type, it should be the hero's timer

        //check local cache for data

        DataService serviceManager =  mManager.getService();
        KPIData selected;

        // METRIC looks up the hero metric id; every other type looks up the hero timer id. If no
        // cached KPI matches, a new KPIData built from just the id is returned, so this never
        // returns null.
        if(type == DataModels.HeroType.METRIC) {

            selected = serviceManager.getKPIById(serviceManager.getDataContext().getHeroMetric());//get the currently selected hero data
            if (selected != null) {

                return selected;//before anything loads or if placeholder, we don't have anything, get it out of context
            } else {

                if(serviceManager.hasTimerData()) {

                    selected = serviceManager.getKPIById(serviceManager.getDataContext().getHeroMetric());
                    if(selected != null){

                        return selected;
                    }else{


                        return new KPIData(serviceManager.getDataContext().getHeroMetric());
                    }

                }else{

                    return new KPIData(serviceManager.getDataContext().getHeroMetric());
                }
            }
        }else{

            selected = serviceManager.getKPIById(serviceManager.getDataContext().getHeroTimer());//get the currently selected hero data
            if (selected != null) {

                return selected;//before anything loads or if placeholder, we don't have anything, get it out of context
            } else {

                if(serviceManager.hasTimerData()) {

                    selected = serviceManager.getKPIById(serviceManager.getDataContext().getHeroTimer());
                    if(selected != null){

                        return selected;
                    }else{

                        return new KPIData(serviceManager.getDataContext().getHeroTimer());
                    }

                }else{

                    return new KPIData(serviceManager.getDataContext().getHeroTimer());
                }
            }
        }
    }

    @Override
    public String getKPIById(String id){

        return mManager.getRepoService().getKPIById(id).getName();
    }

    /**
     * Getter for returning which metric is selected.
     * @return int, corresponds to position in adapter
     */
    @Override
    public int getSelectedPosition(){

        return metricPosition;
    }

    /**
     * Sets timer in conjunction with a timertask for automatic refresh
     */
    public void setTimer(){
        // A resume while a timer runs replaces it, so stopTimer on pause stops the only one.
        if (liveDataTimer != null) {
            liveDataTimer.cancel();
        }
        liveDataTask = new TimerTask() {
            @Override
            public void run() {

                getView().refreshData();
            }
        };
        liveDataTimer = new Timer();

        // First run comes after one interval, then repeats at that interval. Tasks run on the
        // Timer's own thread, not the main thread.
        liveDataTimer.scheduleAtFixedRate(liveDataTask, getOffsetTime(), getOffsetTime());
    }

    /**
     * Updates timer with a new timertask using the current offset time
     */
    @Override
    public void updateTimer(){
        //updates timing settings with a new timertask cuz if reuse the old one it will not pick up on the new delay parameters
        liveDataTimer.cancel();
        // A cancelled Timer cannot schedule again and a scheduled TimerTask cannot be reused, so
        // both are rebuilt.
        liveDataTimer = new Timer();
        liveDataTask = new TimerTask() {
            @Override
            public void run() {

                getView().refreshData();
            }
        };
        // Both delay and period come from the currently selected filter.
        liveDataTimer.schedule(liveDataTask, getOffsetTime(),getOffsetTime());
    }


    /**
     * Stops timer of refresh,canceling the timertask
     */
    @Override
    public void stopTimer(){

        // After this, only setTimer or updateTimer (with a new Timer) restarts refreshing.
        liveDataTimer.cancel();
    }

    /**
     * Getter for retrieving the appropriate Offset time (in ms) for the refresh,
     * based on the currently selected duration filter.
     * @return Offset time in ms
     */
    public long getOffsetTime(){
        DataModels.DurationFilter time = mDataContext.getFilter();//get currently selected filter
        // LASTFIVEMINUTES uses the short interval; every other filter, listed or not, ends up with
        // the medium interval.
        long offset = TsunamiDefaults.MEDIUM_REFRESH_INTERVAL;//default to second tier data refresh interval
        if(time == DataModels.DurationFilter.LASTFIVEMINUTES) {
            offset = TsunamiDefaults.SHORT_REFRESH_INTERVAL;
        }else{
            //all the rest of them
            if(time == DataModels.DurationFilter.LASTTHIRTYMINUTES ||
                    time == DataModels.DurationFilter.LASTSIXTYMINUTES ||
                    time == DataModels.DurationFilter.LASTTHREEHOURS ||
                    time == DataModels.DurationFilter.LASTSIXHOURS){
                offset = TsunamiDefaults.MEDIUM_REFRESH_INTERVAL;
            }

        }
        return offset;
    }
    @Override
    public void onDetach() {

        mView = null;
    }

    @Override
    public void checkIfExceedingColorLimit(int position) {

        // Appends another full palette copy. For example, with a 4-colour palette, position 5
        // grows the list to 8.
        if(position > colorOrder.size()){

            colorOrder.addAll(mChartTheme.getAllColors());
        }
    }

    @Override
    public int getChartColor(int position){

        // The modulo wraps positions past the end; with 8 colours, position 9 gets colour index 1.
        return colorOrder.get(position%colorOrder.size());//colorOrder keeps adding to take the amount of visible metric tiles on the page
    }

    /**
     * Getter of filters number to be displayed in the top of Summary view called per refresh cycle.
     * @return int corresponding to number of filters
     */
    @Override
    public int getFiltersNum() {

        return mPrefs.getFiltersNum();
    }

    /**
     * Saves the new hero order after an item has been dragged.
     * @param from integer position where the item starts dragging
     * @param to integer position of where it ends dragging
     */
    @Override
    public void rearrangeOrder(int from, int to){

        // Starts from the stored hero order, not from the adapter's list.
        DataModels.HeroType[] defaultOrder = mManager.getService().getDataContext().getHeroKPIOrder();
        ArrayList<DataModels.HeroType> order = new ArrayList<>();
        //convert default ordering into an array list
        for(DataModels.HeroType item: defaultOrder){

            order.add(item);
        }
        // Remove then insert shifts the items in between. For example, [A,B,C] from 0 to 2 gives
        // [B,C,A].
        order.add(to, order.remove(from));
        mPrefs.setHeroKPIOrder(order);//set back in sharedPrefs with the updated order
    }

    /**
     * Called when Metrics list container for summary has been called. Provides an interface to the itemheightGlobal Listener that will inform the adapter that the height has returned and is ready to be set
     */
    @Override
    public void setListener(ItemHeightListener listener) {//gets listener from fragment

        mListener = listener;
    }

    /**
     * Sets bottom navigation y value
     * @param YValue int
     */
    @Override
    public void setBottomNavY(int YValue) {

        bottomNavY = YValue;
    }

    /**
     * Getter for returning metric height
     * @return int
     */
    @Override
    public int getMetricHeight() {
        return itemHeight;
    }

    /**
     * Computes and sets appropriate height for each metric item
     * @param totalHeight int
     * @param metricsTopY int
     */
    @Override
    public void setHeightForMetrics(int totalHeight,int metricsTopY) {

        // Three tiles share the space below the metrics top, and integer division drops the
        // remainder. For example, (1900 - 400) / 3 = 500.
        itemHeight = (totalHeight-metricsTopY)/3; //height of the container(total height - top Y) divided by 3.
        // setListener must have been called before this runs.
        mListener.onItemHeightObtained(itemHeight); //Height value is aggregated at interface style and sent off to the adapter
    }
}
