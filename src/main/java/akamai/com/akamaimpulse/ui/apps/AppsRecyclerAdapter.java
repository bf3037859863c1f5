/*
 * Shows app names as selectable rows. setAppsList fills the rows, and each holder shows its name
 * and a check mark taken from the presenter. A tap on the row or on the mark sends the adapter
 * position to the presenter's selectApp, then every row is redrawn.
 */
package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.R;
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

/**
 * Lists the app names. The selection lives in the presenter: a tap selects the row's position
 * there and the check mark follows the presenter's flags.
 */
public class AppsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Owned by the adapter and never replaced; it starts empty, so getItemCount is 0 until
     * setAppsList runs.
     */
    private ArrayList<String> apps;
    AppsPresenter<AppsActivityContract.View> mPresenter;

    AppsRecyclerAdapter(AppsPresenter<AppsActivityContract.View> presenter) {
        this.apps = new ArrayList<>();
        mPresenter = presenter;
    }

    /**
     * Copies the given list, so later changes to the presenter's list don't alter the rows until
     * the next call.
     */
    public void setAppsList(ArrayList<String> apps) {
        this.apps.clear();
        // The argument must not be null, since addAll throws NullPointerException on it.
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    /**
     * Only the rows go; the presenter's selection flags are left as they are.
     */
    public void clearList() {
        apps.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.single_selection_row_layout,
                                parent, false)
        );
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, not just the tapped one, so every check mark is read
     * again from getSelected.
     */
    public void selectApp(int position) {
        mPresenter.selectApp(position);
        notifyDataSetChanged();
    }

    public class AppViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.ib_check)
        ImageView mCheck;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
        }

        /**
         * Rows are reused, so the mark's visibility is set on every bind, both when selected and
         * when not.
         */
        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(apps.get(position));
            if (mPresenter.getSelected(position)) {
                mCheck.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space, so the row's layout doesn't
                // shift when the selection changes.
                mCheck.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The row and the check mark lead to the same selectApp call, so tapping either has the
         * same effect.
         */
        @OnClick(R.id.rl_row)
        void onSelectOptionsRow() {
            selectApp(getAdapterPosition());
        }

        @OnClick(R.id.ib_check)
        void onSelectOption() {
            selectApp(getAdapterPosition());
        }
    }
}
