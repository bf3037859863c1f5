/*
 * Shows the KPI list for one hero type in a RecyclerView and switches it between list, loading,
 * error and filter-count states. setHeroType must run before onResume, or onResume and most
 * presenter callbacks return early. onCreateView injects the presenter and binds views,
 * onViewCreated builds the adapter and its drag helper, and onResume attaches the presenter and
 * may start a load. The presenter answers through the View methods, which move their work onto the
 * UI thread with runOnUiThread. Back or swipe-right removes the fragment and reports to the parent
 * whether the presenter saw a hero change.
 */
package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.data.interfaces.ItemHeightListener;
import akamai.com.akamaimpulse.data.interfaces.OnStartDragListener;
import akamai.com.akamaimpulse.data.interfaces.OnSwipeTouchListener;
import akamai.com.akamaimpulse.data.interfaces.SimpleItemTouchHelperCallback;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.ui.base.BaseFragment;
import akamai.com.akamaimpulse.ui.filters.FiltersActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.ui.options.OptionsActivity;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Receives presenter callbacks through DetailFragmentContract.View, and drag starts and measured
 * item heights from the adapter, which gets this fragment in its constructor.
 */
public class DetailFragment extends BaseFragment implements
        DetailFragmentContract.View, OnStartDragListener, ItemHeightListener {
    /**
     * Created in onViewCreated; onStartDrag uses it, so drags cannot start before the view exists.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set only by onAttachToParentFragment and null-checked in onBackClicked, so a parent that
     * never attaches simply gets no callback.
     */
    OnHeroSetListener heroSetListener;
    @BindView(R.id.rv_detail_metric_time)
    RecyclerView mMetricRecycler;
    @BindView(R.id.cl_detail)
    ConstraintLayout mMainConstraint;
    @BindView(R.id.tv_error)
    TextView mErrorText;
    @BindView(R.id.tv_options)
    TextView mOptionsText;
    @BindView(R.id.tv_filters)
    TextView mFiltersText;
    @BindView(R.id.tv_num_filters)
    TextView mNumFiltersText;
    @BindView(R.id.tv_top)
    TextView mTopText;
    @BindView(R.id.tv_bottom)
    TextView mBottomText;
    @BindView(R.id.pb_data)
    ProgressBar mProgressBar;
    MetricRecyclerAdapter mMetricAdapter;
    /**
     * Null until setHeroType; onResume, loadDetailData, resetView, setMetrics and setPageViewData
     * all return early while it is null.
     */
    DataModels.HeroType type;
    /**
     * Both request codes go to the base activity's startActivityForResult, so the results come
     * back to that activity, not to this fragment.
     */
    int filterRequestCode = 999;
    int optionsRequestCode = 666;
    @BindView(R.id.ib_back)
    ImageButton mBackButton;
    @BindView(R.id.ll_loading)
    LinearLayout mLoadingLinear;

    /**
     * Also reached by a right swipe on the main layout. The presenter's answer is passed to the
     * parent as shouldRefresh before the fragment removes itself.
     */
    @OnClick(R.id.ib_back)
    public void onBackClicked() {
        if (heroSetListener != null) {
            heroSetListener.onHeroSet(mPresenter.checkIfHeroChanged(type));
        }
        // Uses no enter animation and the exit_from_left exit animation; removal goes through the
        // activity's support fragment manager.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.exit_from_left).remove(this).commit();
    }

    public interface OnHeroSetListener {
        void onHeroSet(boolean shouldRefresh);
    }

    int bottomNavHeight;
    @Inject
    DetailPresenter<DetailFragmentContract.View> mPresenter;
    /**
     * While true, onResume skips starting a load; every data callback resets it to false.
     */
    boolean isLoading;

    /**
     * Registers the new instance with the static helper before returning it; the arguments bundle
     * is empty.
     */
    public static DetailFragment newInstance() {
        Bundle args = new Bundle();
        DetailFragment fragment = new DetailFragment();
        TsunamiHelperFunctions.setDetailFragment(fragment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only METRIC and TIMER lists can be dragged. For other types the call is ignored.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if(type == DataModels.HeroType.METRIC || type == DataModels.HeroType.TIMER) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onItemHeightObtained(int height) {
        // Forwards the height to the adapter, so the adapter created in onViewCreated must already
        // exist.
        mMetricAdapter.setItemHeight(height);
    }

    @OnClick(R.id.tv_options)
    public void onOptionsClicked() {
        Intent intent = new Intent(getBaseActivity(), OptionsActivity.class);
        getBaseActivity().startActivityForResult(intent, optionsRequestCode);
    }

    @OnClick(R.id.tv_filters)
    public void onFiltersClicked() {
        Intent intent = new Intent(getBaseActivity(), FiltersActivity.class);
        getBaseActivity().startActivityForResult(intent, filterRequestCode);
    }

    /**
     * A parent that does not implement OnHeroSetListener gets a ClassCastException whose message
     * starts with the parent's toString().
     */
    public void onAttachToParentFragment(Fragment f) {
        try {
            heroSetListener = (OnHeroSetListener)f;
        } catch (ClassCastException e) {
            throw new ClassCastException(f.toString() + " this listener");
        }
    }


    public void switchToLoading() {
        mMetricAdapter.switchLoadingView(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection and view binding happen only when an AppComponent is available; the later
        // lifecycle methods rely on mPresenter and the bound views set here.
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        AppComponent component = getAppComponent();
        if (component != null) {
            component.inject(this);
            ButterKnife.bind(this, view);
            mMetricRecycler.setContentDescription(getBaseActivity().getResources().getString(R.string.DetailCollectionView));
            mBackButton.setContentDescription(getBaseActivity().getResources().getString(R.string.backToHeros));
        }
        return view;
    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A one-column grid, which lays items out as a vertical list.
        mMetricRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mMetricAdapter = new MetricRecyclerAdapter(mPresenter, getContext(), this);
        mMetricAdapter.setHeroType(type);
        // The callback passes drag and swipe gestures to the adapter; onStartDrag hands view
        // holders to this helper.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mMetricAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mMetricRecycler);
        mMetricRecycler.setAdapter(mMetricAdapter);
        // A right swipe anywhere on the container acts like the back button.
        mMainConstraint.setOnTouchListener(new OnSwipeTouchListener(getBaseActivity()) {
            public void onSwipeRight() {
                onBackClicked();
            }
        });
        mOptionsText.setContentDescription(getResources().getString(R.string.optionsButton));
        mFiltersText.setContentDescription(getResources().getString(R.string.filterButton));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is detached here and attached again in onResume; a visible loading panel
        // is hidden so it does not stay up on return.
        mPresenter.onDetach();
        if(mLoadingLinear.getVisibility() == View.VISIBLE) {
            mLoadingLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment or one with no hero type does not even attach the presenter.
        if(!isVisible() || type == null) {
            return;
        }
        // The presenter is attached and told which page group is shown before any load, and a load
        // starts only when the helper reports that data is needed and none is already running.
        mPresenter.onAttach(this);
        hideError();
        mPresenter.setViewingPageGroup(type);
        if(!TsunamiHelperFunctions.isDataNeeded() || isLoading) {
            return;
        }
        // Marks loading in the shared helper before the list is asked for data.
        TsunamiHelperFunctions.setDataLoading(true);
        // TRAFFIC uses the full loading panel (top text plus progress bar). The recycler is hidden
        // only when the adapter is already in its loading state.
        if(type == DataModels.HeroType.TRAFFIC) {
            mLoadingLinear.setVisibility(View.VISIBLE);
            mTopText.setVisibility(View.VISIBLE);
            mBottomText.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            if(mMetricAdapter.isLoading()) {
                mMetricRecycler.setVisibility(View.GONE);
            }
        }
        if(mMetricAdapter.isLoading()) {
            mMetricAdapter.switchLoadingView(true);
        }
        // Passes the adapter's own loading state on as the setList flag.
        mMetricAdapter.setList(mMetricAdapter.isLoading());
    }

    /**
     * Casts the host activity, so it only works when the fragment sits in MainActivity.
     */
    public void setListener() {
        ((MainActivity)getBaseActivity()).setListener(this);
    }

    /**
     * Runs on the UI thread so presenter threads may call it: it hides the error text and loading
     * panel and shows the list again.
     */
    public void hideError() {
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mErrorText.getVisibility() == View.VISIBLE) {
                    mErrorText.setVisibility(View.GONE);
                }
                if(mLoadingLinear.getVisibility() == View.VISIBLE) {
                    mLoadingLinear.setVisibility(View.GONE);
                }
                mMetricRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    public void loadDetailData() {
        // TRAFFIC, a missing type or a detached fragment leave the screen unchanged.
        if(type == null || type == DataModels.HeroType.TRAFFIC || getBaseActivity() == null) {
            return;
        }
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mErrorText.getVisibility() == View.VISIBLE) {
                    mErrorText.setVisibility(View.GONE);
                }
                if(mLoadingLinear.getVisibility() == View.VISIBLE) {
                    mLoadingLinear.setVisibility(View.GONE);
                }
                mMetricRecycler.setVisibility(View.VISIBLE);
                // Clears the in-progress flag before the adapter reloads with setList(false).
                isLoading = false;
                mMetricAdapter.setList(false);
            }
        });
    }

    /**
     * Replaces the adapter's data with the given list; a detached fragment ignores the call.
     */
    public void setDetailDataFromAppChange(ArrayList<KPIData> data) {
        if(getBaseActivity() == null) {
            return;
        }
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                mMetricAdapter.setList(data);
            }
        });
    }

    public void setHeroType(DataModels.HeroType type) {
        this.type = type;
    }

    /**
     * Puts the screen back into its loading state: TRAFFIC shows the loading panel, other types
     * switch the adapter to its loading rows and call setList(true).
     */
    @Override
    public void resetView() {
        if(getBaseActivity() == null || type == null) {
            return;
        }
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == DataModels.HeroType.TRAFFIC) {
                    mLoadingLinear.setVisibility(View.VISIBLE);
                    mTopText.setVisibility(View.VISIBLE);
                    mBottomText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mMetricAdapter.switchLoadingView(true);
                    mMetricAdapter.setList(true);
                }
            }
        });
    }

    @Override
    public void goBackToSummary() {

    }

    /**
     * For TRAFFIC the flag is ignored and the loading panel is shown; other types pass
     * shouldInitializeList straight to the adapter.
     */
    @Override
    public void setMetrics(boolean shouldInitializeList) {
        if(type == null) {
            return;
        }
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == DataModels.HeroType.TRAFFIC) {
                    mLoadingLinear.setVisibility(View.VISIBLE);
                    mTopText.setVisibility(View.VISIBLE);
                    mBottomText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mMetricAdapter.setList(shouldInitializeList);
                }
            }
        });
    }

    @Override
    public void setPageViewData(ArrayList<KPIData> list) {
        if(type == null) {
            return;
        }
        // Hides the loading panel and shows the list before handing the adapter the new data, so
        // data arriving after a TRAFFIC load is visible.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingLinear.setVisibility(View.GONE);
                mMetricRecycler.setVisibility(View.VISIBLE);
                isLoading = false;
                mMetricAdapter.setList(list);
            }
        });
    }

    @Override
    public void showError(String error) {
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only non-TRAFFIC types show the message text, which then replaces the list.
                // TRAFFIC ignores the string and instead swaps the top text for the bottom text
                // and stops the progress bar.
                if(type != DataModels.HeroType.TRAFFIC) {
                    mErrorText.setText(error);
                    mMetricRecycler.setVisibility(View.GONE);
                    mErrorText.setVisibility(View.VISIBLE);
                } else {
                    mTopText.setVisibility(View.GONE);
                    mBottomText.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With 3 active filters the badge reads "3" and is shown; with 0 it is made INVISIBLE, which
     * keeps its layout space.
     */
    @Override
    public void showFiltersNum() {
        int numFilters = mPresenter.getFiltersNum();
        mNumFiltersText.setText(Integer.toString(numFilters));
        if(numFilters > 0) {
            mNumFiltersText.setVisibility(View.VISIBLE);
        } else {
            mNumFiltersText.setVisibility(View.INVISIBLE);
        }
    }
}
