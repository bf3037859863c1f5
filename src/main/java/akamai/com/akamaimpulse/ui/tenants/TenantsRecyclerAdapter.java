/*
 * Shows tenant names as single-selection rows. The activity passes lists in through setList, which
 * replaces the adapter's own copy and redraws. Each row holder shows a name, with a check mark
 * when it equals the presenter's selected tenant. Tapping a row or its check icon passes the row's
 * text to saveTenant, which forwards it to the presenter and redraws.
 */
package akamai.com.akamaimpulse.ui.tenants;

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
import java.util.List;

public class TenantsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The adapter keeps its own copy of the names, so later changes to the list passed to setList
     * don't reach the rows until setList runs again.
     */
    private ArrayList<String> tenants;
    TenantsPresenter mPresenter;

    TenantsRecyclerAdapter(TenantsPresenter presenter) {
        this.tenants = new ArrayList<>();
        mPresenter = presenter;
    }

    public void setList(List<String> tenants) {
        // Clearing before adding replaces the content: passing the same three names twice still
        // leaves three rows.
        if (this.tenants.size() > 0) {
            this.tenants.clear();
        }
        this.tenants.addAll(tenants);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TenantViewHolder(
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
        return tenants.size();
    }

    public void saveTenant(String tenant) {
        mPresenter.saveTenant(tenant);
        notifyDataSetChanged();
    }

    public class TenantViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.ib_check)
        ImageView mCheck;

        public TenantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            String currTenant = tenants.get(position);
            mTitleText.setText(currTenant);
            // Only the tenant the presenter read at construction gets the mark. Other rows are
            // made invisible rather than gone, so the titles keep their place.
            if (currTenant.equals(mPresenter.getSelectedTenant())) {
                mCheck.setVisibility(View.VISIBLE);
            } else {
                mCheck.setVisibility(View.INVISIBLE);
            }
        }

        @OnClick(R.id.rl_row)
        void onSelectOptionsRow() {
            // The name is read back from the shown title, which onBind set from the list.
            saveTenant(mTitleText.getText().toString());
        }

        @OnClick(R.id.ib_check)
        void onSelectOption() {
            saveTenant(mTitleText.getText().toString());
        }
    }
}
