package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.interfaces.ItemTouchHelperAdapter;
import akamai.com.akamaimpulse.data.interfaces.OnStartDragListener;
import akamai.com.akamaimpulse.data.interfaces.OnSwipeTouchListener;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.ui.base.BaseMetricViewHolder;
import akamai.com.akamaimpulse.util.HistoryAdapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.robinhood.spark.SparkView;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The MetricRecyclerAdapter is a RecyclerView Adapter that creates a view for every metric available for a
 * given group.
 */

public class MetricRecyclerAdapter extends RecyclerView.Adapter<BaseMetricViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Both fields are static, so they are shared by every instance of this adapter. The
     * constructor and setList(ArrayList) reset loadingData for all of them.
     */
    static boolean loadingData;
    static int itemHeight;

    String heroSet;

    /**
     * Position of the cell whose KPI id last matched heroSet during binding, so it is only current
     * once the hero cell has been bound.
     */
    private int heroSelected;

    Context mContext;

    private final int PAGEVIEW = 0;

    private final int TIMERHISTORY = 1;

    ArrayList<KPIData> metricsList;

    DataModels.HeroType type;

    String prevHeroSet;

    OnStartDragListener mStartDrag;

    DetailPresenter mPresenter;

    //constructor
    public MetricRecyclerAdapter(DetailPresenter presenter, Context context, OnStartDragListener startDrag) {
        mContext = context;
        mPresenter = presenter;
        metricsList = new ArrayList<>();
        loadingData = false;
        mStartDrag = startDrag;
    }

    /**
     * Sets the height of each individual view in the RecyclerView.
     * @param height  height of a metric cell
     */
    public void setItemHeight(int height) {
        itemHeight = height;
    }

    @Override
    public BaseMetricViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for any viewType other than PAGEVIEW or TIMERHISTORY. getItemViewType only
        // returns those two.
        BaseMetricViewHolder holder = null;
        switch(viewType) {
            case PAGEVIEW:
                View metricView = inflater.inflate(R.layout.metric_view_row_layout, parent, false);
                holder = new MetricViewHolder(metricView);
                break;
            case TIMERHISTORY:
                View timerHistoryMetricView = inflater.inflate(R.layout.metric_timer_history_card_layout, parent, false);
                holder = new MetricTimerViewHolder(timerHistoryMetricView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMetricViewHolder holder, final int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return metricsList.size();
    }

    /**
     * Both the current and previous hero ids start from the presenter's default for the current
     * type.
     */
    private void getHero() {
        heroSet = mPresenter.getDefaultHero(type);
        prevHeroSet = heroSet;
    }

    public boolean isLoading() {
        return loadingData;
    }

    /**
     * When set to true, sets the value and history chart of every cell to invisible and the progress
     * bar to visible, as though a number is loading. When set to false, sets the value to visible
     * and the progress bar to invisible.
     * @param loading whether or not data values should be hidden with a loading bar
     */
    public void switchLoadingView(boolean loading) {
        // Changing the static flag affects every adapter. notifyDataSetChanged rebinds all cells
        // so they show or hide the progress bar.
        loadingData = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The layout depends only on the adapter's type, never on position. TRAFFIC uses the
        // simple row, and every other type, including null, uses the flip card.
        int itemType = TIMERHISTORY;

        if (type == DataModels.HeroType.TRAFFIC) {
            itemType = PAGEVIEW;
        }

        return itemType;
    }

    /**
     * Sets up the list again, possibly with loading values.
     * @param loading whether or not the items should show a loading bar for the value
     */
    public void setList(boolean loading) {
        if (metricsList == null) {
            metricsList = new ArrayList<>();
        }
        if (metricsList.size() > 0) {
            metricsList.clear();
        }
        // This notifies once while the list is still empty. The second notify comes after the new
        // metrics are added.
        switchLoadingView(loading);
        metricsList.addAll(mPresenter.createMetrics(type));
        // The hero is read after the list is rebuilt, so binding compares against the current
        // default.
        getHero();
        notifyDataSetChanged();
    }

    /**
     * Sets up the list again, with the given data.
     * @param data new metric data
     */
    public void setList(ArrayList<KPIData> data) {
        // Unlike setList(boolean), this does not refresh heroSet. The cells keep comparing against
        // the last hero id.
        if (metricsList.size() > 0) {
            metricsList.clear();
        }
        metricsList.addAll(data);
        loadingData = false;
        notifyDataSetChanged();
    }

    /**
     * Updates the type of metric displayed.
     * @param type the current type of metrics
     */
    public void setHeroType(DataModels.HeroType type){
        this.type = type;
        getHero();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between by one. For example, moving 1 to 3 swaps (1,2)
        // then (2,3), so the old items 2 and 3 end at 1 and 2. This only changes the local list;
        // the order is stored in onItemDrop.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(metricsList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(metricsList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemDrop(int oldPosition, int newPosition) {
        // Called once the drag ends, with the start and end positions, so the presenter stores the
        // final order.
        mPresenter.rearrangeOrder(type, oldPosition, newPosition);
    }

    public class MetricViewHolder extends BaseMetricViewHolder {

        @BindView(R.id.cl_cell_view)
        ConstraintLayout mCell;

        @BindView(R.id.tv_title)
        TextView mTitle;

        @BindView(R.id.tv_metric)
        TextView mMetricText;

        int oldPosition;

        public MetricViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ViewGroup.LayoutParams params = mCell.getLayoutParams();
            // Holders are reused, so the height is applied on every bind. setItemHeight must run
            // before binding for this to take effect.
            params.height = itemHeight;
            mCell.setLayoutParams(params);
            // A null entry leaves the texts from whatever item this holder showed before.
            if (metricsList.get(position) != null) {
                mTitle.setText(metricsList.get(position).getKPI().getId());
                mMetricText.setText(metricsList.get(position).getValue());
            }

        }

        @Override
        protected void clear() {

        }

    }

    /**
     * The MetricTimerViewHolder represents a view for metrics with a view description and history
     * data available. The card flips over to the line chart when swiped by a user.
     */
    public class MetricTimerViewHolder extends MetricViewHolder implements View.OnLongClickListener {

        @BindView(R.id.fv_metric)
        EasyFlipView mFlipView;

        /**
         * These fields share names with those in MetricViewHolder and hide them. The binding
         * classes fill both sets with the same views.
         */
        @BindView(R.id.cl_cell_view)
        ConstraintLayout mCell;

        @BindView(R.id.fl_description)
        FrameLayout mFrameDescription;

        @BindView(R.id.tv_title)
        TextView mTitle;

        @BindView(R.id.tv_title_description)
        TextView mTitleDescription;

        @BindView(R.id.tv_metric)
        TextView mMetricText;

        @BindView(R.id.tv_description)
        TextView mDescriptionText;

        @BindView(R.id.ib_hero)
        ImageButton mHeroButton;

        @BindView(R.id.sv_history)
        SparkView mSparkHistory;

        @BindView(R.id.ll_history)
        LinearLayout mSparkLinear;

        @BindView(R.id.pb_loading_data)
        ProgressBar mProgressBar;

        boolean isCardFlipped;

        @OnClick(R.id.ib_hero)
        public void changeHero() {
            // A tap on the cell that is already the hero does nothing. Otherwise every cell is
            // unflagged, since a drag or a new list may have moved the old hero away from
            // heroSelected, the new id is stored in the presenter, and all cells are rebound to
            // update the icons.
            if (!metricsList.get(getAdapterPosition()).getHeroSelected()) {
                for (KPIData data : metricsList) {
                    if (data != null) {
                        data.setHeroSelected(false);
                    }
                }
                metricsList.get(getAdapterPosition()).setHeroSelected(true);
                heroSet = metricsList.get(getAdapterPosition()).getKPI().getId();
                mPresenter.setSelectedHero(type, heroSet);
                notifyDataSetChanged();
            }
        }

        HistoryAdapter mAdapter;

        public MetricTimerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A 1000 ms flip. Touch flipping is off so that only the swipe listener below flips
            // the card.
            mFlipView.setFlipDuration(1000);
            mFlipView.setFlipOnTouch(false);
            mFlipView.setFlipEnabled(true);
            ViewGroup.LayoutParams flipParams = mFlipView.getLayoutParams();
            // itemHeight is read when the holder is created, so it must be set before the first
            // holder is made. The flip view is 10 px taller than the description frame.
            flipParams.height = itemHeight + 10;
            mFlipView.setLayoutParams(flipParams);
            ViewGroup.LayoutParams descriptionParams = mFrameDescription.getLayoutParams();
            descriptionParams.height = itemHeight;
            mFrameDescription.setLayoutParams(descriptionParams);
            view.setOnTouchListener(new OnSwipeTouchListener(mContext){
                @Override
                public void onSwipeRight() {
                    mFlipView.flipTheView(true);
                }

                @Override
                public void onSwipeLeft() {
                    // Both swipe directions flip the card the same way.
                    mFlipView.flipTheView(true);
                }
            });
            view.setOnLongClickListener(this);
            isCardFlipped = false;
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // The cell label is followed by the position, so position 3 gives the label text
            // followed by "3".
            mCell.setContentDescription(mContext.getResources().getString(R.string.DetailCell) + position);
            if (metricsList.get(position) != null) {
                KPIData metrics = mPresenter.parseKPI(metricsList.get(position));
                mTitle.setText(mPresenter.getKPIById(metrics.getKPI().getId()));
                mTitle.setContentDescription(mContext.getResources().getString(R.string.nameLabel));
                mTitleDescription.setText(mPresenter.getKPIById(metrics.getKPI().getId()));
                mTitleDescription.setContentDescription(mContext.getResources().getString(R.string.descriptionNameLabel));
                mDescriptionText.setText(metrics.getKPI().getDescription());
                mDescriptionText.setContentDescription(mContext.getResources().getString(R.string.descriptionLabel));
                mMetricText.setText(metrics.getValue());
                mMetricText.setContentDescription(mContext.getResources().getString(R.string.valueLabel));
                // Called before getChartColor for the same position.
                mPresenter.checkIfExceedingColorLimit(position);
                if (metrics.getHistory() == null) {
                    mSparkLinear.setVisibility(View.INVISIBLE);
                } else {
                    // One HistoryAdapter per holder, reused with new data on each bind.
                    if (mAdapter == null) {
                        mAdapter = new HistoryAdapter();
                    }
                    mAdapter.setData(metrics.getHistory());
                    mSparkHistory.setAdapter(mAdapter);
                    mSparkHistory.setLineColor(mPresenter.getChartColor(position));
                    mSparkLinear.setVisibility(View.VISIBLE);
                }
                mHeroButton.setContentDescription(mContext.getResources().getString(R.string.heroButton));
                // heroSet must be non-null here. It is set by setHeroType or setList(boolean).
                if (heroSet.equals(metrics.getKPI().getId())) {
                    mHeroButton.setImageDrawable(mContext.getDrawable(R.drawable.hero));
                    heroSelected = position;
                } else {
                    mHeroButton.setImageDrawable(mContext.getDrawable(R.drawable.hero_off));
                }
                // This hides only the value and chart. The mSparkLinear container keeps the
                // visibility set above.
                if (loadingData) {
                    mMetricText.setVisibility(View.INVISIBLE);
                    mSparkHistory.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mMetricText.setVisibility(View.VISIBLE);
                    mSparkHistory.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            mStartDrag.onStartDrag(this);
            // Returning false leaves the long click unconsumed after the drag starts.
            return false;
        }
    }
}
