/*
 * Binds a FilterViewHolder to its row layout: rl_row becomes mRow and its clicks call
 * onCheckFilter, while tv_title and ib_check fill mFilterText and mCheck. unbind clears the three
 * fields, detaches the row's click listener and rejects any second call.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FiltersRecyclerAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private FiltersRecyclerAdapter.FilterViewHolder target;

  /**
   * Held only so unbind can remove the click listener from rl_row.
   */
  private View view2131296601;

  @UiThread
  public FiltersRecyclerAdapter$FilterViewHolder_ViewBinding(
      final FiltersRecyclerAdapter.FilterViewHolder target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing rl_row is reported against
    // both of its uses.
    view = Utils.findRequiredView(source, R.id.rl_row, "field 'mRow' and method 'onCheckFilter'");
    target.mRow = Utils.castView(view, R.id.rl_row, "field 'mRow'", RelativeLayout.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckFilter();
      }
    });
    target.mFilterText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mFilterText'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.ib_check, "field 'mCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersRecyclerAdapter.FilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRow = null;
    target.mFilterText = null;
    target.mCheck = null;

    // The listener still holds the final target reference, so removing it stops later clicks from
    // reaching a holder whose fields are already null.
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
