/*
 * Keeps the settings screen's state: row texts, the picked percentile and the push choices, each
 * beside a baseline of what is stored. The constructor loads these from prefs; edits change only
 * the working values, and the change checks compare them with the baseline. Saving writes to
 * prefs, and for push also calls the notifier, then moves the baseline so the check turns false.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.network.model.NotificationOptions;
import akamai.com.akamaimpulse.util.TsunamiNotifier;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SettingsPresenter<V extends SettingsFragmentContract.View> extends BasePresenter<V>
                                                                         implements SettingsFragmentContract.Presenter<V> {

    TsunamiAPIManager mManager;
    TsunamiPrefsManager mPrefsManager;
    TsunamiNotifier mNotifier;

    /**
     * Header row at 0, then the percentile entries, then the push section rows.
     */
    List<String> strings;
    private String mInitialPercentile;
    /**
     * One flag per percentile, indexed from 0 with no header row, so strings index i maps to flag
     * i - 1.
     */
    private ArrayList<Boolean> selectedPercentile;
    /**
     * Index of the picked percentile in that same 0-based range; savePercentile and
     * getPercentileChanged read strings at this plus one.
     */
    private int selectedPercentilePos;

    NotificationOptions alertOptions;
    NotificationOptions initialNotificationOptions;

    /**
     * Switch ids 7 to 13 mapped to their on states, taken from the baseline options.
     */
    private HashMap<Integer, Boolean> mSwitchMap;

    @Inject
    SettingsPresenter(TsunamiAPIManager pManager, TsunamiPrefsManager pPrefsManager, TsunamiNotifier pNotifier) {
        mManager = pManager;
        mPrefsManager = pPrefsManager;

        String[] percentileList = mManager.getContext().getResources().getStringArray(R.array.percentile_array);

        mInitialPercentile = mPrefsManager.getPercentileString();

        selectedPercentile = new ArrayList<>(Arrays.asList(new Boolean[percentileList.length]));
        // A new Boolean array holds nulls, so the fill sets every flag to false before one is
        // marked.
        Collections.fill(selectedPercentile, false );

        selectedPercentilePos = pPrefsManager.getPercentile();

        // The stored string must match an entry here: if indexOf finds none it gives -1, and
        // set(-2, true) below throws.
        setStringArrayList(percentileList);

        // This must run after setStringArrayList, because strings is built there. strings has the
        // header at 0, so a percentile's index there is one above its index in selectedPercentile.
        selectedPercentile.set(strings.indexOf(pPrefsManager.getPercentileString()) - 1, true);

        // Working push options from the stored setting; the baseline below is a separate object
        // built from the same value, which getPushSettingsChanged compares against.
        alertOptions = new NotificationOptions(pPrefsManager.getAlertsOptions());
        initialNotificationOptions = new NotificationOptions(alertOptions.getOptionSetting());

        mSwitchMap = new HashMap<>();
        mNotifier = pNotifier;

        setSwitchMap();
    }

    public void setStringArrayList(String[] percentiles) {
        strings = new ArrayList<>();
        strings.add("Percentile");
        strings.addAll(Arrays.asList(percentiles));
        strings.add("Push Notifications");
        strings.add("Product Updates from mPulse");
        strings.add("System Notifications from mPulse");
        strings.add("mPulse Alerts");
    }

    /**
     * Ids 10 to 13 follow the severity order of getAlertsStringsList, and id 9 is on when any
     * severity is on.
     */
    public void setSwitchMap() {
        mSwitchMap.put(7, initialNotificationOptions.hasProdUpdates());
        mSwitchMap.put(8, initialNotificationOptions.hasSysNotifications());
        mSwitchMap.put(9, anyOfAlertsSwitchedOn());
        mSwitchMap.put(10, initialNotificationOptions.hasSevSevere());
        mSwitchMap.put(11, initialNotificationOptions.hasSevMedium());
        mSwitchMap.put(12, initialNotificationOptions.hasSevLow());
        mSwitchMap.put(13, initialNotificationOptions.hasSevInfo());
    }

    public boolean anyOfAlertsSwitchedOn() {
        return initialNotificationOptions.hasSevSevere() ||
               initialNotificationOptions.hasSevMedium() ||
               initialNotificationOptions.hasSevLow()    ||
               initialNotificationOptions.hasSevInfo();
    }

    @Override
    public List<String> getSettingsStringsList() {
        return strings;
    }

    @Override
    public boolean getSelectedPercentile(int position) {
        // Example: position 1, the first percentile row, reads flag 0; position 0, the header,
        // would ask for index -1 and throw.
        return selectedPercentile.get(position - 1);
    }

    @Override
    public void savePercentile() {
        String percentileString = strings.get(selectedPercentilePos + 1);
        mPrefsManager.storePercentile(selectedPercentilePos);
        mPrefsManager.storePercentileString(percentileString);
        // The saved value is the new baseline, so a later pick is compared against it.
        mInitialPercentile = percentileString;
    }

    @Override
    public boolean getPercentileChanged() {
        // Compares texts, not indexes, so picking another entry and then the stored one again
        // reads as unchanged.
        return !strings.get(selectedPercentilePos + 1).equals(mInitialPercentile);
    }

    @Override
    public void selectPercentile(int position) {
        // Clears the old flag before marking the new one; position 2 sets flag 1 and sets
        // selectedPercentilePos to 1.
        selectedPercentile.set(selectedPercentilePos, false);
        selectedPercentile.set(position - 1, true);
        selectedPercentilePos = position - 1;
    }

    @Override
    public boolean getSwitched(int switchId) {
        if (mSwitchMap.containsKey(switchId)) {
            return mSwitchMap.get(switchId);
        }
        return false;
    }

    @Override
    public List<String> getAlertsStringsList() {
        List<String> list = new ArrayList<>();
        list.add("Severe");
        list.add("Medium");
        list.add("Low");
        list.add("Info");
        return list;
    }

    @Override
    public void savePushSelection() {
        // Stores the working setting, has the notifier send the update with the device token, then
        // rebuilds the baseline so the change check turns false.
        mPrefsManager.setAlertsOptions(alertOptions.getOptionSetting());
        mNotifier.updateNotificationOptions(mPrefsManager.getDeviceToken(), mManager.getContext());
        initialNotificationOptions = new NotificationOptions(alertOptions.getOptionSetting());
    }

    @Override
    public void toggleEnabledAlerts(int position, boolean enabled) {
        // Positions 0 and 1 are the product and system rows, 2 to 5 the severities in list order;
        // any other position is ignored.
        switch(position) {
            case 0:
                alertOptions.setPreference(NotificationOptions.prodUpdates, enabled);
                break;
            case 1:
                alertOptions.setPreference(NotificationOptions.sysNotifications, enabled);
                break;
            case 2:
                alertOptions.setPreference(NotificationOptions.mpAlertSevere, enabled);
                break;
            case 3:
                alertOptions.setPreference(NotificationOptions.mpAlertMedium, enabled);
                break;
            case 4:
                alertOptions.setPreference(NotificationOptions.mpAlertLow, enabled);
                break;
            case 5:
                alertOptions.setPreference(NotificationOptions.mpAlertInfo, enabled);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean getPushSettingsChanged() {
        // Compares the working setting with the baseline rebuilt on each save.
        return initialNotificationOptions.getOptionSetting() != alertOptions.getOptionSetting();
    }
}
