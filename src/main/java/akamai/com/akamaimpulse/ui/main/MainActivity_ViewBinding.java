/*
 * Binds MainActivity's views and click handler. The constructor looks up the bottom navigation and
 * the tenant label in the given root, failing if either is missing or of the wrong type, and wires
 * label taps to selectTenants. unbind clears those fields and the listener, and may run only once.
 */
package akamai.com.akamaimpulse.ui.main;

import akamai.com.akamaimpulse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tenantDomainView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mBottomNav = Utils.findRequiredViewAsType(source, R.id.bn_summary, "field 'mBottomNav'", BottomNavigationView.class);
    view = Utils.findRequiredView(source, R.id.tv_domain, "field 'mDomainText' and method 'selectTenants'");
    target.mDomainText = Utils.castView(view, R.id.tv_domain, "field 'mDomainText'", TextView.class);
    tenantDomainView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap opens the picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTenants();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNav = null;
    target.mDomainText = null;

    tenantDomainView.setOnClickListener(null);
    tenantDomainView = null;
  }
}
