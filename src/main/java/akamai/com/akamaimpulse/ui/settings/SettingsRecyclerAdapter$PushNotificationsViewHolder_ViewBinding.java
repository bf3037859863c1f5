/*
 * Binds a push notification row holder by finding the title and switch by id and storing them in
 * the holder. Switch clicks go to flipSwitchPush through a debouncing listener. unbind clears both
 * fields and the listener once, and throws on a repeat call.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsRecyclerAdapter$PushNotificationsViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerAdapter.PushNotificationsViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the switch.
   */
  private View view2131296667;

  @UiThread
  public SettingsRecyclerAdapter$PushNotificationsViewHolder_ViewBinding(
      final SettingsRecyclerAdapter.PushNotificationsViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_switch, "field 'mSwitch' and method 'flipSwitchPush'");
    target.mSwitch = Utils.castView(view, R.id.sw_switch, "field 'mSwitch'", Switch.class);
    view2131296667 = view;
    // The Switch has already flipped when this listener runs, so flipSwitchPush reads the state
    // the user just chose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flipSwitchPush();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsRecyclerAdapter.PushNotificationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mSwitch = null;

    view2131296667.setOnClickListener(null);
    view2131296667 = null;
  }
}
