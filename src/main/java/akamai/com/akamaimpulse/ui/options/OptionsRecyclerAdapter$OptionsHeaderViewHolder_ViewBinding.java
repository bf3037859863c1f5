/*
 * Binds the header holder's title field to the tv_title view inside its row, and nulls it on
 * unbind. The first unbind clears the target, so unbinding twice throws IllegalStateException.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OptionsRecyclerAdapter$OptionsHeaderViewHolder_ViewBinding implements Unbinder {
  private OptionsRecyclerAdapter.OptionsHeaderViewHolder target;

  /**
   * The caller supplies the holder's row view as source, so only that row is searched for
   * tv_title.
   */
  @UiThread
  public OptionsRecyclerAdapter$OptionsHeaderViewHolder_ViewBinding(
      OptionsRecyclerAdapter.OptionsHeaderViewHolder target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionsRecyclerAdapter.OptionsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
  }
}
