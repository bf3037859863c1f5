/*
 * Looks up the fragment's alert list and error text views in an inflated layout and writes them
 * into its fields, then clears those fields on unbind.
 */
package akamai.com.akamaimpulse.ui.alerts;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * This class is the view binding for the AlertsFragment class which is automatically generated
 * by ButterKnife
 */
public class AlertsFragment_ViewBinding implements Unbinder {
  private AlertsFragment target;

  @UiThread
  public AlertsFragment_ViewBinding(AlertsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mAlerts = Utils.findRequiredViewAsType(source, R.id.rv_alerts, "field 'mAlerts'", RecyclerView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertsFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlerts = null;
    target.mErrorText = null;
  }
}
