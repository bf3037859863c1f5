package akamai.com.akamaimpulse.ui.alerts;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.dagger.component.AppComponent;
import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.ui.base.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * This class represents the Alerts fragment, which shows the list of alerts or an error message
 */
public class AlertsFragment extends BaseFragment implements AlertsFragmentContract.View{
    /**
     * Bound by ButterKnife in onCreateView, and only when an app component is available. These
     * stay null until then and are nulled again on unbind.
     */
    @BindView(R.id.rv_alerts) RecyclerView mAlerts;
    @BindView(R.id.tv_error) TextView mErrorText;
    @Inject AlertsPresenter<AlertsFragmentContract.View> mPresenter;

    AlertsRecyclerAdapter mAdapter;
    LinearLayoutManager mAlertsLayoutManager;
    DividerItemDecoration mAlertDivider;
    /**
     * Set in onAttach from the host context. It reports every alert count the presenter delivers.
     */
    onAlertsCalledListener mCallback;

    // Interface needed for the containing activity to listen for callbacks from this fragment
    public interface onAlertsCalledListener {
        void onAlertsAdded(int alertCount);
    }

    /**
     * Creates a new instance of the Alerts Fragment
     * @return The fragment so that it may be attached to a viewpager / adapter
     */
    public static AlertsFragment newInstance(){
        Bundle args = new Bundle();

        AlertsFragment fragment = new AlertsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host must implement onAlertsCalledListener. Otherwise attaching fails with a
        // ClassCastException that names the context.
        try {
            // Ensures that the context calling this fragment implements the proper listener
            mCallback = (onAlertsCalledListener)context;
        } catch(ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement this listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_alerts, container, false);
        AppComponent app = this.getAppComponent();

        // Injection, presenter attachment and view binding all happen only when an app component
        // exists. Without one, mPresenter and the bound views stay null.
        if(app != null){
            // This uses Dagger 2 to inject the presenter
            app.inject(this);
            // The presenter keeps this reference and calls setAlertsList or displayError on it
            // when a request completes.
            mPresenter.onAttach(this);
            this.setUnBinder(ButterKnife.bind(this, rootView));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Inits the RecyclerView and its adapter to show the alerts
        mAdapter = new AlertsRecyclerAdapter();

        // The divider reads this manager's orientation, so the manager has to be created before
        // the divider.
        mAlertsLayoutManager = new LinearLayoutManager(getContext());
        mAlerts.setLayoutManager(mAlertsLayoutManager);

        // Divider to throw between the rows
        mAlertDivider = new DividerItemDecoration(mAlerts.getContext(), mAlertsLayoutManager.getOrientation());

        mAlerts.setAdapter(mAdapter);
        mAlerts.addItemDecoration(mAlertDivider);
    }

    @Override
    public void onDestroyView(){
        // The presenter stops reporting to the views unbound here; onCreateView attaches it again.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Alerts are requested on every resume, not only the first time the fragment is shown.
        mPresenter.initAlerts();
    }

    @Override
    public void setAlertsList(final ArrayList<Alert> alerts){
        // The presenter's callback may arrive off the main thread, and views may only be changed
        // on the UI thread.
        this.getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list leaves the visibility unchanged. So when the presenter sends "No
                // alerts were found" followed by an empty list, the error stays visible and the
                // host is told 0.
                if(alerts.size() > 0 && mErrorText.getVisibility() == View.VISIBLE){
                    mErrorText.setVisibility(View.GONE);
                    mAlerts.setVisibility(View.VISIBLE);
                }

                // Callback to the containing activity with the alert count
                mCallback.onAlertsAdded(alerts.size());
                mAdapter.setList(alerts);
            }
        });
    }

    @Override
    public void displayError(final String error){
        // Posted to the UI thread for the same reason as setAlertsList. Both posts run in the
        // order they were made.
        this.getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show error message
                mAlerts.setVisibility(View.GONE);
                mErrorText.setVisibility(View.VISIBLE);
                mErrorText.setText(error);
            }
        });
    }

    @Override
    protected void setUp(View view) {

    }
}
