/*
 * Shows the duration options screen as a single-choice list in a RecyclerView, drawn with a custom
 * divider. The injected presenter holds the choice, and the adapter reads it and reports taps back
 * to it. The done menu item saves the choice only when it differs from the stored one and reports
 * RESULT_OK before closing. Most view callbacks required by the contract are empty here.
 */
package akamai.com.akamaimpulse.ui.options;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.ui.base.BaseActivity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class OptionsActivity extends BaseActivity implements OptionsActivityContract.View{

    @Inject
    OptionsPresenter<OptionsActivityContract.View> mPresenter;

    @BindView(R.id.rv_options)
    RecyclerView mDurationRecycler;

    OptionsRecyclerAdapter mDurationAdapter;
    LinearLayoutManager mDurationLinearManager;
    DividerItemDecoration mDurationDivider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        // Injection has to run before onAttach on the next lines, since mPresenter stays null
        // until the component fills it.
        getAppComponent().inject(this);
        // Binding fills mDurationRecycler, which the divider and adapter setup below read, so it
        // must precede them.
        ButterKnife.bind(this);
        mPresenter.onAttach(this);

        mDurationLinearManager = new LinearLayoutManager(this);

        // Set divider(custom drawable)
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider);
        // The divider takes the layout manager's orientation (vertical by default), so the line is
        // drawn between rows.
        mDurationDivider = new DividerItemDecoration(mDurationRecycler.getContext(),
                mDurationLinearManager.getOrientation());
        mDurationDivider.setDrawable(dividerDrawable);

        mDurationRecycler.setLayoutManager(mDurationLinearManager);
        mDurationRecycler.addItemDecoration(mDurationDivider);

        // The adapter copies the presenter's duration list once at construction and keeps the
        // presenter to read and change the selection.
        mDurationAdapter = new OptionsRecyclerAdapter(mPresenter, DataModels.FilterType.DURATION);

        mDurationRecycler.setAdapter(mDurationAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apps_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.done:
                // If the user ends on the label that was stored when the screen opened, nothing is
                // saved and the activity finishes without setting a result.
                if (mPresenter.getDurationChanged()) {
                    mPresenter.saveDuration();
                    setResult(Activity.RESULT_OK);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public boolean isNetworkConnected() {
        // Always reports no connection on this screen.
        return false;
    }

    @Override
    public void onError(String message) {}

    @Override
    public void onError(int resId) {}

    @Override
    public void showMessage(String message) {}

    @Override
    public void showMessage(int resId) {}

    @Override
    public void openActivityOnTokenExpire() {}

    /**
     * The presenter is detached whenever the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onDetach();
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void dismissDialog() {

    }
}
