/*
 * Loads, orders and tracks the selection of values for one filter dimension, chosen by the title
 * given through setTitle. Three titles fetch value-to-count maps from the API service, and the
 * other four use fixed arrays. Either path builds filtersList with "SelectAll" at index 0 and a
 * flag map, then hands the list to the view. Toggles update selectedFilters and selectedBools
 * together, and saveDimensions writes the selection to preferences keyed by title. setTitle and
 * onAttach have to come before getDimensions, and a load has to finish before selection calls,
 * because selectedBools is only created by a load.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.data.dataservice.DemoDataService;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.BrowserFamilyRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.CountryRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.local.FilterValues;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.KPIs;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiMPulse;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

public class DimensionsPresenter<V extends DimensionsActivityContract.View> extends BasePresenter <V> implements DimensionsActivityContract.Presenter<V>{
    private String mTitle;
    /**
     * mView is never assigned here; the attached view is always reached through getView().
     */
    private DimensionsActivityContract.View mView;
    /**
     * This becomes true when the whole list is selected, or when the restored selection covers
     * every row. It is read back through getAllSelected.
     */
    private boolean mSelectedAll;
    /**
     * filtersList is the list handed to the view. It starts with "SelectAll" followed by the
     * values. selectedFilters holds the chosen values in the order they were picked.
     */
    private ArrayList<String> selectedFilters, filtersList;
    private ArrayList<Long> filtersValueList;
    // The keys in the order of filtersValueList, which sorting by volume pairs them by.
    private ArrayList<String> filtersKeyList;
    /**
     * Maps each value to whether it is checked. It is replaced on every load, so it is null until
     * the first load.
     */
    private HashMap<String, Boolean> selectedBools;
    private DemoDataService mDemoService;
    private mPulseDataService mMPulseService;
    private TsunamiPrefsManager mFilterPrefs;
    TsunamiAPIManager mAPIService;

    int webPageGroup = 0;
    int webBeaconType = 1;
    int webCountry = 2;
    int webBrowserFamily = 3;
    int webDeviceType = 4;
    int webConnectionType = 5;
    int webOperatingSystemFamily = 6;

    int appPageGroup = 0;
    int appCountry = 1;
    int appDeviceType = 2;
    int appOperatingSystemFamily = 3;

    enum dimensionType { PAGEGROUP, BEACONTYPE, DEVICETYPE, BROWSERFAMILY, COUNTRY, CONNECTIONTYPE, OSFAMILY}
    enum webAllDimensionTypes { PAGEGROUP, BEACONTYPE, DEVICETYPE, BROWSERFAMILY, COUNTRY, CONNECTIONTYPE, OSFAMILY}
    enum appAllDimensionTypes { PAGEGROUP, BEACONTYPE, DEVICETYPE, COUNTRY,  CONNECTIONTYPE, OSFAMILY}

    @Inject
    public DimensionsPresenter(TsunamiAPIManager mAPIService, TsunamiPrefsManager mFilterPrefs) {
        this.mAPIService = mAPIService;
        // Exactly one of mDemoService and mMPulseService is set, and the choice is fixed when the
        // presenter is built.
        if (mAPIService.isDemoToken()) {
            mDemoService = mAPIService.getDemoService();
        } else {
            mMPulseService = mAPIService.getmPulseService();
        }

        selectedFilters = new ArrayList<>();
        filtersList = new ArrayList<>();
        filtersValueList = new ArrayList<>();

        this.mFilterPrefs = mFilterPrefs;
    }

    public void getDimensions() {

        // Switching on a String throws NullPointerException when mTitle is null, so setTitle must
        // run first. A title not listed here loads nothing.
        switch (mTitle) {
            case "Page Groups":
                if (getView() != null) {
                    // The view group is set before the request is made, so the shared service
                    // knows which values are being asked for.
                    mAPIService.setViewGroup(TsunamiMPulse.mPulseViewGroup.PageGroupValues);

                    mAPIService.getService().pageGroupRequest(new PageGroupRequestCallback() {
                        @Override
                        public void onCompleted(HashMap<String, Long> pageGroupList, TsunamiErrors tsunamiErrors) {
                            // Any error shows the error text while the screen is still attached. A
                            // null map without an error leaves the list unchanged.
                            if (tsunamiErrors == null) {
                                valuesCompletion(pageGroupList);
                            } else if (getView() != null) {
                                getView().showError();
                            }
                        }
                    });
                }

                break;

            case "Beacon Types":
                // Beacon types have no counts. A fixed list is chosen by whether the current app
                // is a web app or not.
                if (mAPIService.getRepoService().getApp().getType() == App.AppType.WEB) {
                    initDimension(KPIs.allWebBeaconTypes);
                } else {
                    initDimension(KPIs.allAppBeaconTypes);
                }

                break;

            case "Countries":

                if (getView() != null) {
                    mAPIService.setViewGroup(TsunamiMPulse.mPulseViewGroup.CountryValue);

                    // This works like the page group case: an error shows the error text, and a
                    // null map changes nothing.
                    mAPIService.getService().countryRequest(new CountryRequestCallback() {
                        @Override
                        public void onCompleted(HashMap<String, Long> list, TsunamiErrors tsunamiErrors) {
                            if (tsunamiErrors == null) {
                                valuesCompletion(list);
                            } else if (getView() != null) {
                                getView().showError();
                            }
                        }
                    });
                }

                break;

            case "Device Types":

                // Device types are fixed per app type, so no request is made and no progress
                // dialog is shown.
                if (mAPIService.getRepoService().getApp().getType() == App.AppType.WEB) {
                    initDimension(FilterValues.webDeviceTypeValues);
                } else {
                    initDimension(FilterValues.appDeviceTypeValues);
                }

                break;

            case "Browser Families":
                if (getView() != null) {
                    mAPIService.setViewGroup(TsunamiMPulse.mPulseViewGroup.BrowserFamilyValues);

                    // This works like the page group case: an error shows the error text, and a
                    // null map changes nothing.
                    mAPIService.getService().browserFamilyRequest(new BrowserFamilyRequestCallback() {
                        @Override
                        public void onCompleted(HashMap<String, Long> list, TsunamiErrors tsunamiErrors) {
                            if (tsunamiErrors == null) {
                                valuesCompletion(list);
                            } else if (getView() != null) {
                                getView().showError();
                            }
                        }
                    });
                }

                break;

            case "OS Families":
                if (mAPIService.getRepoService().getApp().getType() == App.AppType.WEB) {
                    initDimension(FilterValues.webOSFamilyValues);
                } else {
                    initDimension(FilterValues.appOSFamilyValues);
                }
                break;

            case "Connection Types":
                // Connection types use one fixed list, whatever the app type.
                initDimension(FilterValues.connectionTypes);
                break;

        }
    }

    public String getBeaconName(int position) {
        // Positions index filtersList, where position 0 is the "SelectAll" entry added at load
        // time.
        return KPIs.displayName(filtersList.get(position));
    }

    public void disposeNetworkCalls() {
        // In demo mode there are no pending tasks to clear, so nothing is done. clearTasks is
        // called on the class rather than on the held instance.
        if (mMPulseService != null) {
            mPulseDataService.clearTasks();
        }
    }

    public void valuesCompletion(HashMap<String, Long> hashMapValues) {
        if (hashMapValues != null)
            initSortedDimension(hashMapValues);
    }

    public void initSortedDimension(HashMap<String, Long> values) {
        selectedBools = new HashMap<String, Boolean>();

        // Keys and values are appended in the same pass, so index i of filtersValueList belongs to
        // index i of the keys.
        for (Map.Entry<String, Long> entry : values.entrySet()) {
            filtersList.add(entry.getKey());
            filtersValueList.add(entry.getValue());
            selectedBools.put(entry.getKey(), false);
        }

        ArrayList<String> allKeys = new ArrayList<>();
        allKeys.addAll(filtersList);
        // The unsorted key order is kept so that sortDimensions can pair it with filtersValueList
        // again later.
        filtersKeyList = allKeys;

        filtersList.clear();
        filtersList.addAll(sortByBiggestValues(allKeys, filtersValueList));
        // Example: for counts {a=5, b=9, c=5}, the list becomes [SelectAll, b, a, c]. Higher
        // counts come first, and a tie is broken alphabetically.
        filtersList.add(0, "SelectAll");

        if (getView() != null) {
            getView().setDimensionsList(filtersList);
        }
    }

    public void initDimension(String[] dimension) {
        selectedBools = new HashMap<String, Boolean>();

        for (String item: dimension) {
            filtersList.add(item);
            selectedBools.put(item, false);
        }

        filtersList.add(0, "SelectAll");

        // Fixed lists keep their array order, and every flag starts false until setSavedDimensions
        // runs.
        getView().setDimensionsList(filtersList);
    }

    public void saveDimensions(String title) {
        // Each value is followed by ", ", including the last one. For example, [US, DE] is stored
        // as "US, DE, ", and an empty selection is stored as "".
        StringBuilder filterString = new StringBuilder();

        for (String filter : selectedFilters) {
            filterString.append(filter).append(", ");
        }

        switch (title) {
            case "Page Groups":
                mFilterPrefs.storePageGroupFilters(filterString.toString());
                break;

            case "Beacon Types":
                mFilterPrefs.storeBeaconTypeFilters(filterString.toString());
                break;

            case "Countries":
                mFilterPrefs.storeCountryFilters(filterString.toString());
                break;

            case "Device Types":
                mFilterPrefs.storeDeviceTypeFilters(filterString.toString());
                break;

            case "Browser Families":
                mFilterPrefs.storeBrowserFilters(filterString.toString());
                break;

            case "OS Families":
                mFilterPrefs.storeOperatingSystemFilters(filterString.toString());
                break;

            case "Connection Types":
                mFilterPrefs.storeConnectionTypeFilters(filterString.toString());
                break;

        }

    }

    public void sortDimensions(boolean alphabetical, ArrayList<String> filtersList, String title) {
        // Check to see if we are using the Demo Service or mPulse Service
        if (mAPIService.isDemoToken()) {
            mDemoService.getDemoData();
        }

        if (alphabetical) {
            // The parameter shadows the field, so the list passed in is the one sorted or rebuilt
            // in place.
            Collections.sort(filtersList);
        } else {
            switch (mTitle) {
                case "Page Groups":
                    // Rebuilding uses the saved key order paired with the counts. The result holds
                    // only the values, without a "SelectAll" entry.
                    filtersList.clear();
                    filtersList.addAll(sortByBiggestValues(filtersKeyList, filtersValueList));

                    break;

                // Titles with no counts keep their current order when volume sorting is asked for.
                case "Beacon Types":

                    break;

                case "Countries":
                    filtersList.clear();
                    filtersList.addAll(sortByBiggestValues(filtersKeyList, filtersValueList));

                    break;

                case "Device Types":

                    break;

                case "Browser Families":
                    filtersList.clear();
                    filtersList.addAll(sortByBiggestValues(filtersKeyList, filtersValueList));

                    break;

                case "OS Families":

                    break;

                case "Connection Types":

                    break;

            }

        }

        getView().notifyRecyclerAdapter();
    }

    public Set<String> sortByBiggestValues(ArrayList<String> allKeys, ArrayList<Long> allValues) {
        // Keys are paired with values by position, so the two lists must line up and allValues
        // must be at least as long as allKeys.
        final Map<String, Long> values = new TreeMap<String, Long>();
        int i = 0;
        for (String key : allKeys) {
            values.put(key, allValues.get(i));
            i++;
        }
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Comparing s2's value to s1's value puts the larger count first.
                int result = values.get(s2).compareTo(values.get(s1));
                // Equal values fall back to the key so no entry is dropped
                return result != 0 ? result : s1.compareTo(s2);
            }
        };
        // A TreeMap with this comparator orders its keys by count, and its key set keeps that
        // order for the caller.
        Map<String, Long> sorted = new TreeMap<>(comparator);
        sorted.putAll(values);
        return sorted.keySet();
    }

    public boolean canSort(String title) {
        // These three titles are the ones loaded with counts in getDimensions, and the activity
        // uses the same test to decide whether it shows a progress dialog.
        if (title.equals("Page Groups") || title.equals("Browser Families") || title.equals("Countries")) {
            return true;
        }
        return false;
    }

    public boolean isBeacon() {
        return mTitle.equals("Beacon Types");
    }

    public void modifySaveDimensions(String dimension, boolean addSelected) {
        if (addSelected) {
            // Adding does not check for an existing entry. ArrayList.remove drops only the first
            // equal entry.
            selectedFilters.add(dimension);
        } else {
            selectedFilters.remove(dimension);
        }

        // The flag is updated either way, so a toggle fails if no load has created selectedBools.
        selectedBools.put(dimension, addSelected);
    }

    public void setSavedDimensions(String title) {
        ArrayList<String> dimensionList = new ArrayList<>();

        switch(title) {

            case "Page Groups":

                // Each getter is called twice here: once for the null check and once for the copy.
                if (mFilterPrefs.getPageGroupFilters() != null) {
                    dimensionList.addAll(mFilterPrefs.getPageGroupFilters());
                }

                break;

            case "Beacon Types":

                if (mFilterPrefs.getBeaconTypeFilters() != null) {
                    dimensionList.addAll(mFilterPrefs.getBeaconTypeFilters());
                }

                break;


            case "Countries":

                if (mFilterPrefs.getCountryFilters() != null) {
                    dimensionList.addAll(mFilterPrefs.getCountryFilters());
                }

                break;

            case "Device Types":
                if (mFilterPrefs.getDeviceTypeFilters() != null) {
                    dimensionList.addAll(mFilterPrefs.getDeviceTypeFilters());
                }

                break;

            case "Browser Families":
                if (mFilterPrefs.getBrowserFilters() != null) {
                    dimensionList.addAll(mFilterPrefs.getBrowserFilters());
                }
                break;

            case "OS Families":
                if (mFilterPrefs.getOperatingSystemFilters() !=  null) {
                    dimensionList.addAll(mFilterPrefs.getOperatingSystemFilters());
                }

                break;

            case "Connection Types":
                if (mFilterPrefs.getConnectionTypeFilters() != null) {
                    dimensionList.addAll(mFilterPrefs.getConnectionTypeFilters());
                }
                break;

        }

        if (dimensionList.size() > 0) {
            for (String dimension: dimensionList) {
                // Stored names are added to the selection and flagged true. A name not in the
                // current list adds a new key to selectedBools.
                selectedFilters.add(dimension);
                selectedBools.put(dimension, true);
            }

            // Select-all is set when the number of flags equals the adapter's row count. That is
            // why the activity adds the rows before calling this method.
            if (selectedBools.size() == getView().getRecyclerViewSize()) {
                mSelectedAll = true;
            }
        }

        // The view is refreshed whether or not anything was restored, so restored checks show up
        // in the list.
        getView().notifyRecyclerAdapter();
    }

    /**
     * The selection is replaced by filters and each of those values is marked true. Values not in
     * filters keep their previous flag.
     */
    public void addAllDimensions(ArrayList<String> filters) {
        selectedFilters.clear();
        selectedFilters.addAll(filters);

        // The flags are set from the list just copied in.
        for (String filter : selectedFilters) {
            selectedBools.put(filter, true);
        }

        mSelectedAll = true;

    }

    public void deselectAllDimensions() {

        // Only values in the current selection are cleared, which covers every true flag set
        // through these methods.
        for (String filter : selectedFilters) {
            selectedBools.put(filter, false);
        }

        selectedFilters.clear();
        mSelectedAll = false;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean getSelected(String dimensionTitle) {
        // Unboxing the stored Boolean means a name with no entry throws NullPointerException
        // instead of returning false.
        return selectedBools.get(dimensionTitle);
    }

    public boolean getAllSelected() { return mSelectedAll; }
}
