/*
 * Binds a FiltersStatusViewHolder: ll_remove becomes mRow and its clicks call
 * switchRemoveSelectAll, and tv_remove_filter becomes mRemoveSelectText, whose text that method
 * reads. unbind nulls both fields and removes the ll_remove listener; a second unbind throws
 * IllegalStateException.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FiltersRecyclerAdapter$FiltersStatusViewHolder_ViewBinding implements Unbinder {
  private FiltersRecyclerAdapter.FiltersStatusViewHolder target;

  /**
   * The ll_remove view, kept so unbind can clear its listener.
   */
  private View view2131296545;

  @UiThread
  public FiltersRecyclerAdapter$FiltersStatusViewHolder_ViewBinding(
      final FiltersRecyclerAdapter.FiltersStatusViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_remove, "field 'mRow' and method 'switchRemoveSelectAll'");
    target.mRow = Utils.castView(view, R.id.ll_remove, "field 'mRow'", LinearLayout.class);
    view2131296545 = view;
    // Clicks go through DebouncingOnClickListener, so rapid taps on the row toggle remove or
    // select only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchRemoveSelectAll();
      }
    });
    // Bound in the same constructor call, before the UI thread can deliver a click, so
    // switchRemoveSelectAll finds mRemoveSelectText filled.
    target.mRemoveSelectText = Utils.findRequiredViewAsType(source, R.id.tv_remove_filter, "field 'mRemoveSelectText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersRecyclerAdapter.FiltersStatusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRow = null;
    target.mRemoveSelectText = null;

    view2131296545.setOnClickListener(null);
    view2131296545 = null;
  }
}
