/*
 * Shows a list of values for one filter dimension, whose name arrives as the "title" intent extra,
 * and lets the user pick which ones to keep. The activity sets up the list and hands the work to
 * the injected presenter. The presenter calls back through the View methods with the loaded list,
 * a refresh request or an error. Going Up saves the selection for that title before the activity
 * closes with RESULT_OK.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.ui.base.BaseActivity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class DimensionsActivity extends BaseActivity implements DimensionsActivityContract.View {
    @BindView(R.id.rv_dimensions) RecyclerView mDimensionsRecycler;
    @BindView(R.id.tv_error) TextView mErrorText;
    DimensionsRecyclerAdapter mDimensionsAdapter;
    DividerItemDecoration mDimensionsDivider;
    LinearLayoutManager mDimensionsLinearManager;
    @Inject DimensionsPresenter<DimensionsActivityContract.View> mPresenter;
    @Inject  TsunamiAPIManager tsunamiAPIService;
    String title;
    ProgressDialog dialog;

    @Override
    protected void onStop() {
        // Pending network calls are disposed on every stop, and onResume asks for the dimensions
        // again while none are listed.
        mPresenter.disposeNetworkCalls();
        super.onStop();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dimensions);
        // Injection has to run before onAttach and every later use of mPresenter, because the
        // field is null until then.
        getAppComponent().inject(this);
        mPresenter.onAttach(this);
        // Binding has to follow setContentView so the views exist, and it has to precede the use
        // of mDimensionsRecycler below.
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The progress dialog is only created for titles whose values come from a network request.
        // Every dismiss call repeats this same canSort test, so dialog is never touched when it
        // was not created.
        if (mPresenter.canSort(title)) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Requesting Data");
            dialog.show();
        }

        // The title has to be set here, before onResume calls getDimensions, because that method
        // switches on it.
        mPresenter.setContext(this);
        mPresenter.setTitle(title);
        mDimensionsLinearManager = new LinearLayoutManager(this);
        mDimensionsDivider = new DividerItemDecoration(mDimensionsRecycler.getContext(), mDimensionsLinearManager.getOrientation());

        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider);
        mDimensionsDivider.setDrawable(divider);

        // The adapter gets the presenter so it can read and change the selection flags for each
        // row.
        mDimensionsAdapter = new DimensionsRecyclerAdapter(mPresenter, title);
        mDimensionsRecycler.setLayoutManager(mDimensionsLinearManager);
        mDimensionsRecycler.setHasFixedSize(false);
        mDimensionsRecycler.addItemDecoration(mDimensionsDivider);
        mDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The selection is stored under this screen's title before finishing, so the caller sees
        // it on RESULT_OK.
        if (id == android.R.id.home) {
            mPresenter.saveDimensions(title);
            setResult(RESULT_OK);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
     // Coming back after an error shows the list again, and getDimensions below retries the load.
     // A list already loaded is kept, with its checks, rather than loaded on top of itself.
     if (mErrorText.getVisibility() == android.view.View.VISIBLE) {
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 mDimensionsRecycler.setVisibility(android.view.View.VISIBLE);
                 mErrorText.setVisibility(android.view.View.GONE);
             }
         });
     }

     if (mDimensionsAdapter.getItemCount() == 0) {
         mPresenter.getDimensions();
     }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same test as onCreate, so the dialog is only dismissed for titles that
        // created it.
        if (mPresenter.canSort(title)) {
            dialog.dismiss();
        }
        mPresenter.onDetach();
    }

    @Override
    public int getRecyclerViewSize() {
        return mDimensionsAdapter.getItemCount();
    }

    @Override
    public void notifyRecyclerAdapter() {
        mDimensionsAdapter.notifyList();
    }

    @Override
    public void setDimensionsList(final ArrayList<String> dimensions) {
         // Presenter callbacks can arrive off the main thread, so the adapter is only changed on
         // the UI thread.
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (mPresenter.canSort(title)) {
                     dialog.dismiss();
                 }
                 // The rows go in before setSavedDimensions runs, because that call compares the
                 // flag count with the adapter's item count.
                 mDimensionsAdapter.addList(dimensions);
                 mPresenter.setSavedDimensions(title);
             }
         });
    }

    @Override
    public void showError() {
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (mPresenter.canSort(title)) {
                     dialog.dismiss();
                 }

                 // The list is hidden in favour of the error text. The onResume check on
                 // mErrorText reverses this.
                 mDimensionsRecycler.setVisibility(android.view.View.GONE);
                 mErrorText.setVisibility(android.view.View.VISIBLE);
             }
         });
    }
}
