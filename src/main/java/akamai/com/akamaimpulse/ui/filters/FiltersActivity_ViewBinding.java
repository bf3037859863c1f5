/*
 * Looks up the filters RecyclerView by id in the activity's layout and stores it on the activity;
 * unbind nulls it again and refuses a second call.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FiltersActivity_ViewBinding implements Unbinder {
  private FiltersActivity target;

  @UiThread
  public FiltersActivity_ViewBinding(FiltersActivity target) {
    // With no explicit source view, the search starts at the window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FiltersActivity_ViewBinding(FiltersActivity target, View source) {
    this.target = target;

    target.mFiltersRecycler = Utils.findRequiredViewAsType(source, R.id.rv_filters, "field 'mFiltersRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiltersRecycler = null;
  }
}
