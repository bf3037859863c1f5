/*
 * Pairs the settings view with the presenter calls its list relies on: row texts, percentile
 * selection, switch states and push alert toggles, plus change checks and saves.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.util.mvp.IBaseView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.List;

public interface SettingsFragmentContract {

    interface View extends IBaseView {}

    interface Presenter<V extends IBaseView> extends MvpPresenter<V> {
        List<String> getSettingsStringsList();
        /**
         * Position counts the header row at 0, so the first percentile is position 1.
         */
        boolean getSelectedPercentile(int position);
        boolean getPercentileChanged();
        void selectPercentile(int position);
        void savePercentile();
        boolean getSwitched(int switchId);
        List<String> getAlertsStringsList();
        boolean getPushSettingsChanged();
        void savePushSelection();
        void toggleEnabledAlerts(int position, boolean enabled);
    }

}
