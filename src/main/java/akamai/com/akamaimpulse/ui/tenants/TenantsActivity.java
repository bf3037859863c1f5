/*
 * Screen that lists tenant names and lets the user pick one. The injected presenter fetches the
 * names and pushes them back through setTenants, which hands them to the adapter, and the search
 * box sends each text change to the presenter for filtering. The presenter is attached in onCreate
 * and onResume and detached in onPause, so results that arrive while the screen is paused are not
 * delivered to it. A pick makes the presenter call exitTenants, which returns RESULT_OK.
 */
package akamai.com.akamaimpulse.ui.tenants;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class TenantsActivity extends BaseActivity implements TenantsActivityContract.View {

    @Inject
    TenantsPresenter<TenantsActivityContract.View> mPresenter;

    @BindView(R.id.rv_tenants)
    RecyclerView mTenantsRecycler;

    LinearLayoutManager mTenantsLinearManager;
    DividerItemDecoration mTenantsDivider;
    TenantsRecyclerAdapter mTenantsAdapter;

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the recycler in it.
        // Injection must run before onAttach, which uses the injected presenter.
        setContentView(R.layout.activity_tenants);
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        mPresenter.onAttach(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mTenantsLinearManager = new LinearLayoutManager(this);
        mTenantsRecycler.setLayoutManager(mTenantsLinearManager);
        mTenantsDivider = new DividerItemDecoration(mTenantsRecycler.getContext(),
                mTenantsLinearManager.getOrientation());
        // The adapter keeps the presenter so it can ask which tenant is selected and save a pick.
        mTenantsAdapter = new TenantsRecyclerAdapter(mPresenter);
        mTenantsRecycler.addItemDecoration(mTenantsDivider);
        mTenantsRecycler.setAdapter(mTenantsAdapter);

        // Created here but shown only by onResume while a fetch is pending; setTenants dismisses
        // it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Requesting Data");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen without a pick, so no result is set.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tenants_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, because filtering already ran on each text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mPresenter.filterTenantsList(newText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setTenants(final List<String> tenants) {
        // Posted to the UI thread so that the dialog and the adapter are touched there, whatever
        // thread delivers the names.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                mTenantsAdapter.setList(tenants);
            }
        });
    }

    @Override
    public void exitTenants() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattached first, so the request below and the search box reach this view again.
        mPresenter.onAttach(this);
        // Fetches only when fewer than two rows are shown. For example, after a filter leaves one
        // row, resuming asks again, and the presenter's reply shows its current list, which closes
        // the dialog.
        if(mTenantsAdapter.getItemCount() < 2) {
            dialog.show();
            mPresenter.getTenants();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onDetach();
    }

    @Override
    protected void onStop() {
        // Pending data and repository tasks are cleared before the superclass stop runs, unless a
        // pick finished this screen: then they are the tenant switch the apps screen has started.
        if (!isFinishing()) {
            mPresenter.disposeTasks();
        }
        super.onStop();
    }
}
