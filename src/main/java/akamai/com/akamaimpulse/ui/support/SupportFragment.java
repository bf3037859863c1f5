package akamai.com.akamaimpulse.ui.support;

import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.ui.base.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

/**
 * Support tab's fragment. The tab opens the messenger instead, so this fragment has no layout of
 * its own; the main screen only keeps it hidden.
 */
public class SupportFragment extends BaseFragment implements SupportFragmentContract.View {

    @Inject
    SupportPresenter<SupportFragmentContract.View> mPresenter;

    public static SupportFragment newInstance() {
        Bundle args = new Bundle();
        SupportFragment fragment = new SupportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        AppComponent component = getAppComponent();
        // As in the other tabs, injection comes before the presenter is attached.
        if (component != null) {
            component.inject(this);
            mPresenter.onAttach(this);
        }
        return view;
    }

    @Override
    protected void setUp(View view) {

    }
}
