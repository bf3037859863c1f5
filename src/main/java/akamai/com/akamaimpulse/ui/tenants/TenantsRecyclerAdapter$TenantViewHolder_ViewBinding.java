/*
 * Wires a tenant row holder to its views. It binds the title text and check icon fields and
 * installs debouncing click listeners on the check icon and on the whole row, both of which lead
 * to saving the row's tenant. unbind reverses all of this, and the listener views are kept in
 * fields so their listeners can be removed.
 */
package akamai.com.akamaimpulse.ui.tenants;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TenantsRecyclerAdapter$TenantViewHolder_ViewBinding implements Unbinder {
    private TenantsRecyclerAdapter.TenantViewHolder target;

    private View mCheckView;
    private View mRowView;

    @UiThread
    public TenantsRecyclerAdapter$TenantViewHolder_ViewBinding(final TenantsRecyclerAdapter.TenantViewHolder target, View source) {
        this.target = target;

        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        View view;
        // One lookup serves both the mCheck field and its click handler, so the view is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.ib_check, "field 'mCheck' and method 'onSelectOption'");
        target.mCheck = Utils.castView(view, R.id.ib_check, "field 'mCheck'", ImageView.class);
        mCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectOption();
            }
        });
        // The row container gets only a click handler; no holder field keeps it.
        view = Utils.findRequiredView(source, R.id.rl_row, "method 'onSelectOptionsRow'");
        mRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectOptionsRow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TenantsRecyclerAdapter.TenantViewHolder target = this.target;
        // The target is cleared first, so a second unbind throws instead of removing listeners
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mCheck = null;

        mCheckView.setOnClickListener(null);
        mCheckView = null;
        mRowView.setOnClickListener(null);
        mRowView = null;
    }
}
