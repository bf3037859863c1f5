/*
 * Binds one app row: the title and check views go into the AppViewHolder's fields, and the check
 * mark and the whole row each get a click listener. Both listeners call the holder, which passes
 * its adapter position to the adapter's selectApp, so either tap selects the same row. unbind
 * undoes all of this and can run only once.
 */
package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppsRecyclerAdapter$AppViewHolder_ViewBinding implements Unbinder {
    private AppsRecyclerAdapter.AppViewHolder target;

    private View mCheckView;
    private View mRowView;

    @UiThread
    public AppsRecyclerAdapter$AppViewHolder_ViewBinding(final AppsRecyclerAdapter.AppViewHolder target, View source) {
        this.target = target;

        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        View view;
        // The check view serves both as a field and as a click target, so it is looked up once and
        // then cast; a layout without ib_check fails here, at bind time.
        view = Utils.findRequiredView(source, R.id.ib_check, "field 'mCheck' and method 'onSelectOption'");
        target.mCheck = Utils.castView(view, R.id.ib_check, "field 'mCheck'", ImageView.class);
        mCheckView = view;
        // The debouncing listener drops a click that comes in while an earlier one is still being
        // handled, so a double tap selects once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectOption();
            }
        });
        // The row container has no field, only a click method, so the view is kept just in
        // mRowView for unbind to reach.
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
        AppsRecyclerAdapter.AppViewHolder target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mCheck = null;

        // The anonymous listeners hold the holder, so they are removed before the views are
        // dropped; otherwise the views would keep it reachable.
        mCheckView.setOnClickListener(null);
        mCheckView = null;
        mRowView.setOnClickListener(null);
        mRowView = null;
    }
}
