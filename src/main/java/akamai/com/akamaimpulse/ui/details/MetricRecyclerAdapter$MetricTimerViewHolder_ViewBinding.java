/*
 * Binds the views of a timer-history metric card to its MetricTimerViewHolder. The constructor
 * first lets the parent binding fill the base fields, then looks up each required view by id and
 * routes hero-button clicks to changeHero. unbind undoes this in reverse: it clears target, nulls
 * every field, detaches the click listener kept in view2131296446 and then calls the parent
 * unbind.
 */
package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.R;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robinhood.spark.SparkView;
import com.wajahatkarim3.easyflipview.EasyFlipView;

public class MetricRecyclerAdapter$MetricTimerViewHolder_ViewBinding extends MetricRecyclerAdapter$MetricViewHolder_ViewBinding {
  private MetricRecyclerAdapter.MetricTimerViewHolder target;

  private View view2131296446;

  @UiThread
  public MetricRecyclerAdapter$MetricTimerViewHolder_ViewBinding(MetricRecyclerAdapter.MetricTimerViewHolder target,
      View source) {
    // The parent sets the base-class copies of mCell, mTitle and mMetricText. The timer holder
    // redeclares those fields, so the lookups below set its own copies as well.
    super(target, source);

    this.target = target;

    View view;
    target.mFlipView = Utils.findRequiredViewAsType(source, R.id.fv_metric, "field 'mFlipView'", EasyFlipView.class);
    target.mCell = Utils.findRequiredViewAsType(source, R.id.cl_cell_view, "field 'mCell'", ConstraintLayout.class);
    target.mFrameDescription = Utils.findRequiredViewAsType(source, R.id.fl_description, "field 'mFrameDescription'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTitleDescription = Utils.findRequiredViewAsType(source, R.id.tv_title_description, "field 'mTitleDescription'", TextView.class);
    target.mMetricText = Utils.findRequiredViewAsType(source, R.id.tv_metric, "field 'mMetricText'", TextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescriptionText'", TextView.class);
    // The plain View is kept so that the same instance can be cast into the field and also given
    // the click listener. The message names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.ib_hero, "field 'mHeroButton' and method 'changeHero'");
    target.mHeroButton = Utils.castView(view, R.id.ib_hero, "field 'mHeroButton'", ImageButton.class);
    // Stored so that unbind can still remove the listener after target is nulled.
    view2131296446 = view;
    // A debouncing listener, so several rapid taps do not each call changeHero.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHero();
      }
    });
    target.mSparkHistory = Utils.findRequiredViewAsType(source, R.id.sv_history, "field 'mSparkHistory'", SparkView.class);
    target.mSparkLinear = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mSparkLinear'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading_data, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MetricRecyclerAdapter.MetricTimerViewHolder target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlipView = null;
    target.mCell = null;
    target.mFrameDescription = null;
    target.mTitle = null;
    target.mTitleDescription = null;
    target.mMetricText = null;
    target.mDescriptionText = null;
    target.mHeroButton = null;
    target.mSparkHistory = null;
    target.mSparkLinear = null;
    target.mProgressBar = null;

    // Without this, a click on the reused view would still call changeHero on a holder whose
    // fields are now null.
    view2131296446.setOnClickListener(null);
    view2131296446 = null;

    // Runs last, so the base-class fields are cleared only after this class's own fields.
    super.unbind();
  }
}
