/*
 * Links SummaryFragment's view fields to views in the inflated layout and connects the options and
 * filters texts to the fragment's click handlers. The list and the error text are required, so a
 * missing one throws during binding. The filters container, both clickable texts and the filter
 * count are optional and stay null when absent. Views that got a listener are kept so unbind can
 * remove it; unbind clears every field and works only once.
 */
package akamai.com.akamaimpulse.ui.summary;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SummaryFragment_ViewBinding implements Unbinder {
  private SummaryFragment target;

  private View view2131296715;

  private View view2131296707;

  @UiThread
  public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
    this.target = target;

    View view;
    target.mMainMetricTime = Utils.findRequiredViewAsType(source, R.id.rv_main_metric_time, "field 'mMainMetricTime'", RecyclerView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorText'", TextView.class);
    target.mFilters = Utils.findOptionalViewAsType(source, R.id.rl_filters, "field 'mFilters'", ConstraintLayout.class);
    // Looked up directly because tv_options may be absent; castView passes a null view through,
    // and then no listener is set.
    view = source.findViewById(R.id.tv_options);
    target.mOptionsText = Utils.castView(view, R.id.tv_options, "field 'mOptionsText'", TextView.class);
    if (view != null) {
      view2131296715 = view;
      // The debouncing listener drops repeat taps that come in before the first is handled, so one
      // quick double tap starts one activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOptionsClicked();
        }
      });
    }
    view = source.findViewById(R.id.tv_filters);
    target.mFiltersText = Utils.castView(view, R.id.tv_filters, "field 'mFiltersText'", TextView.class);
    if (view != null) {
      view2131296707 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFiltersClicked();
        }
      });
    }
    target.mNumFiltersText = Utils.findOptionalViewAsType(source, R.id.tv_num_filters, "field 'mNumFiltersText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainMetricTime = null;
    target.mErrorText = null;
    target.mFilters = null;
    target.mOptionsText = null;
    target.mFiltersText = null;
    target.mNumFiltersText = null;

    // Only views that were found got a listener, so only those are cleared.
    if (view2131296715 != null) {
      view2131296715.setOnClickListener(null);
      view2131296715 = null;
    }
    if (view2131296707 != null) {
      view2131296707.setOnClickListener(null);
      view2131296707 = null;
    }
  }
}
