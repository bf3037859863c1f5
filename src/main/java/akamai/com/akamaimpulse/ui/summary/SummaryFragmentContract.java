/*
 * Declares what the summary presenter and view exchange. The view shows the filter count, errors,
 * the detail screen and refreshed data. The presenter supplies hero data, chart colours, metric
 * heights and the selected position, handles card clicks, runs the refresh timer and reorders
 * cards.
 */
package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.data.interfaces.ItemHeightListener;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.model.Token;
import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.ArrayList;

public interface SummaryFragmentContract {

    /**
     * SummaryFragment implements this view, leaving display empty.
     */
    interface View extends IBaseView {
        void showFiltersNum();
        void showError(String error);
        void openDetail(DataModels.HeroType heroType);
        void displayData();
        void refreshData();
        void display(Token newToken);
        void showComplete();
    }

    public interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
        int getFiltersNum();
        /**
         * Positions are list indexes of the summary cards shown by the adapter.
         */
        DataModels.HeroType getHeroType(int position);
        ArrayList<KPIData> getHeroData();
        int getMetricHeight();
        int getSelectedPosition();
        String getKPIById(String kpiId);
        int getChartColor(int position);
        void triggerMetricClick(DataModels.HeroType heroType, int position);
        void checkIfExceedingColorLimit(int position);
        void updateTimer();
        void stopTimer();
        /**
         * subtract is the density-based pixel amount that SummaryFragment.getHeightSubtraction
         * computes.
         */
        void setHeightForMetrics(int height, int subtract);
        void setBottomNavY(int height);
        KPIData getChangedHero(DataModels.HeroType heroType);
        void rearrangeOrder(int fromPosition, int toPosition);
        void setListener(ItemHeightListener listener);
    }

}
