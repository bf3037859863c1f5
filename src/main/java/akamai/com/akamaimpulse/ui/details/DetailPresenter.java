package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DataModels.HeroType;
import akamai.com.akamaimpulse.data.model.DataModels.InvalidateReason;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.model.KPIs;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/***********************************************************************
 * Presenter that is business logic for DetailFragment
 * All necessary information that is displayed in the view passes through the Presenter
 ***********************************************************************/
public class DetailPresenter<V extends DetailFragmentContract.View> extends BasePresenter<V> implements DetailFragmentContract.Presenter<V>{

 String prevHero;
 TsunamiAPIManager mManager;
 TsunamiPrefsManager mPrefs;
 ChartColorTheme mColorTheme;
 ArrayList<Integer> colors;
 
 private ArrayList<KPIData> kpiDataList;
 private DetailFragmentContract.View mView;
 
 //Inject the dependencies for the presenter
 @Inject
 public DetailPresenter(TsunamiAPIManager mManager, TsunamiPrefsManager kpiSettings, ChartColorTheme theme){
	 this.mManager = mManager;
	 // The manager is pointed at the detail fragment as soon as the presenter is built, before any
	 // view is attached.
	 this.mManager.setDetailFragment(TsunamiHelperFunctions.getDetailFragment());
	 this.mPrefs = kpiSettings;
	 this.mColorTheme = theme;
	 // A separate list seeded from the theme, so checkIfExceedingColorLimit can grow it without
	 // calling the theme again.
	 colors = new ArrayList<>();
	 colors.addAll(mColorTheme.getAllColors());
 }
 
 @Override
 public void onDetach() {
	 mView = null;
 }
 
 @Override
 public ArrayList<KPIData> createMetrics(HeroType type) {
	 // A new list is made on every call. For TRAFFIC it comes back empty and is filled later by
	 // the callback.
	 kpiDataList = new ArrayList<KPIData>();
	 
	 //Grab the respective data depending on which hero is selected
	 switch(type){
	 case TIMER:
		 if(mManager.getService().getTimerData() != null){
			 kpiDataList.addAll(mManager.getService().getTimerData());	 	 
		 }else{
			 if (mView != null){
				 mView.showError("No data found");
			 }
		 }
		 break;
	 case METRIC:
		 if(mManager.getService().getMetricData() != null){
			 kpiDataList.addAll(mManager.getService().getMetricData());
		 }else{
			 if (mView != null){
				 mView.showError("No data found");
			 }
		 }
		 break;
	   case TRAFFIC:
		 	final ArrayList<KPIData> trafficList = kpiDataList;
		 	PageGroupRequestCallback pageGroupCallback = new PageGroupRequestCallback() {
				@Override
				public void onCompleted(HashMap<String, Long> pagegroupData,
						TsunamiErrors errors) {
					
					// Results that arrive after onDetach, or after a later createMetrics call made a new
					// list, are dropped and no error is shown.
					if (mView != null && trafficList == kpiDataList){
						if(errors == null){
							kpiDataList.addAll(mManager.getService().getPageViewData());
							mView.setPageViewData(kpiDataList);
						}else{
							mView.showError(errors.getMessage());
						}
					}	
				}
		 	};
		 	mManager.getService().pageGroupRequest(pageGroupCallback);
		 	break;
	    default:
	    	break;
	 }
	 return kpiDataList;
 }

 @Override
 /**
  * Function that returns the human readable name of the given KPI by id
  * @param id
  * @return String KPI name
  */
 public String getKPIById(String id){
	 return mManager.getRepoService().getKPIById(id).getName();
 }

 @Override
 /**
  * Get the name of the hero displayed by default
  * @param type   Hero type (TIMER, METRIC)
  * @return String Hero Name
  */
 public String getDefaultHero(HeroType type) {
	 // Records the returned hero in prevHero, which checkIfHeroChanged compares against. Any type
	 // other than TIMER reads the metric hero.
	 if(type == HeroType.TIMER){
		 prevHero = mManager.getService().getDataContext().getHeroTimer();
	 }else{
		 prevHero = mManager.getService().getDataContext().getHeroMetric();
	 }
	 return prevHero;
 }

 @Override
 /**
  * Store the hero that was selected
  * @param type   Hero type (TIMER, METRIC)
  * @param hero   Name of new hero
  */
 public void setSelectedHero(HeroType type, String hero) {
	 // Only TIMER and METRIC are stored. TRAFFIC and other types are ignored.
	 if(type == HeroType.TIMER){
		 mPrefs.setHeroTimer(hero);
	 }else if(type == HeroType.METRIC){
		 mPrefs.setHeroMetric(hero);
	 }
 }

 @Override
 /**
  * Check whether the hero has changed
  * @param type   Hero type (TIMER, METRIC)
  * @return boolean  Has the drop down selection changed from the selected hero
  */
 public boolean checkIfHeroChanged(HeroType type) {
	 // getDefaultHero must run first; while prevHero is null this throws. Types other than TIMER
	 // and METRIC report no change.
	 if(type == HeroType.TIMER){
		 return !prevHero.equals(KPIs.webDisplayName(mManager.getService().getDataContext().getHeroTimer()));
	 }else if(type == HeroType.METRIC){
		 return !prevHero.equals(KPIs.webDisplayName(mManager.getService().getDataContext().getHeroMetric()));
	 }
	 return false;
 }

 @Override
 /**
  * Function to check if the number of filters exceeds the number of colors. If so append the color wheel
  * @param numFilters  number of filters total
  */
 public void checkIfExceedingColorLimit(int numFilters) {
	 // Appends one more full copy of the palette per call. For example, 8 colors and 10 filters
	 // grow the list to 16.
	 if(numFilters > colors.size()){
		 colors.addAll(mColorTheme.getAllColors());
	 }
 }

 @Override
 /**
  * Function to return the color at the relative index in the color list
  * @param index of current dataset
  */
 public int getChartColor(int index) {
	 // Wraps past the end of the list, so with 8 colors index 10 gets color 2. A negative index,
	 // or an empty list, throws.
	 return colors.get(index%colors.size());
 }

 @Override
 /**
  * Function to rearrange the order of KPIs in the drop down menu, store it and invalidate
  * the cached data
  * @param type   Hero type 
  * @param from   Original index
  * @param to     New index
  */
 public void rearrangeOrder(HeroType type, int from, int to) {
	 ArrayList<String> KPIOrder;
	 switch(type){
	 case METRIC:
		 KPIOrder = mManager.getService().getDataContext().getMetricKPIOrder();
		 // The to index applies after the removal, so [A,B,C] with from 0 and to 2 becomes
		 // [B,C,A]. An index out of range throws.
		 KPIOrder.add(to, KPIOrder.remove(from));
		 mPrefs.setMetricKPIOrder(KPIOrder);
		 // The cache is cleared after the new order is saved, so data cached in the old order is
		 // not reused.
		 mManager.getService().invalidateCache(InvalidateReason.METRICORDER);
		 break;
	 case TIMER:
		 KPIOrder = mManager.getService().getDataContext().getTimerKPIOrder();
		 KPIOrder.add(to, KPIOrder.remove(from));
		 mPrefs.setTimerKPIOrder(KPIOrder);
		 mManager.getService().invalidateCache(InvalidateReason.TIMERORDER);
		 break;
	 default:
		 break;
	 }
 }

 
 @Override
 public void onAttach(V mvpView) {
	 mView = mvpView;
	 
 }

 @Override
 public KPIData parseKPI(KPIData kpiData) {
 		// Swaps the KPI for the repository's entry with the same id.
 		kpiData.setKpi(mManager.getRepoService().getKPIById(kpiData.getKPI().getId()));
	 return kpiData;
 }

 /**
  * Function to flag whether page group (traffic) data is being shown
  * @param type Hero type
  */
 @Override
 public void setViewingPageGroup(HeroType type) {
	 // Every type other than TRAFFIC clears the flag.
	 if(type == HeroType.TRAFFIC){
		 mManager.setShowingPageGroupData(true);
	 }else{
		 mManager.setShowingPageGroupData(false);
	 }
 }

 @Override
 public int getFiltersNum() {
	 return mPrefs.getFiltersNum();
 }


}
