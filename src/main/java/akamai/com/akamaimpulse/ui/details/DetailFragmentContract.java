/*
 * Defines the two sides of the detail screen. View holds the calls the presenter makes to push KPI
 * lists, loading resets, errors and filter counts. Presenter holds what the view and its adapter
 * ask for: KPI lists, hero selection, drag reordering and chart colours.
 */
package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.ArrayList;

public interface DetailFragmentContract {

    interface View extends IBaseView {
        void showError(String error);

        void setPageViewData(ArrayList<KPIData> list);

        void setMetrics(boolean shouldInitializeList);

        void goBackToSummary();

        void showFiltersNum();
    }

    /**
     * Generic over any IBaseView, so it plugs into the shared MvpPresenter attach and detach
     * cycle.
     */
    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
        ArrayList<KPIData> createMetrics(DataModels.HeroType type);

        KPIData parseKPI(KPIData kpi);

        void setViewingPageGroup(DataModels.HeroType type);

        String getDefaultHero(DataModels.HeroType type);

        void setSelectedHero(DataModels.HeroType type, String id);

        int getFiltersNum();

        String getKPIById(String id);

        /**
         * DetailFragment passes this result to its parent as the shouldRefresh flag when leaving
         * the screen.
         */
        boolean checkIfHeroChanged(DataModels.HeroType type);

        void rearrangeOrder(DataModels.HeroType type, int fromPosition, int toPosition);

        void checkIfExceedingColorLimit(int numColorsAdded);

        int getChartColor(int position);

    }
}
