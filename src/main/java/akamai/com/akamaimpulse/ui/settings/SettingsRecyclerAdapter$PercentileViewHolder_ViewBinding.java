/*
 * Binds a percentile row holder by finding the title, the row layout and the check image by id.
 * Clicks on the row and on the check image are wired to two holder methods, and both of them
 * select that row's percentile. unbind runs once, clearing the three fields and detaching both
 * listeners, and throws if it is called again.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsRecyclerAdapter$PercentileViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerAdapter.PercentileViewHolder target;

  /**
   * The row layout view is kept so unbind can detach its listener.
   */
  private View view2131296601;

  /**
   * The check image view is kept for the same reason.
   */
  private View view2131296445;

  @UiThread
  public SettingsRecyclerAdapter$PercentileViewHolder_ViewBinding(
      final SettingsRecyclerAdapter.PercentileViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    // The row and the check image both end in modifySelected with the holder's adapter position,
    // so a tap on either one selects the same row.
    view = Utils.findRequiredView(source, R.id.rl_row, "field 'mRow' and method 'onSelectOptionsRow'");
    target.mRow = Utils.castView(view, R.id.rl_row, "field 'mRow'", ConstraintLayout.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOptionsRow();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_check, "field 'mCheck' and method 'onSelectOption'");
    target.mCheck = Utils.castView(view, R.id.ib_check, "field 'mCheck'", ImageView.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOption();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsRecyclerAdapter.PercentileViewHolder target = this.target;
    // This guard stops a double unbind from nulling fields on a holder that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mRow = null;
    target.mCheck = null;

    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
  }
}
