/*
 * Binds an alert row holder by finding the row layout, title and switch by id and storing them in
 * the holder's fields. Switch clicks go to flipSwitchAlert through a debouncing listener. unbind
 * reverses this once, nulling the fields and removing the listener, and a second call throws.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsRecyclerAdapter$MPulseAlertViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerAdapter.MPulseAlertViewHolder target;

  /**
   * Keeps the switch view so unbind can detach its click listener after the holder fields are
   * cleared.
   */
  private View view2131296667;

  @UiThread
  public SettingsRecyclerAdapter$MPulseAlertViewHolder_ViewBinding(
      final SettingsRecyclerAdapter.MPulseAlertViewHolder target, View source) {
    this.target = target;

    View view;
    target.mConstraintLayoutRow = Utils.findRequiredViewAsType(source, R.id.cl_alerts_row, "field 'mConstraintLayoutRow'", ConstraintLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    // If the layout has no such view, this lookup throws, and the message names the quoted field
    // and method.
    view = Utils.findRequiredView(source, R.id.sw_switch, "field 'mSwitch' and method 'flipSwitchAlert'");
    target.mSwitch = Utils.castView(view, R.id.sw_switch, "field 'mSwitch'", Switch.class);
    view2131296667 = view;
    // A Switch toggles itself before its click listener runs, so flipSwitchAlert sees the new
    // checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flipSwitchAlert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsRecyclerAdapter.MPulseAlertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutRow = null;
    target.mTitleText = null;
    target.mSwitch = null;

    view2131296667.setOnClickListener(null);
    view2131296667 = null;
  }
}
