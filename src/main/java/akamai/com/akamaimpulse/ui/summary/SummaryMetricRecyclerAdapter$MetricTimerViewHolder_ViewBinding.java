/*
 * Wires the MetricTimerViewHolder's seven view fields to views found by id in the inflated row,
 * after the base binding has done its own part, and clears them again on unbind. The constructor
 * is marked to run on the UI thread. Each binding object serves one holder, and unbind works only
 * once: after it, target is null.
 */
package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseMetricViewHolder_ViewBinding;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.robinhood.spark.SparkView;

public class SummaryMetricRecyclerAdapter$MetricTimerViewHolder_ViewBinding extends BaseMetricViewHolder_ViewBinding {
  private SummaryMetricRecyclerAdapter.MetricTimerViewHolder target;

  @UiThread
  public SummaryMetricRecyclerAdapter$MetricTimerViewHolder_ViewBinding(SummaryMetricRecyclerAdapter.MetricTimerViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted string names the field in that error.
    target.mCell = Utils.findRequiredViewAsType(source, R.id.cl_cell_view, "field 'mCell'", ConstraintLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMetricText = Utils.findRequiredViewAsType(source, R.id.tv_metric, "field 'mMetricText'", TextView.class);
    target.mHeroButton = Utils.findRequiredViewAsType(source, R.id.ib_hero, "field 'mHeroButton'", ImageButton.class);
    target.mSparkHistory = Utils.findRequiredViewAsType(source, R.id.sv_history, "field 'mSparkHistory'", SparkView.class);
    target.mSparkLinear = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mSparkLinear'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading_data, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SummaryMetricRecyclerAdapter.MetricTimerViewHolder target = this.target;
    // The next step nulls target, so a second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCell = null;
    target.mTitle = null;
    target.mMetricText = null;
    target.mHeroButton = null;
    target.mSparkHistory = null;
    target.mSparkLinear = null;
    target.mProgressBar = null;

    // The base binding is released after this class's fields, the reverse of the constructor,
    // which calls super first.
    super.unbind();
  }
}
