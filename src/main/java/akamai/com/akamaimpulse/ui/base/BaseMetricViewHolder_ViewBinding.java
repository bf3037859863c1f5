package akamai.com.akamaimpulse.ui.base;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the cell view that every metric row layout holds. The subclass bindings call this
 * constructor first and this unbind last.
 */
public class BaseMetricViewHolder_ViewBinding implements Unbinder {
  private BaseMetricViewHolder target;

  @UiThread
  public BaseMetricViewHolder_ViewBinding(BaseMetricViewHolder target, View source) {
    this.target = target;

    target.mCell = Utils.findRequiredViewAsType(source, R.id.cl_cell_view, "field 'mCell'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMetricViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCell = null;
  }
}
