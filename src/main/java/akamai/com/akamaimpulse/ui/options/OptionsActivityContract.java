/*
 * Declares the roles of the duration options screen. The presenter exposes the duration labels,
 * tracks one selected position, tells whether it differs from the stored value, and saves it. The
 * View adds nothing to DialogMvpView.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.util.mvp.DialogMvpView;
import akamai.com.akamaimpulse.util.mvp.MvpPresenter;

import java.util.List;

public interface OptionsActivityContract {
    interface View extends DialogMvpView {
    }

    interface Presenter<V extends DialogMvpView> extends MvpPresenter<V>{

        List<String> getDurationList();

        boolean getSelectedDuration(int pos);

        void selectDuration(int selectedDurPos);

        void saveDuration();

        boolean getDurationChanged();
    }
}
