/*
 * Hosts the filters list screen. onCreate binds views, injects the presenter, and sets up a
 * divided vertical RecyclerView whose adapter talks to the presenter. Each resume re-injects and
 * reattaches the presenter and asks it to add filters, which arrive back through setList; each
 * pause saves filters and detaches. Choosing a dimension saves filters first, then opens
 * DimensionsActivity for a result with a title extra.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseActivity;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class FiltersActivity extends BaseActivity implements FiltersActivityContract.View {

  @Inject
  FiltersPresenter<FiltersActivityContract.View> mPresenter;

  @BindView(R.id.rv_filters) RecyclerView mFiltersRecycler;

  /**
   * Request code for DimensionsActivity, matched again in onActivityResult.
   */
  int datRequestCode = 2017;

  FiltersRecyclerAdapter mFiltersAdapter;
  DividerItemDecoration mFiltersDivider;
  LinearLayoutManager mFiltersLinearLayoutManager;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      if (requestCode == datRequestCode) {

      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filters);
    ButterKnife.bind(this);

    // Injection must come before onAttach and before the adapter is created, since both use
    // mPresenter.
    getAppComponent().inject(this);
    mPresenter.onAttach(FiltersActivity.this);
    mPresenter.setContext(this);
    mFiltersAdapter = new FiltersRecyclerAdapter(mPresenter, this);
    mFiltersLinearLayoutManager = new LinearLayoutManager(this);
    mFiltersRecycler.setLayoutManager(mFiltersLinearLayoutManager);
    mFiltersRecycler.setAdapter(mFiltersAdapter);
    mFiltersDivider = new DividerItemDecoration(mFiltersRecycler.getContext(),
        mFiltersLinearLayoutManager.getOrientation());
    mFiltersDivider.setDrawable(
        getResources().getDrawable(R.drawable.divider));
    mFiltersRecycler.addItemDecoration(mFiltersDivider);
    mFiltersRecycler.setContentDescription(getResources().getString(R.string.dimensionsFilterTable));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-injection and onAttach run on every resume, pairing with onDetach in onPause.
    getAppComponent().inject(this);
    mPresenter.onAttach(FiltersActivity.this);
    mPresenter.addFilters();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saving comes before onDetach, so selections are stored each time the screen leaves the
    // foreground.
    mPresenter.saveFilters();
    mPresenter.onDetach();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.apps_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.done) {
      // RESULT_OK tells the caller the user confirmed with the done item.
      setResult(RESULT_OK);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void goToDimensions(String title) {
    // Current selections are saved before the dimensions screen opens.
    mPresenter.saveFilters();
    Intent intent = new Intent(this, DimensionsActivity.class);
    intent.putExtra("title", title);
    startActivityForResult(intent, datRequestCode);
  }

  @Override public void setList(ArrayList<String> list) {
    mFiltersAdapter.addList(list);
  }
}
