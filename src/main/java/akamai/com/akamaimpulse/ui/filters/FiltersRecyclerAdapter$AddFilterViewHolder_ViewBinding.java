/*
 * Connects an AddFilterViewHolder to its inflated row: the constructor finds tv_add_filter, stores
 * it in the holder's mAddFilterText and sends its clicks to goToDimensions, and unbind undoes
 * both. The constructor always runs first, and unbind may run only once for each binding.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FiltersRecyclerAdapter$AddFilterViewHolder_ViewBinding implements Unbinder {
  private FiltersRecyclerAdapter.AddFilterViewHolder target;

  /**
   * Kept only so unbind can detach the click listener after the holder's field has been cleared.
   */
  private View view2131296698;

  @UiThread
  public FiltersRecyclerAdapter$AddFilterViewHolder_ViewBinding(
      final FiltersRecyclerAdapter.AddFilterViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_filter, "field 'mAddFilterText' and method 'goToDimensions'");
    target.mAddFilterText = Utils.castView(view, R.id.tv_add_filter, "field 'mAddFilterText'", TextView.class);
    view2131296698 = view;
    // DebouncingOnClickListener ignores repeat clicks that come too quickly, so a fast double tap
    // calls goToDimensions once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToDimensions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersRecyclerAdapter.AddFilterViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddFilterText = null;

    view2131296698.setOnClickListener(null);
    view2131296698 = null;
  }
}
