/*
 * Binds a dimension row to its FilterViewHolder. The title text and check image are looked up by
 * id and assigned to the holder, and a tap anywhere on the row calls onSelectDimension through a
 * debouncing click listener. unbind reverses this by nulling the holder's views and removing the
 * row listener; calling it twice throws IllegalStateException.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DimensionsRecyclerAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private DimensionsRecyclerAdapter.FilterViewHolder target;

  private View view2131296601;

  @UiThread
  public DimensionsRecyclerAdapter$FilterViewHolder_ViewBinding(final DimensionsRecyclerAdapter.FilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.ib_check, "field 'mCheckImage'", ImageView.class);
    // The whole row, not just the check image, is the tap target; its reference is kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_row, "method 'onSelectDimension'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDimension();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionsRecyclerAdapter.FilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mCheckImage = null;

    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
