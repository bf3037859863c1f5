/*
 * Lists duration labels in a single-choice RecyclerView. Position 0 uses a header layout and every
 * later position uses a selectable row. Rows ask the presenter whether they are selected. A tap on
 * either the row or its check icon reaches modifySelected, which updates the presenter and redraws
 * the whole list. The labels are a copy taken from the presenter at construction.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.ui.base.BaseViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class OptionsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public int HEADER = 0, OPTION = 1;

    private ArrayList<String> options;
    private OptionsPresenter<OptionsActivityContract.View> mPresenter;
    private DataModels.FilterType type;

    OptionsRecyclerAdapter(OptionsPresenter presenter, DataModels.FilterType type){
        this.type = type;
        options = new ArrayList<>();

        this.mPresenter = presenter;
        // A one-time copy, so later changes to the presenter's list are not seen here.
        options.addAll(this.mPresenter.getDurationList());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEADER ?
                new OptionsHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header, parent, false)) : new OptionsViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.single_selection_row_layout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The first label is shown as the title, not as a choice. With five labels, for example,
        // positions 1 to 4 are selectable.
        if(position == 0) return HEADER;
        return OPTION;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The count includes the header entry.
        return options.size();
    }

    public class OptionsViewHolder extends BaseViewHolder {

        int mPosition;

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.ib_check)
        ImageView mCheck;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mPosition = position;
            mTitleText.setText(options.get(position));

            // Checks the holder's current adapter position rather than the position passed in; the
            // check is hidden with INVISIBLE, so the row keeps its layout size.
            if (mPresenter.getSelectedDuration(getAdapterPosition()))
                mCheck.setVisibility(View.VISIBLE);
            else
                mCheck.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void clear() {

        }

        @OnClick(R.id.rl_row)
        void onSelectOptionsRow(){
            // The row and the check icon share the same path, so a tap anywhere on a row selects
            // it.
            modifySelected(getAdapterPosition());
        }

        @OnClick(R.id.ib_check)
        void onSelectOption(){
            modifySelected(getAdapterPosition());
        }
    }

    public class OptionsHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleText;

        public OptionsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(options.get(position));
        }

        @Override
        protected void clear() {

        }
    }

    public void modifySelected(int position) {
        mPresenter.selectDuration(position);
        // Rebinds every row, which hides the previous check and shows the new one.
        notifyDataSetChanged();
    }

    public void setOptions(ArrayList<String> options){
        // Appends to the current labels instead of replacing them, and does not notify the
        // adapter.
        this.options.addAll(options);
    }

    public ArrayList<String> getOptions(){
        return this.options;
    }
}
