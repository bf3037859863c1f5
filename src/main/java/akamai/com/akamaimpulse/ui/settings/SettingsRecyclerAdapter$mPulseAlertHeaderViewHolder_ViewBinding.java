/*
 * Binds the alert section header holder by finding the title, switch and arrow and attaching
 * debouncing click listeners to the switch, the arrow and the whole header layout. Those listeners
 * call flipSwitchHeader, toggleAlerts and toggleAlertsRows. The header layout is looked up only
 * for its listener and is never stored in the holder. unbind runs once, nulling the three fields
 * and detaching all three listeners, and a repeat call throws.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsRecyclerAdapter$mPulseAlertHeaderViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerAdapter.mPulseAlertHeaderViewHolder target;

  /**
   * The switch, arrow and header layout views are kept so unbind can remove the listener from each
   * of them.
   */
  private View view2131296667;

  private View view2131296518;

  private View view2131296341;

  @UiThread
  public SettingsRecyclerAdapter$mPulseAlertHeaderViewHolder_ViewBinding(
      final SettingsRecyclerAdapter.mPulseAlertHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_switch, "field 'mSwitch' and method 'flipSwitchHeader'");
    target.mSwitch = Utils.castView(view, R.id.sw_switch, "field 'mSwitch'", Switch.class);
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flipSwitchHeader();
      }
    });
    // Arrow taps and header taps both lead to hideShowAlertsToggle under the same condition.
    view = Utils.findRequiredView(source, R.id.iv_show_hide, "field 'mArrow' and method 'toggleAlerts'");
    target.mArrow = Utils.castView(view, R.id.iv_show_hide, "field 'mArrow'", ImageView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAlerts();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_header, "method 'toggleAlertsRows'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAlertsRows();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsRecyclerAdapter.mPulseAlertHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mSwitch = null;
    target.mArrow = null;

    // Each stored view loses its listener here, so the row can no longer call into the holder
    // whose fields were just cleared.
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
