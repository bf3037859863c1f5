/*
 * Shows settings as a list whose rows come from an adapter given the injected presenter, and saves
 * pending edits through that presenter. Setup order matters: onAttach takes the host as listener,
 * then onCreateView injects, attaches the view and binds, then onViewCreated wires the list.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.ui.base.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment implements SettingsFragmentContract.View {

    @Inject
    SettingsPresenter<SettingsFragmentContract.View> mPresenter;

    @BindView(R.id.rv_percentile)
    RecyclerView mPercentileRecycler;

    SettingsRecyclerAdapter mPercentileAdapter;

    LinearLayoutManager mPercentileLinearManager;

    DividerItemDecoration mPercentileDivider;

    /**
     * Host listener set in onAttach; only onHiddenChanged calls it, after a percentile save.
     */
    onSettingsCalledListener mCallback;

    public interface onSettingsCalledListener { void onSettingsChanged(); }

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; otherwise attach fails with a
        // ClassCastException carrying the context's text.
        try {
            mCallback = (onSettingsCalledListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement this listener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        AppComponent appComponent = getAppComponent();
        // Injection has to come first so mPresenter exists before onAttach is called on it; if no
        // component is returned, nothing is injected or bound, and the presenter and recycler stay
        // null.
        if (null != appComponent) {
            appComponent.inject(this);
            mPresenter.onAttach(this);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPercentileLinearManager = new LinearLayoutManager(getContext());
        // The recycler is bound in onCreateView, so this depends on that binding having run; the
        // divider follows the layout manager's orientation.
        mPercentileDivider = new DividerItemDecoration(mPercentileRecycler.getContext(), mPercentileLinearManager.getOrientation());
        mPercentileDivider.setDrawable(getResources().getDrawable(R.drawable.divider));
        mPercentileRecycler.setLayoutManager(mPercentileLinearManager);
        mPercentileRecycler.addItemDecoration(mPercentileDivider);
        mPercentileAdapter = new SettingsRecyclerAdapter(mPresenter, getContext());
        mPercentileRecycler.setAdapter(mPercentileAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        // Saves only what differs from the stored baseline; each save moves that baseline, so a
        // second pause with no edits writes nothing.
        if (mPresenter.getPercentileChanged()) {
            mPresenter.savePercentile();
        }
        if (mPresenter.getPushSettingsChanged()) {
            mPresenter.savePushSelection();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onPause, this path also notifies the host, after the save so the new percentile
        // is already stored; push changes are saved without a notice.
        if (mPresenter.getPercentileChanged()) {
            mPresenter.savePercentile();
            mCallback.onSettingsChanged();
        }
        if (mPresenter.getPushSettingsChanged()) {
            mPresenter.savePushSelection();
        }
    }

    @Override
    protected void setUp(View view) {}

}
