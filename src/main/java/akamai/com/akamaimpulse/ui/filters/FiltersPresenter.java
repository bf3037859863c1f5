package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.data.TsunamiConstants;
import akamai.com.akamaimpulse.data.interfaces.OnFilterStatusChangedListener;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class FiltersPresenter<V extends FiltersActivityContract.View> extends BasePresenter<V>
    implements FiltersActivityContract.Presenter<V> {

    /**
     * Static and shared by every instance. Each new presenter replaces it with an empty list.
     */
    private static ArrayList<String> selectedFilters;

    /**
     * This order sets the section order. The texts must match the keys in filterTypesHash and the
     * cases in getSection and goToDimensions.
     */
    String[] headerStringArrs = {"Page Group", "Beacon Type", "Device Type", "Browser", "Country",
        "Connection Type", "Operating System"};

    OnFilterStatusChangedListener listener;
    TsunamiPrefsManager mPrefsManager;
    TsunamiAPIManager mAPIManager;

    // How many filter types have saved filters
    private int numOfFilters;
    // How many filters have been selected per header
    static HashMap<String, Integer> headerFiltersHash;
    static HashMap<String, TsunamiConstants.Filters> filterTypesHash;
    private boolean isWebApp;

    /**
     * Flat list behind the view. For each header it holds the header text, then "Remove Filter" or
     * "Select All" plus the filter items when any are saved, then "Add Filter". It is static, so
     * every presenter works on the same list.
     */
    static ArrayList<String> stringsArrList = new ArrayList<>();

    @Inject
    public FiltersPresenter(TsunamiPrefsManager mPrefsManager, TsunamiAPIManager mAPIManager) {
        this.mPrefsManager = mPrefsManager;
        this.mAPIManager = mAPIManager;
        numOfFilters = 0;
        // Needs mAPIManager to be assigned first. It is evaluated once, so the app type stays
        // fixed for this presenter's lifetime.
        isWebApp = ifAppIsWeb();
        selectedFilters = new ArrayList<>();
        listener = null;
    }

    // get user filters from SharedPrefs
    public void addFilters(){
        // set up the Array
        setupStrings();

        // If they have saved a Page Group filters in past
        // Add them
        selectedFilters.clear();

        // setupStrings already put each section's saved filters into selectedFilters. The clear
        // above drops them, so these calls add each filter once instead of twice.
        removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[0]),
                getFilters(filterTypesHash.get(headerStringArrs[0])));

        removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[1]),
                getFilters(filterTypesHash.get(headerStringArrs[1])));
        removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[2]),
                getFilters(filterTypesHash.get(headerStringArrs[2])));
        // Browser is in filterTypesHash only for web apps. Without this guard, getFilters would
        // switch on null and throw a NullPointerException.
        if(isWebApp)
            removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[3]),
                    getFilters(filterTypesHash.get(headerStringArrs[3])));
        removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[4]),
                getFilters(filterTypesHash.get(headerStringArrs[4])));
        removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[5]),
                getFilters(filterTypesHash.get(headerStringArrs[5])));
        removeAndAddSavedFilters(stringsArrList.indexOf(headerStringArrs[6]),
                getFilters(filterTypesHash.get(headerStringArrs[6])));

         getView().setList(stringsArrList);
    }

    /**
     * Replaces the filter items of the section whose header sits at headerIndex, then records
     * their count. It expects the layout built by setupStrings: header, "Remove Filter", items,
     * "Add Filter", so the first item is at headerIndex + 2. An empty list changes nothing.
     * Example: with [Page Group, Remove Filter, A, B, Add Filter] and index 0, A and B are dropped
     * and the new items go in at 2.
     */
    public void removeAndAddSavedFilters(int headerIndex, ArrayList<String> filters){
        if(filters.size() > 0) {
            // get the first header and first string
            String header = stringsArrList.get(headerIndex);
            String item = stringsArrList.get(headerIndex + 2);

            // assuming it's not "Add filter"
            // remove all the filters
            while (!item.equals("Add Filter")) {
                // By position, since the same value may also sit in an earlier section.
                stringsArrList.remove(headerIndex + 2);
                // Each removal shifts the next entry into headerIndex + 2, so the loop reads the
                // same slot again until "Add Filter" reaches it.
                item = stringsArrList.get(headerIndex + 2);
            }

            // now that it has been removed, add the new filters
            // back in
            stringsArrList.addAll(headerIndex + 2, filters);
            // Add to selectedFilters
            selectedFilters.addAll(filters);

            // Add to hashmap
            headerFiltersHash.put(header, filters.size());
        }
    }

    /*
    * Builds the list of headers, saved filters and "Add Filter" items
    * */
    public void setupStrings(){

        // Fresh maps on every build. A header gets a count entry only when it has saved filters
        // here, or later through removeAllFilters, addAllFilters or removeAndAddSavedFilters.
        filterTypesHash = new HashMap<>();
        headerFiltersHash = new HashMap<>();

        // Setup hashmap to track filter numbers per header

        if(stringsArrList.size() > 0) stringsArrList.clear();

        filterTypesHash.put("Page Group", TsunamiConstants.Filters.PAGEGROUP);
        filterTypesHash.put("Beacon Type", TsunamiConstants.Filters.BEACONTYPE);
        filterTypesHash.put("Device Type", TsunamiConstants.Filters.DEVICETYPE);

        // Add to filterTypes only if it's not a mobile app
        if(isWebApp) {
            filterTypesHash.put("Browser", TsunamiConstants.Filters.BROWSER);
        }

        filterTypesHash.put("Country", TsunamiConstants.Filters.COUNTRY);
        filterTypesHash.put("Connection Type", TsunamiConstants.Filters.CONNECTIONTYPE);
        filterTypesHash.put("Operating System", TsunamiConstants.Filters.OPERATINGSYSTEM);

        // Setup up Array List with Header, Filter Items and Add Filter
        for(String string : headerStringArrs){

            // if it's not a web app, don't add in Browser
            if((string.equals("Browser") && !isWebApp) ) { }
            else {
                // Non-web apps get no Browser section, so indexOf("Browser") returns -1 for them.
                stringsArrList.add(string);
                // Adds in filters if they're saved
                ArrayList<String> filters = getFilters(filterTypesHash.get(string));
                if(filters.size() > 0){
                    stringsArrList.add("Remove Filter");
                    stringsArrList.addAll(filters);
                    // Add to selectedFilters
                    selectedFilters.addAll(filters);
                    // Add number to HashMap
                    headerFiltersHash.put(string, filters.size());
                }
                // Every section ends with "Add Filter", and the scanning loops stop on it.
                stringsArrList.add("Add Filter");

            }
        }
    }

    /* For any changes that happened in FiltersActivity
    *
    * */
    public void saveFilters(){

        // Get all saved filters of each type
        // Compare them to items in selectedFilters
        // If they don't match, remove them

        // reset string filter number
        resetFiltersNum();

        // numOfFilters was reset above, so it counts only this pass. Only headers with a count
        // entry are written; the others keep their stored value. Saving only removes filters:
        // stored filters no longer in selectedFilters are dropped, and nothing new is added.
        // Example: stored A, B, C with A and C selected stores "A, C, ".
        if(headerFiltersHash.containsKey("Page Group")){

            ArrayList<String> items = getFilters(filterTypesHash.get("Page Group"));
            ArrayList<String> newItems = new ArrayList<>();
            // Removing from this copy while iterating items avoids a
            // ConcurrentModificationException.
            newItems.addAll(items);

            // For each saved filter
            // See if it is still in the selected filters list
            for (String item : items) {
                // If not, remove from filter list
                // so we can't save it!
                if(!selectedFilters.contains(item)){
                    newItems.remove(item);
                }
            }

            // Now should save all the filters
            saveAllFilters(newItems, filterTypesHash.get("Page Group"));
        }

        if(headerFiltersHash.containsKey("Beacon Type")){

            ArrayList<String> items = getFilters(filterTypesHash.get("Beacon Type"));
            ArrayList<String> newItems = new ArrayList<>();
            newItems.addAll(items);

            // For each saved filter
            // See if it is still in the selected filters list
            for (String item : items) {
                // If not, remove from filter list
                // so we can't save it!
                if(!selectedFilters.contains(item)){
                    newItems.remove(item);
                }
            }

            // Now should save all the filters
            saveAllFilters(newItems, filterTypesHash.get("Beacon Type"));
        }

        if(headerFiltersHash.containsKey("Device Type")){

            ArrayList<String> items = getFilters(filterTypesHash.get("Device Type"));
            ArrayList<String> newItems = new ArrayList<>();
            newItems.addAll(items);

            // For each saved filter
            // See if it is still in the selected filters list
            for (String item : items) {
                // If not, remove from filter list
                // so we can't save it!
                if(!selectedFilters.contains(item)){
                    newItems.remove(item);
                }
            }

            // Now should save all the filters
            saveAllFilters(newItems, filterTypesHash.get("Device Type"));
        }

        if(isWebApp) {
            if(headerFiltersHash.containsKey("Browser")){

                ArrayList<String> items = getFilters(filterTypesHash.get("Browser"));
                ArrayList<String> newItems = new ArrayList<>();
                newItems.addAll(items);

                // For each saved filter
                // See if it is still in the selected filters list
                for (String item : items) {
                    // If not, remove from filter list
                    // so we can't save it!
                    if(!selectedFilters.contains(item)){
                        newItems.remove(item);
                    }
                }

                // Now should save all the filters
                saveAllFilters(newItems, filterTypesHash.get("Browser"));
            }
        }

        if(headerFiltersHash.containsKey("Country")){

            ArrayList<String> items = getFilters(filterTypesHash.get("Country"));
            ArrayList<String> newItems = new ArrayList<>();
            newItems.addAll(items);

            // For each saved filter
            // See if it is still in the selected filters list
            for (String item : items) {
                // If not, remove from filter list
                // so we can't save it!
                if(!selectedFilters.contains(item)){
                    newItems.remove(item);
                }
            }

            // Now should save all the filters
            saveAllFilters(newItems, filterTypesHash.get("Country"));
        }

        if(headerFiltersHash.containsKey("Connection Type")){

            ArrayList<String> items = getFilters(filterTypesHash.get("Connection Type"));
            ArrayList<String> newItems = new ArrayList<>();
            newItems.addAll(items);

            // For each saved filter
            // See if it is still in the selected filters list
            for (String item : items) {
                // If not, remove from filter list
                // so we can't save it!
                if(!selectedFilters.contains(item)){
                    newItems.remove(item);
                }
            }

            // Now should save all the filters
            saveAllFilters(newItems, filterTypesHash.get("Connection Type"));
        }

        if(headerFiltersHash.containsKey("Operating System")){

            ArrayList<String> items = getFilters(filterTypesHash.get("Operating System"));
            ArrayList<String> newItems = new ArrayList<>();
            newItems.addAll(items);

            // For each saved filter
            // See if it is still in the selected filters list
            for (String item : items) {
                // If not, remove from filter list
                // so we can't save it!
                if(!selectedFilters.contains(item)){
                    newItems.remove(item);
                }
            }

            // Now should save all the filters
            saveAllFilters(newItems, filterTypesHash.get("Operating System"));
        }

        // Now save the number of filters
        saveFilterNumbers();

    }

    /**
     * Every item is followed by ", ", the last one too, so [A, B] becomes "A, B, ". An empty list
     * stores an empty string.
     */
    public void saveAllFilters(ArrayList<String> items, TsunamiConstants.Filters filterType){

        // Parse through filters
        // Save each in list in shared prefs
        StringBuilder builder = new StringBuilder();

        // Counts headers that have at least one filter, not individual filters. Two headers with 3
        // and 1 filters give 2.
        if(items.size() > 0) numOfFilters++;

        for (String item : items) {
            builder.append(item);
            builder.append(", ");
        }

        switch (filterType){
            case PAGEGROUP:
                mPrefsManager.storePageGroupFilters(builder.toString());
                break;
            case BEACONTYPE:
                mPrefsManager.storeBeaconTypeFilters(builder.toString()); break;
            case DEVICETYPE:
                mPrefsManager.storeDeviceTypeFilters(builder.toString()); break;
            case BROWSER:
                mPrefsManager.storeBrowserFilters(builder.toString()); break;
            case COUNTRY:
                mPrefsManager.storeCountryFilters(builder.toString()); break;
            case CONNECTIONTYPE:
                mPrefsManager.storeConnectionTypeFilters(builder.toString()); break;
            case OPERATINGSYSTEM:
                mPrefsManager.storeOperatingSystemFilters(builder.toString()); break;
            default:
                break;
        }
    }

    public void saveFilterNumbers(){
        // this function stores the total
        mPrefsManager.storeFiltersNum(numOfFilters);
    }


    /**
     * Always returns a new list, which is empty when nothing is stored. A null filterType throws a
     * NullPointerException at the switch.
     */
    public ArrayList<String> getFilters(TsunamiConstants.Filters filterType){
        // Go and get filters from shared prefs

        ArrayList<String> filterArr = new ArrayList<>();

        switch (filterType){
            case PAGEGROUP:
                if(mPrefsManager.getPageGroupFilters() != null){
                    filterArr.addAll(mPrefsManager.getPageGroupFilters());
                }
                break;
            case BEACONTYPE:
                if(mPrefsManager.getBeaconTypeFilters() != null){
                    filterArr.addAll(mPrefsManager.getBeaconTypeFilters());
                }
                break;
            case DEVICETYPE:
                if(mPrefsManager.getDeviceTypeFilters() != null){
                    filterArr.addAll(mPrefsManager.getDeviceTypeFilters());
                }
                break;
            case BROWSER:
                if(mPrefsManager.getBrowserFilters() != null){
                    filterArr.addAll(mPrefsManager.getBrowserFilters());
                }
                break;
            case COUNTRY:
                if(mPrefsManager.getCountryFilters() != null){
                    filterArr.addAll(mPrefsManager.getCountryFilters());
                }
                break;
            case CONNECTIONTYPE:
                if(mPrefsManager.getConnectionTypeFilters() != null){
                    filterArr.addAll(mPrefsManager.getConnectionTypeFilters());
                }
                break;
            case OPERATINGSYSTEM:
                if(mPrefsManager.getOperatingSystemFilters() != null){
                    filterArr.addAll(mPrefsManager.getOperatingSystemFilters());
                }
                break;
            default:
                break;
        }

        return filterArr;
    }

    public int getFiltersNum(String header){
        // If it contains it, get the number
        if(headerFiltersHash.containsKey(header)){
            return headerFiltersHash.get(header);
        }
        return 0;
    }

    /**
     * The header must already have an entry in headerFiltersHash, because the checks below unbox
     * its count. The listener must be set before a label can change.
     */
    public void changeFilterNum(String header, boolean removing){
        if(headerFiltersHash.containsKey(header)) {
            if(removing)
                headerFiltersHash.put(header, headerFiltersHash.get(header) - 1);
            else
                headerFiltersHash.put(header, headerFiltersHash.get(header) + 1);
        }
        // if getting header is 0 and just started removing filters then change the name
        // next index will be Select All

        // this should change the All to Select All
        if(headerFiltersHash.get(header) == 0 && removing){
            int index = stringsArrList.indexOf(header) + 1;
            // The listener is called before the label at index changes, so at that point the list
            // still holds the old text.
            listener.onStatusChanged(index, removing);
            stringsArrList.set(index, "Select All");
        }

        // Compares against the stored filter count. Once every saved filter of the header is
        // selected again, the label goes back to "Remove Filter".
        if(getFilters(filterTypesHash.get(header)).size() == headerFiltersHash.get(header)
                && !removing){
            int index = stringsArrList.indexOf(header) + 1;
            listener.onStatusChanged(index, removing);
            stringsArrList.set(index, "Remove Filter");
        }
    }

    /**
     * Positions are fixed, so Country is 4 even when Browser is absent. An unknown header gives 0,
     * the same as Page Group.
     */
    public int getSection(String header){
        int s = 0;
        switch (header){
            case "Page Group":
                s = 0;
                break;
            case "Beacon Type":
                s = 1;
                break;
            case "Device Type":
                s = 2;
                break;
            case "Browser":
                s = 3;
                break;
            case "Country":
                s = 4;
                break;
            case "Connection Type":
                s = 5;
                break;
            case "Operating System":
                s = 6;
                break;
            default:

        }
        return s;
    }

    /**
     * Duplicates are kept, and deselectFilter removes only one occurrence per call.
     */
    public void selectFilter(String filter){
        selectedFilters.add(filter);
    }

    public void deselectFilter(String filter){
        selectedFilters.remove(filter);
    }

    // Removes all filters of a header from the selection
    public void removeAllFilters(String header, int index){
        stringsArrList.set(index-1, "Select All");
        // While item at index is not Add Filter
        while(!stringsArrList.get(index).equals("Add Filter")){
            // Go remove all selectedFilter matches
            selectedFilters.remove(stringsArrList.get(index));
            index++;
        }
        // Set hash to 0
        headerFiltersHash.put(header, 0);
    }

    // Take all filters and place into selected
    public void addAllFilters(String header, int index){
        // Filters that are already selected are not added again, so one deselect clears each. The
        // count is set to the stored number of filters, not to the number of items the loop walks.
        stringsArrList.set(index-1, "Remove Filter");
        // While item at index is not Add Filter
        while(!stringsArrList.get(index).equals("Add Filter")) {
            // Add filters to selectedFilters
            if(!selectedFilters.contains(stringsArrList.get(index)))
                selectedFilters.add(stringsArrList.get(index));
            index++;
        }

        // Set hash to number of list
        headerFiltersHash.put(header, getFilters(filterTypesHash.get(header)).size());
    }

    public boolean getSelected(String filter){
        // Return whether it is selected or not
        // If contains, return true
        return selectedFilters.contains(filter);
    }

    public void setListener(OnFilterStatusChangedListener listener){
        this.listener = listener;
    }

    public void resetFiltersNum(){
        numOfFilters = 0;
    }

    /**
     * A missing app counts as not web.
     */
    public boolean ifAppIsWeb(){
        if(this.mAPIManager.getRepoService().getApp() != null &&
                this.mAPIManager.getRepoService().getApp().getType() == App.AppType.WEB){
            return true;
        }
        return false;
    }

    /**
     * Only the upper bound is checked; a negative index throws from get.
     */
    public boolean findHeader(int index){
        if(index < stringsArrList.size()) {
            for (String header : headerStringArrs) {
                if (stringsArrList.get(index).equals(header)) return true;
            }
        }
        return false;
    }


    // Returns Select All or Remove Filter if the item at the position is one of them,
    // otherwise null
    public String getFilterStatus(int index){

        // Prevents possible Array Index Out of Bound Exception
        if(index < stringsArrList.size()) {
            // If it's Remove Filter or Select All, we will highlight it
            if (stringsArrList.get(index).equals("Remove Filter") || stringsArrList.get(index).equals("Select All"))
                return stringsArrList.get(index);
        }
        return null;
    }

    public boolean findAddFilter(int index){
        if(index < stringsArrList.size()) {
            if (stringsArrList.get(index).equals("Add Filter")) return true;
        }
        return false;
    }

    /**
     * Maps a header to its dimension name. An unknown header does nothing.
     */
    public void goToDimensions(String header){
        switch (header){
            case "Page Group":
                getView().goToDimensions("Page Groups");
                break;
            case "Beacon Type":
                getView().goToDimensions("Beacon Types");
                break;
            case "Device Type":
                getView().goToDimensions("Device Types");
                break;
            case "Browser":
                getView().goToDimensions("Browser Families");
                break;
            case "Country":
                getView().goToDimensions("Countries");
                break;
            case "Connection Type":
                getView().goToDimensions("Connection Types");
                break;
            case "Operating System":
                getView().goToDimensions("OS Families");
                break;
            default:
        }
    }

}
