package akamai.com.akamaimpulse.ui.apps;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseActivity;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnonex.mpulse.android.aspects.ActivityAspects;

import java.util.ArrayList;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Activity used to allow the user to select their desired app
 * which is then used for query data from the mPulse API.
 */
public class AppsActivity extends BaseActivity implements AppsActivityContract.View {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  @BindView(R.id.rv_apps) RecyclerView mAppsRecycler;
  @BindView(R.id.cl_tenant_select) ConstraintLayout mTenantSelect;
  @BindView(R.id.ll_tenant) LinearLayout mTenantRelative;
  @BindView(R.id.tv_tenant_name) TextView mTenantTitle;
  @BindView(R.id.tv_apps_title) TextView mAppsText;

  ProgressDialog dialog;
  /**
   * Request code for the tenant picker; onActivityResult acts only when the returned code matches
   * it.
   */
  int tenantRequestCode = 707;

  @Inject
  AppsPresenter<AppsActivityContract.View> mPresenter;

  AppsRecyclerAdapter mRecyclerAdapter;
  LinearLayoutManager mLinearLayoutManager;
  DividerItemDecoration mDividerDecoration;

  static {
    ajc$preClinit();
  }

  // Prepares the join point used to trace onCreate with the mPulse activity aspect.
  private static void ajc$preClinit() {
    Factory factory = new Factory("AppsActivity.java", AppsActivity.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onCreate", "akamai.com.akamaimpulse.ui.apps.AppsActivity",
            "android.os.Bundle", "savedInstanceState", "", "void"), 78);
  }

  @OnClick(R.id.cl_tenant_select) public void goToTenants() {
    startActivityForResult(new Intent(this, TenantsActivity.class), tenantRequestCode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_apps);
      ButterKnife.bind(this);
      // Injection must come before the onAttach call below, because mPresenter is unset until
      // then.
      getAppComponent().inject(this);

      // Attached early so the app-name callback started by setApps at the end of onCreate can
      // reach this view.
      mPresenter.onAttach(this);

      //Declares CD For Tenant Button
      mTenantSelect.setContentDescription(getResources().getString(R.string.tenantButton));

      // The dialog stays up until addApps dismisses it on the UI thread.
      dialog = new ProgressDialog(this);
      dialog.setMessage("Requesting Data"); // Setting Message
      //Display progress dialog.
      if (!dialog.isShowing()) dialog.show(); // Display Progress Dialog

      //Create and add divider decoration to Recycler.
      mLinearLayoutManager = new LinearLayoutManager(this);
      Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider);
      // Uses the layout manager's orientation, vertical by default, so the dividers fall between
      // rows.
      mDividerDecoration = new DividerItemDecoration(mAppsRecycler.getContext(),
          mLinearLayoutManager.getOrientation());
      mDividerDecoration.setDrawable(drawable);
      mAppsRecycler.setLayoutManager(mLinearLayoutManager);

      //Create and add the adapter to the recycler.
      mRecyclerAdapter = new AppsRecyclerAdapter(mPresenter);
      mAppsRecycler.setAdapter(mRecyclerAdapter);
      mAppsRecycler.addItemDecoration(mDividerDecoration);

      //Get apps from mPulse.
      mPresenter.setApps();
    } finally {
      ActivityAspects.aspectOf().ajc$after$com_dalnonex_mpulse_android_aspects_ActivityAspects$1$6664750c(point);
    }
  }

  /**
   * While paused the presenter holds no view, so callbacks that check for null skip the UI.
   */
  @Override protected void onPause() {
    super.onPause();
    //Detach from apps activity contract.
    mPresenter.onDetach();
  }

  /**
   * Reattach first, because setTenant may call back into setUpTenantSelect, which needs the view.
   */
  @Override protected void onResume() {
    super.onResume();
    //Reattach Apps Actitivity contract.
    mPresenter.onAttach(this);
    //Configure Tenant Select Interface
    mPresenter.setTenant();
    //Set Current Tenant from data.
    mTenantTitle.setText(mPresenter.getTenant());
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.apps_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Done hands off to the presenter, which finishes the activity only when it has apps.
    if (item.getItemId() == R.id.done) {
      mPresenter.saveAppSelection();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // onActivityResult runs before onResume, so the presenter is reattached here explicitly. A
    // cancel or any other request code goes straight to super.
    if (resultCode == RESULT_OK && requestCode == tenantRequestCode) {
      //Attach to Apps Activity Contract again and Check For Tenant Changes
      mPresenter.onAttach(this);
      mPresenter.checkIfTenantHasChanged();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Configures the view that is used to allow the user to swap between their tenants.
   * Set to visible as the presenter will check whether or not the user actually should view it.
   * This hidden by default so that when it is not needed the
   * activity will not show it.
   */
  @Override
  public void setUpTenantSelect() {
    //Set Tenant
    mTenantTitle.setText(mPresenter.getTenant());
    //Show Tenant Section
    mTenantSelect.setVisibility(View.VISIBLE);
    mTenantRelative.setVisibility(View.VISIBLE);
    mTenantTitle.setVisibility(View.VISIBLE);
    //Show Title
    mAppsText.setVisibility(View.VISIBLE);
  }


  @Override public void addApps(final ArrayList<String> apps) {
    // Dismissing the dialog and updating the adapter are posted to the UI thread, because
    // presenter callbacks may arrive on another thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        dialog.dismiss();
        mRecyclerAdapter.setAppsList(apps);
      }
    });
  }

  /**
   * Without a change the caller gets the default result, RESULT_CANCELED.
   */
  @Override public void exitApps(boolean appChanged) {
    //If App Changed, report an OK result to the caller
    if (appChanged) {
      setResult(RESULT_OK);
    }
    //Finish the Activity
    finish();
  }

  /**
   * Clears pending service work on every stop, including when the tenant picker covers this
   * screen.
   */
  @Override
  protected void onStop() {
    //Dispose pending service tasks.
    mPresenter.disposeTasks();
    super.onStop();
  }

  /**
   * The null check covers calls that arrive before onCreate has created the dialog.
   */
  @Override
  public void showDialog() {
    if (dialog != null) {
      dialog.show();
    }
  }

  @Override public void clearList() {
    mRecyclerAdapter.clearList();
  }
}
