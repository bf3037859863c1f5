/*
 * Binds DetailFragment's fields to the views in its inflated layout and wires its three click
 * handlers. The constructor looks up each id in the source view, checks its type and assigns the
 * field. The options, filters and back views also get click listeners that call the matching
 * fragment method. unbind clears every field and listener, and a second call throws.
 */
package akamai.com.akamaimpulse.ui.details;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  /**
   * Each of the three view fields keeps one clickable view so unbind can remove its listener
   * later.
   */
  private View view2131296715;

  private View view2131296707;

  private View view2131296444;

  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws an exception whose message uses the given
    // field description.
    target.mMetricRecycler = Utils.findRequiredViewAsType(source, R.id.rv_detail_metric_time, "field 'mMetricRecycler'", RecyclerView.class);
    target.mMainConstraint = Utils.findRequiredViewAsType(source, R.id.cl_detail, "field 'mMainConstraint'", ConstraintLayout.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorText'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast, stored and given its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_options, "field 'mOptionsText' and method 'onOptionsClicked'");
    target.mOptionsText = Utils.castView(view, R.id.tv_options, "field 'mOptionsText'", TextView.class);
    view2131296715 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so one tap cannot open the options screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filters, "field 'mFiltersText' and method 'onFiltersClicked'");
    target.mFiltersText = Utils.castView(view, R.id.tv_filters, "field 'mFiltersText'", TextView.class);
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersClicked();
      }
    });
    target.mNumFiltersText = Utils.findRequiredViewAsType(source, R.id.tv_num_filters, "field 'mNumFiltersText'", TextView.class);
    target.mTopText = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTopText'", TextView.class);
    target.mBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mBottomText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_data, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mBackButton' and method 'onBackClicked'");
    target.mBackButton = Utils.castView(view, R.id.ib_back, "field 'mBackButton'", ImageButton.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.mLoadingLinear = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // A cleared binding throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMetricRecycler = null;
    target.mMainConstraint = null;
    target.mErrorText = null;
    target.mOptionsText = null;
    target.mFiltersText = null;
    target.mNumFiltersText = null;
    target.mTopText = null;
    target.mBottomText = null;
    target.mProgressBar = null;
    target.mBackButton = null;
    target.mLoadingLinear = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from holding
    // references to it.
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
