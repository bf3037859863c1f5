package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.interfaces.ItemTouchHelperAdapter;
import akamai.com.akamaimpulse.data.interfaces.OnStartDragListener;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for the summary metric tiles. A drag reorders metricsList on every move step, but the
 * hero order is saved through the presenter only once, on drop.
 */
public class SummaryMetricRecyclerAdapter extends RecyclerView.Adapter<BaseMetricViewHolder> implements ItemTouchHelperAdapter {

    ArrayList<KPIData> metricsList = new ArrayList<>();//list of metricsdata to display
    SummaryPresenter mPresenter;
    Context mContext;
    boolean loadingData;
    OnStartDragListener mStartDrag;
    /**
     * Pixel height given to every tile's cell. It stays 0 until setMetricItemHeight copies the
     * presenter's value.
     */
    int itemHeight = 0;

    public SummaryMetricRecyclerAdapter(SummaryPresenter presenter, Context mContext, OnStartDragListener mDrag){

        this.mPresenter = presenter;
        this.mContext = mContext;
        notifyDataSetChanged();
        // Starts in the loading state, so the first tiles bound show the progress bar instead of
        // value and chart until switchLoadingView(false).
        loadingData = true;
        this.mStartDrag = mDrag;
    }

    @Override
    public BaseMetricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.metric_timer_history_row_layout, parent, false);
        return new MetricTimerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseMetricViewHolder holder, int position) {//when user scrolls through list, update data appropriately
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {//how many Summary Metric tiles to display
        return metricsList.size();
    }

    /**
     * Updates the loading state of the adapter and refreshes the list.
     * @param state boolean isLoadingData to update cache update status
     */
    public void switchLoadingView(boolean state){

        loadingData = state;
        notifyDataSetChanged();
    }

    /**
     * Getter for loadingData state
     * @return boolean if adapter is being shown loading UI
     */
    public boolean isLoadingData() {
        return loadingData;
    }

    /**
     * Updates metricsList with new data
     * @param list latest timer data
     */
    public void setList(ArrayList<KPIData> list){

        if(metricsList.size() > 0){
            metricsList.clear();
        }
        // Items are copied into the adapter's own list, so drag swaps here never reorder the
        // caller's list.
        metricsList.addAll(list);
        // Each new list restarts the presenter's refresh timer with the current filter's interval.
        mPresenter.updateTimer();
        notifyDataSetChanged();
    }

    /**
     * Retrieves height value for items from the presenter.
     */
    public void setMetricItemHeight(){

        // The value is (totalHeight - metricsTopY) / 3 from the presenter's last
        // setHeightForMetrics, or 0 if that has not run yet.
        itemHeight = mPresenter.getMetricHeight();
        notifyDataSetChanged();
    }

    /**
     * Replaces dataobject at position with a KPI dataobject that has the same heroType as the view that is replacing the view previously in the cell.
     * @param position position at which cellview has changed
     */
    public void replaceChangedHeroMetric(int position){

        //getChangedHero retrieves the correct kpi per the heroType
        metricsList.set(position, mPresenter.getChangedHero(mPresenter.getHeroType(position)));
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Moves the item one step at a time so every item in between shifts by one, matching
        // notifyItemMoved. For example, from 0 to 2 on [A,B,C] swaps (0,1) then (1,2), giving
        // [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(metricsList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(metricsList, i, i - 1);
            }
        }

        // Only the in-memory list changes during a drag. The stored hero order is updated once, in
        // onItemDrop.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {

        // Saves the move as remove at from, insert at to, which ends in the same order as the
        // step-by-step swaps in onItemMove.
        mPresenter.rearrangeOrder(fromPosition,toPosition);
    }

    /**
     * ViewHolder class required for RecyclerView. Handles binding of values
     * for each view in a tile for a specified metric.
     */
    public class MetricTimerViewHolder extends BaseMetricViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Kept from the last bind so a click reports the hero type the tile was bound with.
         */
        DataModels.HeroType heroType;
        HistoryAdapter mAdapter;
        @BindView(R.id.cl_cell_view)
        ConstraintLayout mCell;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_metric)
        TextView mMetricText;
        @BindView(R.id.ib_hero)
        ImageButton mHeroButton;
        @BindView(R.id.sv_history)
        SparkView mSparkHistory;
        @BindView(R.id.ll_history)
        LinearLayout mSparkLinear;
        @BindView(R.id.pb_loading_data)
        ProgressBar mProgressBar;

        public MetricTimerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Calls superclass method to bind view objects at the passed in position.
         * Also binds appropriate values for the associated KPI to each view and determines which icon to place in the hero slot (if necessary).
         * @param position int
         */
        @Override
        public void onBind(int position) {
            super.onBind(position);
            KPIData data = metricsList.get(position);

            // Appends the position so each cell's description is distinct, for example the label
            // followed by "2".
            mCell.setContentDescription(mContext.getResources().getString(R.string.SummaryCell)+position);
            ViewGroup.LayoutParams params = mCell.getLayoutParams();
            // Every tile gets the same fixed height; before the presenter has measured, this is 0.
            params.height = itemHeight;
            mCell.setLayoutParams(params);

            mTitle.setText(mPresenter.getKPIById(data.getKPI().getId()));
            mTitle.setContentDescription(mContext.getResources().getString(R.string.nameLabel));
            mProgressBar.setContentDescription(mContext.getResources().getString(R.string.loadingOverlay));

            // Falls back to "N/A" when the KPI carries no value.
            mMetricText.setText(data.getValue() !=null?data.getValue():"N/A");//no value, no way
            mMetricText.setContentDescription(mContext.getResources().getString(R.string.valueLabel));
            heroType = mPresenter.getHeroType(position);
            mHeroButton.setContentDescription(mContext.getResources().getString(R.string.heroButton));//set up accessibility strings

            // Only TRAFFIC tiles hide the hero button. INVISIBLE keeps its space, so the row
            // layout does not shift.
            if (heroType != DataModels.HeroType.TRAFFIC) {

                mHeroButton.setVisibility(View.VISIBLE);
                mHeroButton.setImageDrawable(mContext.getDrawable(R.drawable.hero));

            } else {

                mHeroButton.setVisibility(View.INVISIBLE);
            }

            // Must run before getChartColor, which indexes colorOrder by position modulo its size.
            mPresenter.checkIfExceedingColorLimit(position);
            mSparkHistory.setLineColor(mPresenter.getChartColor(position));

            // With no history the whole chart row is hidden. The spark adapter keeps its previous
            // data but is not shown.
            if (data.getHistory() == null) {
                mSparkLinear.setVisibility(View.INVISIBLE);
            } else {

                // One HistoryAdapter per holder, reused across rebinds; only its data is replaced.
                if(mAdapter == null){
                    mAdapter = new HistoryAdapter();
                }
                mAdapter.setData(data.getHistory());
                mSparkHistory.setAdapter(mAdapter);
                mSparkHistory.setLineColor(mPresenter.getChartColor(position));
                mSparkLinear.setVisibility(View.VISIBLE);
            }
            // Applied last so the loading state overrides the value text and spark view. The
            // history row keeps the visibility chosen above.
            if(loadingData){
                mMetricText.setVisibility(View.INVISIBLE);
                mSparkHistory.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
            }else{
                mMetricText.setVisibility(View.VISIBLE);
                mSparkHistory.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void clear() {

        }

        /**
         * Receives item click of tile triggers presenters triggerMetricClick method,
         * passing in the heroType for the tile and the position in the adapter.
         * passing in position here allows the presenter to access the appropriate kpi object without having to invalidate/reset the recyclerview.
         * @param v View
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects the tile's current place after drags, not the position
            // at bind time. It can be NO_POSITION (-1) while a layout is pending.
            mPresenter.triggerMetricClick(heroType,getAdapterPosition());
        }

        /**
         * Callback that triggered when long presses items on UI.
         * Activates dragging view via ItemTouchHelper
         * @param view
         * @return boolean for if long click should be consumed. false so can still click tile
         */
        @Override
        public boolean onLongClick(View view) {
            mStartDrag.onStartDrag(this);
            return false;
        }
    }
}
