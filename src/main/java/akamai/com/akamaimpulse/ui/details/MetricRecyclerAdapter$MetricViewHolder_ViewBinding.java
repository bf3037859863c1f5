/*
 * Binds the cell, title and value views of a plain metric row to a MetricViewHolder after the base
 * binding has run, and nulls them in unbind. The timer card binding calls this constructor too,
 * which fills the base-class copies of these fields.
 */
package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseMetricViewHolder_ViewBinding;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class MetricRecyclerAdapter$MetricViewHolder_ViewBinding extends BaseMetricViewHolder_ViewBinding {
  private MetricRecyclerAdapter.MetricViewHolder target;

  @UiThread
  public MetricRecyclerAdapter$MetricViewHolder_ViewBinding(MetricRecyclerAdapter.MetricViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mCell = Utils.findRequiredViewAsType(source, R.id.cl_cell_view, "field 'mCell'", ConstraintLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMetricText = Utils.findRequiredViewAsType(source, R.id.tv_metric, "field 'mMetricText'", TextView.class);
  }

  @Override
  public void unbind() {
    MetricRecyclerAdapter.MetricViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.mCell = null;
    target.mTitle = null;
    target.mMetricText = null;

    super.unbind();
  }
}
