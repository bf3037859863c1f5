/*
 * Fills a FilterHeaderViewHolder's title and badge TextViews from its row view when constructed,
 * and nulls them again in unbind. There are no click handlers, so unbind only clears fields, and
 * calling it twice throws IllegalStateException.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FiltersRecyclerAdapter$FilterHeaderViewHolder_ViewBinding implements Unbinder {
  private FiltersRecyclerAdapter.FilterHeaderViewHolder target;

  @UiThread
  public FiltersRecyclerAdapter$FilterHeaderViewHolder_ViewBinding(
      FiltersRecyclerAdapter.FilterHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_title is missing from the layout or is not a TextView,
    // and names the field in the message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mFiltersText = Utils.findRequiredViewAsType(source, R.id.tv_filters, "field 'mFiltersText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersRecyclerAdapter.FilterHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mFiltersText = null;
  }
}
