/*
 * Defines the two sides of the dimension-picker screen. The activity calls the Presenter to load,
 * sort, select and save values. The Presenter calls the View to hand over the loaded list, to ask
 * for a refresh, to read the row count or to show an error. Selection state is kept in the
 * Presenter and read by the adapter row by row.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Set;

public interface DimensionsActivityContract {
    interface View extends IBaseView {
     int getRecyclerViewSize();
     void notifyRecyclerAdapter();
     void setDimensionsList(ArrayList<String> dimensions);
     void showError();
    }

    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
        void getDimensions();
        String getBeaconName(int position);
        void disposeNetworkCalls();
        /**
         * Reports whether a title has per-value counts that allow sorting by volume instead of
         * only alphabetically.
         */
        boolean canSort(String title);
        void sortDimensions(boolean sort, ArrayList<String> filters, String title);
        /**
         * Returns the keys ordered by their paired value, where allKeys and allValues are matched
         * by index.
         */
        Set<String> sortByBiggestValues(ArrayList<String> allKeys, ArrayList<Long> allValues);
        boolean isBeacon();
        void modifySaveDimensions(String dimension, boolean addSelected);
        void saveDimensions(String title);
        void addAllDimensions(ArrayList<String> filters);
        void deselectAllDimensions();
        void setSavedDimensions(String title);
        void setTitle(String title);
        boolean getSelected(String id);
        boolean getAllSelected();
    }
}
