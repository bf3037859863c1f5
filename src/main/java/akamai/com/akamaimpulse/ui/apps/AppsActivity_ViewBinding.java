/*
 * Binds AppsActivity's annotated view fields to views in its layout and routes tenant selector
 * clicks to goToTenants; unbind undoes both. Every lookup is required, so binding must follow
 * setContentView.
 */
package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppsActivity_ViewBinding implements Unbinder {
  private AppsActivity target;

  /**
   * Keeps the tenant selector view so unbind can still remove its click listener after the
   * activity's fields are nulled.
   */
  private View view2131296345;

  @UiThread
  public AppsActivity_ViewBinding(AppsActivity target) {
    // With no source view given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppsActivity_ViewBinding(final AppsActivity target, View source) {
    this.target = target;

    View view;
    target.mAppsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'mAppsRecycler'", RecyclerView.class);
    // One lookup serves both the field and the click method, so the description names both in the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.cl_tenant_select, "field 'mTenantSelect' and method 'goToTenants'");
    target.mTenantSelect = Utils.castView(view, R.id.cl_tenant_select, "field 'mTenantSelect'", ConstraintLayout.class);
    view2131296345 = view;
    // The debouncing listener drops clicks arriving in quick succession, so a double tap opens
    // TenantsActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToTenants();
      }
    });
    target.mTenantRelative = Utils.findRequiredViewAsType(source, R.id.ll_tenant, "field 'mTenantRelative'", LinearLayout.class);
    target.mTenantTitle = Utils.findRequiredViewAsType(source, R.id.tv_tenant_name, "field 'mTenantTitle'", TextView.class);
    target.mAppsText = Utils.findRequiredViewAsType(source, R.id.tv_apps_title, "field 'mAppsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppsActivity target = this.target;
    // Nulling target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppsRecycler = null;
    target.mTenantSelect = null;
    target.mTenantRelative = null;
    target.mTenantTitle = null;
    target.mAppsText = null;

    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
