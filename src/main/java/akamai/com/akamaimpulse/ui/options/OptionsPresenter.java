/*
 * Holds the duration choice for the options screen. On construction it loads the label array from
 * resources and reads the stored position and label from the prefs manager. It then tracks the
 * selected position as the user taps rows. saveDuration writes both the position and its label
 * back, and getDurationChanged compares the current label against the label read at construction.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class OptionsPresenter<V extends OptionsActivityContract.View> extends BasePresenter<V>
        implements OptionsActivityContract.Presenter<V>{

    private List<String> duration;

    private ArrayList<Boolean> selectedDuration;

    /**
     * A snapshot of the stored label taken at construction; it is later used to tell whether the
     * choice changed.
     */
    private String mInitialDuration;

    TsunamiAPIManager mAPIManager;
    TsunamiPrefsManager mPrefsManager;
    private int selectedDurationPos;

    @Inject
    OptionsPresenter(TsunamiAPIManager manager, TsunamiPrefsManager prefs){
        mAPIManager = manager;
        mPrefsManager = prefs;
        mInitialDuration = mPrefsManager.getDurationString();
        String[] durationArray = mAPIManager.getContext().getResources().getStringArray(R.array.duration_array);
        duration = new ArrayList<String>(Arrays.asList(durationArray));
        // Builds a flag list with one entry per label, all false at first.
        selectedDuration = new ArrayList<Boolean>(Arrays.asList(new Boolean[durationArray.length]));
        Collections.fill(selectedDuration, Boolean.FALSE);
        // If the stored label is not in the array, indexOf gives -1 and set throws
        // IndexOutOfBoundsException.
        selectedDuration.set(duration.indexOf(mPrefsManager.getDurationString()), Boolean.TRUE);
        // The selected position comes from the stored int, not from the label lookup above;
        // getSelectedDuration and saveDuration both use this int.
        selectedDurationPos = mPrefsManager.getDuration();
    }

    @Override
    public List<String> getDurationList(){
        return this.duration;
    }

    @Override
    public boolean getSelectedDuration(int pos) {
        return selectedDurationPos == pos;
    }

    @Override
    public void saveDuration(){
        String durationString = duration.get(selectedDurationPos);
        mPrefsManager.storeDuration(selectedDurationPos);
        mPrefsManager.storeDurationString(durationString);
    }

    @Override
    public boolean getDurationChanged() {
        // Compares labels, not positions. For example, if the stored position is 2 and the user
        // picks 4 and then 2 again, this returns false.
        return !duration.get(selectedDurationPos).equals(mInitialDuration);
    }

    @Override
    public void selectDuration(int selectedDurPos) {
        // Clears the old flag before setting the new one, so exactly one flag stays true even when
        // the same position is picked again.
        selectedDuration.set(selectedDurationPos, Boolean.FALSE);
        selectedDuration.set(selectedDurPos, Boolean.TRUE);
        selectedDurationPos = selectedDurPos;
    }
}
