/*
 * Stores SettingsFragment's rv_percentile RecyclerView in mPercentileRecycler. unbind clears that
 * field and its own reference to the fragment.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds SettingsFragment's percentile list. unbind reverses this, and may be called only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // The view is required, so a layout without rv_percentile fails at bind time.
    target.mPercentileRecycler = Utils.findRequiredViewAsType(source, R.id.rv_percentile, "field 'mPercentileRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.mPercentileRecycler = null;
  }
}
