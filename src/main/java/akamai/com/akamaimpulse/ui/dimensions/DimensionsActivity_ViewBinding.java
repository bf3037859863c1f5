/*
 * Finds the recycler and error text views in the activity's layout and assigns them to its
 * @BindView fields. unbind sets them back to null.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DimensionsActivity_ViewBinding implements Unbinder {
  private DimensionsActivity target;

  @UiThread
  public DimensionsActivity_ViewBinding(DimensionsActivity target) {
    // With no source view given, the window's decor view is used, so the lookup covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DimensionsActivity_ViewBinding(DimensionsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // field name goes into that message.
    target.mDimensionsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_dimensions, "field 'mDimensionsRecycler'", RecyclerView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionsActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDimensionsRecycler = null;
    target.mErrorText = null;
  }
}
