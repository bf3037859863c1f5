/*
 * Binds a selectable options row. It finds the title and check views, and sends clicks on the
 * check icon and on the whole row to the holder's two handlers. It keeps references to both
 * clicked views so that unbind can remove their listeners and null the holder's fields. A second
 * unbind throws because the target is cleared on the first.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsRecyclerAdapter$OptionsViewHolder_ViewBinding implements Unbinder {
  private OptionsRecyclerAdapter.OptionsViewHolder target;

  private View selectOptionView;

  private View selectOptionsRowView;

  @UiThread
  public OptionsRecyclerAdapter$OptionsViewHolder_ViewBinding(
      final OptionsRecyclerAdapter.OptionsViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    // The check view is both cast into the mCheck field and used as a click target, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.ib_check, "field 'mCheck' and method 'onSelectOption'");
    target.mCheck = Utils.castView(view, R.id.ib_check, "field 'mCheck'", ImageView.class);
    selectOptionView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before its earlier click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOption();
      }
    });
    // The whole row is a second click target with no field, only a listener.
    view = Utils.findRequiredView(source, R.id.rl_row, "method 'onSelectOptionsRow'");
    selectOptionsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOptionsRow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionsRecyclerAdapter.OptionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mCheck = null;

    // Removes both listeners so the views no longer point back at the holder once the bindings are
    // cleared.
    selectOptionView.setOnClickListener(null);
    selectOptionView = null;
    selectOptionsRowView.setOnClickListener(null);
    selectOptionsRowView = null;
  }
}
