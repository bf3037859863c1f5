/*
 * Shows the summary cards in a RecyclerView and passes user actions and data through an injected
 * SummaryPresenter. onCreateView injects and attaches the presenter and binds the views;
 * onViewCreated then sets up the adapter, drag handling and centring spacing, and starts in the
 * loading state. New data arrives through setData, and showError and displayData switch between
 * the list and the error text, each on the UI thread. The options and filters screens are started
 * for a result from the host activity, and tapping a card adds a DetailFragment over this one.
 */
package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.data.custom.SpanningLinearLayoutManager;
import akamai.com.akamaimpulse.data.interfaces.ItemHeightListener;
import akamai.com.akamaimpulse.data.interfaces.OnStartDragListener;
import akamai.com.akamaimpulse.data.interfaces.SimpleItemTouchHelperCallback;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.Token;
import akamai.com.akamaimpulse.data.repository.AppRepository;
import akamai.com.akamaimpulse.ui.base.BaseFragment;
import akamai.com.akamaimpulse.ui.details.DetailFragment;
import akamai.com.akamaimpulse.ui.filters.FiltersActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.ui.options.OptionsActivity;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import javax.inject.Inject;

public class SummaryFragment extends BaseFragment implements SummaryFragmentContract.View, DetailFragment.OnHeroSetListener, OnStartDragListener {



    @Inject
    SummaryPresenter<SummaryFragmentContract.View> mPresenter;

    @Inject
    AppRepository mRepository;

    @BindView(R.id.rv_main_metric_time)
    RecyclerView mMainMetricTime;

    @BindView(R.id.tv_error)
    TextView mErrorText;

    /**
     * These views may be absent from the layout; binding then leaves them null.
     */
    @Nullable
    @BindView(R.id.rl_filters)
    ConstraintLayout mFilters;

    @Nullable
    @BindView(R.id.tv_options)
    TextView mOptionsText;

    @Nullable @BindView(R.id.tv_filters)
    TextView mFiltersText;

    @Nullable @BindView(R.id.tv_num_filters)
    TextView mNumFiltersText;


    /**
     * Holds the most recent detail fragment; each openDetail replaces it.
     */
    DetailFragment mFrag;
    SummaryMetricRecyclerAdapter mMetricAdapter;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * The host activity starts these screens, so the results reach its onActivityResult rather
     * than this fragment's, and whatever handles them must match these codes.
     */
    int filterRequestCode = 999;
    int optionsRequestCode = 666;


    /**
     * Registers the new fragment with TsunamiHelperFunctions before returning it, so that helper
     * can reach this instance; the argument bundle is empty.
     */
    public static SummaryFragment newInstance() {


        // ARGUMENTS ARE WHERE YOU BUNDLE WHATEVER VALUE YOU WANT TO SEND THIS FRAGMENT
        Bundle args = new Bundle();

        SummaryFragment fragment = new SummaryFragment();

        TsunamiHelperFunctions.setSummaryFragment(fragment);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callable only after onCreateView has injected mPresenter.
     */
    public void setBottomNav(int y) {
        mPresenter.setBottomNavY(y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same precondition as setBottomNav: mPresenter exists only after onCreateView.
     */
    public void setItemHeightListener(ItemHeightListener listener) {
        mPresenter.setListener(listener);
    }

    @Nullable @OnClick(R.id.tv_options)
    @Optional
    public void onOptionsClicked() {
        Intent intent = new Intent(getBaseActivity(), OptionsActivity.class);
        getBaseActivity().startActivityForResult(intent,optionsRequestCode);
    }

    @Nullable
    @OnClick(R.id.tv_filters)
    @Optional
    public void onFiltersClicked() {
        Intent intent = new Intent(getBaseActivity(), FiltersActivity.class);
        getBaseActivity().startActivityForResult(intent,filterRequestCode);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        // With no app component, nothing is injected or bound and the bare view is returned.
        AppComponent component = getAppComponent();
        if (component != null) {
            component.inject(this);
            // The presenter gets its view before binding; binding fills the two fields the next
            // lines set descriptions on.
            mPresenter.onAttach(this);
            ButterKnife.bind(this, view);
            mErrorText.setContentDescription(getBaseActivity().getResources().getString(R.string.errorLabel));
            mMainMetricTime.setContentDescription(getBaseActivity().getResources().getString(R.string.SummaryCollectionView));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMainMetricTime.setLayoutManager(new SpanningLinearLayoutManager(getContext()));


        // The adapter gets the presenter as its data source and this fragment as the
        // OnStartDragListener that leads to onStartDrag.
        mMetricAdapter = new SummaryMetricRecyclerAdapter(mPresenter, getContext(), this);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mMetricAdapter);

        mItemTouchHelper = new ItemTouchHelper(callback);

        // mItemTouchHelper is kept so onStartDrag can start drags on this list.
        mItemTouchHelper.attachToRecyclerView(mMainMetricTime);
        mMainMetricTime.setAdapter(mMetricAdapter);


        // Add some item spacing
        mMainMetricTime.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Centres each card: a list 1080 px wide with card_width 900 px gives (1080 - 900)
                // / 2 = 90 px on each side, and a card wider than the list gives a negative value
                // that Math.max turns into 0.
                int spacing = Math.max(0, (parent.getWidth() - getResources().getDimensionPixelOffset(R.dimen.card_width)) / 2);
                outRect.set(spacing, 0, spacing, 0);
            }
        });

        // The list stays in loading state until setData fills it.
        mMetricAdapter.switchLoadingView(true);

    }

    /**
     * Posts to the UI thread so callers on other threads can use it; with no activity the data is
     * not shown and loading stays on.
     */
    public void setData() {
        // Display heroes
        if (getBaseActivity() != null) {
            getBaseActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mMetricAdapter.setList(mPresenter.getHeroData());
                    mMetricAdapter.switchLoadingView(false);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onDetach();
    }

    @Override
    public void showFiltersNum() {
        // The badge is shown only for a count above 0; at 0 it is INVISIBLE, which keeps its space
        // so nearby views do not shift.
        int numfilters = mPresenter.getFiltersNum();
        mNumFiltersText.setText(Integer.toString(numfilters));
        if (numfilters > 0) {
            mNumFiltersText.setVisibility(View.VISIBLE);
        } else {
            mNumFiltersText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showError(final String error) {
        // Runs on the UI thread so errors can be reported from any thread; the list is hidden
        // while the message shows.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorText.setText(error);
                mMainMetricTime.setVisibility(View.GONE);
                mErrorText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void displayData() {
        // Acts only when the error text is bound and showing, swapping it back for the list.
        if (mErrorText != null) {
            if(mErrorText.getVisibility() == View.VISIBLE) {
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mErrorText.setVisibility(View.GONE);
                        mMainMetricTime.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    public void stopTimerForRefresh() {
        mPresenter.stopTimer();
    }

    @Override
    public void resetView() {
        mMetricAdapter.switchLoadingView(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the filter badge, clears any shown error and sets the presenter's
        // timer again; stopTimerForRefresh is the matching stop.
        showFiltersNum();
        displayData();
        mPresenter.setTimer();
        // While the adapter is still loading, the presenter's current hero data is pushed, but
        // loading is not switched off; only setData does that.
        if (mMetricAdapter.isLoadingData()) {
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMetricAdapter.setList(mPresenter.getHeroData());
                }
            });
        }
    }

    /**
     * The list must already be laid out, as getHeight is 0 before layout. Example: a DENSITY_XHIGH
     * screen gives 80 from getHeightSubtraction, so a list 1200 px high calls
     * setHeightForMetrics(1200, 80) before the adapter updates item heights.
     */
    public void setHeight() {
        // Scale it
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;

        int subtract = getHeightSubtraction(density);

        int height = mMainMetricTime.getHeight();

        mPresenter.setHeightForMetrics(height, subtract);
        mMetricAdapter.setMetricItemHeight();
    }

    @Override
    public void openDetail(DataModels.HeroType heroType) {
        // Open detail fragment and pass along all info
        mFrag = DetailFragment.newInstance ();

        // hand the detail fragment to the main activity
        ((MainActivity) getBaseActivity()).setDetailFragment(mFrag);

        // Both shared loading flags are reset so the new detail fragment starts with nothing
        // marked as loading or loaded.
        TsunamiHelperFunctions.setDataLoading(false);
        TsunamiHelperFunctions.setDataLoaded(false);


        // Hero type and parent are set before the transaction is committed, since commit only
        // schedules the add. The host must be a MainActivity, or the cast above fails.
        mFrag.setHeroType(heroType);
        mFrag.onAttachToParentFragment(this);
        // add rather than replace keeps this summary underneath the detail, tagged Detail in
        // fl_main, with no exit animation.
        getBaseActivity().getSupportFragmentManager ().beginTransaction ()
                .setCustomAnimations (R.anim.enter_from_right, 0)
                .add (R.id.fl_main, mFrag, "Detail")
                .commit ();

    }

    @Override
    public void refreshData() {
        // Clears any error view before asking the main activity to reload with reason REFRESHDATA;
        // the host must be a MainActivity.
        displayData();
        ((MainActivity)getBaseActivity()).loadData(DataModels.InvalidateReason.REFRESHDATA);
    }

    public void setLoading(boolean start) {
        mMetricAdapter.switchLoadingView(start);
    }

    @Override
    public void onHeroSet(boolean shouldRefresh) {
        // Only the selected card is replaced, and only when the detail view reports a change.
        if (shouldRefresh) {
            mMetricAdapter.replaceChangedHeroMetric(mPresenter.getSelectedPosition());
        }
    }

    @Override
    public void display(Token token) {

    }

    /**
     * Maps screen density to a pixel amount for setHeight: low 40, medium 55, high and xhigh 80,
     * and any other density 120. Every branch sets ret, so the starting 80 is always overwritten.
     */
    public int getHeightSubtraction(int density) {
        int ret = 80;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                ret = 40;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                ret = 55;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                ret = 80;
                break;
            default:
                ret = 120;
                break;
        }

        return ret;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached through the OnStartDragListener given to the adapter, and uses the helper
        // attached in onViewCreated.
        mItemTouchHelper.startDrag(viewHolder);
    }


    // Unused interface methods

    @Override
    protected void setUp(View view) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onError(int resId) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int resId) {

    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showComplete() {

    }
}
