/*
 * Generated Butter Knife binding: the constructor finds the header title TextView in the row view
 * and stores it in the holder, and unbind clears that field.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerAdapter.HeaderViewHolder target;

  @UiThread
  public SettingsRecyclerAdapter$HeaderViewHolder_ViewBinding(
      SettingsRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsRecyclerAdapter.HeaderViewHolder target = this.target;
    // unbind works once; a second call throws here rather than touching a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
  }
}
