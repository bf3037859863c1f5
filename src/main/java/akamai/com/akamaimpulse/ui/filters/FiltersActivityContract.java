/*
 * Pairs the filters screen's presenter and view interfaces. The presenter side covers selecting
 * filters, per-header filter counts and loading rows. The view side only receives the list to show
 * and a request to open a dimension's screen, both of which the activity implements.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.data.TsunamiConstants;
import akamai.com.akamaimpulse.data.interfaces.OnFilterStatusChangedListener;
import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.ArrayList;

public interface FiltersActivityContract {

  interface Presenter<V extends IBaseView> extends MvpPresenter<V> {

    void saveFilters();

    void changeFilterNum(String header, boolean removing);

    void saveFilterNumbers();

    void setupStrings();

    void resetFiltersNum();

    String getFilterStatus(int position);

    boolean getSelected(String dimension);

    int getFiltersNum(String dimension);

    void selectFilter(String filter);

    void addAllFilters(String header, int index);

    boolean findAddFilter(int position);

    boolean findHeader(int position);

    ArrayList<String> getFilters(TsunamiConstants.Filters filters);

    void deselectFilter(String dimension);

    void removeAllFilters(String header, int index);

    int getSection(String dimension);

    /**
     * The activity calls this on every resume to load rows into the view.
     */
    void addFilters();

    void goToDimensions(String dimension);

    void setListener(OnFilterStatusChangedListener listener);
  }

  interface View extends IBaseView {

    /**
     * The activity passes this list straight to its adapter.
     */
    void setList(ArrayList<String> filters);

    void goToDimensions(String dimension);
  }
}
