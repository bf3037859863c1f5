/*
 * Binds the tenant recycler into TenantsActivity and later releases it. The one-argument
 * constructor searches the window's decor view, and unbind clears the field.
 */
package akamai.com.akamaimpulse.ui.tenants;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TenantsActivity_ViewBinding implements Unbinder {
    private TenantsActivity target;

    @UiThread
    public TenantsActivity_ViewBinding(TenantsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TenantsActivity_ViewBinding(TenantsActivity target, View source) {
        this.target = target;

        // This is a required lookup, so a layout without rv_tenants fails here instead of leaving
        // the field null.
        target.mTenantsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_tenants, "field 'mTenantsRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TenantsActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTenantsRecycler = null;
    }
}
