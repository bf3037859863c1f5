/*
 * Wires the dimensions header row to its view holder. The constructor looks up the sort radio
 * group and three clickable views in the inflated row, stores the group on the holder, and routes
 * clicks to selectAll, sortAlphabet and sortVolume. The clickable views are kept in fields so
 * unbind can later remove their listeners and drop each reference, after which the binding cannot
 * be used again.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ceryle.radiorealbutton.RadioRealButtonGroup;

public class DimensionsRecyclerAdapter$DimensionsHeaderViewHolder_ViewBinding implements Unbinder {
  private DimensionsRecyclerAdapter.DimensionsHeaderViewHolder target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View view2131296318;

  private View view2131296603;

  private View view2131296604;

  @UiThread
  public DimensionsRecyclerAdapter$DimensionsHeaderViewHolder_ViewBinding(final DimensionsRecyclerAdapter.DimensionsHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent from source, so the
    // header layout must contain all four ids.
    target.mSortRadioGroup = Utils.findRequiredViewAsType(source, R.id.rrbg_sort, "field 'mSortRadioGroup'", RadioRealButtonGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_select_all, "method 'selectAll'");
    view2131296318 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.rrb_alphabet, "method 'sortAlphabet'");
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortAlphabet();
      }
    });
    view = Utils.findRequiredView(source, R.id.rrb_volume, "method 'sortVolume'");
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortVolume();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionsRecyclerAdapter.DimensionsHeaderViewHolder target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortRadioGroup = null;

    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
  }
}
