/*
 * Binds OptionsActivity's recycler field to the view with id rv_options and clears it again in
 * unbind. When no source view is given, it searches the window's decor view. Because the first
 * unbind nulls the target, a second unbind throws IllegalStateException.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OptionsActivity_ViewBinding implements Unbinder {
  private OptionsActivity target;

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the layout has no rv_options view or if that view is not a
    // RecyclerView.
    target.mDurationRecycler = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mDurationRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDurationRecycler = null;
  }
}
