/*
 * Hosts the main screen, where a bottom navigation bar switches among summary, detail, alerts and
 * settings fragments by hiding and showing them in one container, while the support tab opens the
 * Intercom messenger instead. The injected MainPresenter is attached in onResume and detached in
 * onPause. It supplies the tenant label, checks the API token, and issues KPI requests whose
 * callbacks push data or errors into the detail and summary fragments. The isLoading and
 * detailPreviouslyShowed flags carry state across lifecycle calls and tab switches. Results from
 * the tenant picker, filter and options screens decide which reload reason is sent.
 */
package akamai.com.akamaimpulse.ui.main;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.custom.BottomNavigationViewHelper;
import akamai.com.akamaimpulse.data.interfaces.AppChangeRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.ItemHeightListener;
import akamai.com.akamaimpulse.data.interfaces.TenantNotificationCallback;
import akamai.com.akamaimpulse.data.interfaces.TimerMetricsRequestCompletedCallback;
import akamai.com.akamaimpulse.data.local.TenantDataService;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.ui.alerts.AlertsFragment;
import akamai.com.akamaimpulse.ui.apps.AppsActivity;
import akamai.com.akamaimpulse.ui.base.BaseActivity;
import akamai.com.akamaimpulse.ui.details.DetailFragment;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.settings.SettingsFragment;
import akamai.com.akamaimpulse.ui.summary.SummaryFragment;
import akamai.com.akamaimpulse.ui.support.SupportFragment;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiHelperFunctions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements MainActivityContract.View,
        AlertsFragment.onAlertsCalledListener, SettingsFragment.onSettingsCalledListener,
        TenantNotificationCallback {

    /**
     * Tapping this label opens the tenant picker; otherwise it shows the current tenant from
     * preferences.
     */
    @BindView(R.id.tv_domain) TextView mDomainText;
    @BindView(R.id.bn_summary) BottomNavigationView mBottomNav;
    @Inject MainPresenter<MainActivityContract.View> mPresenter;
    /**
     * Badge layout inflated into the alerts tab at creation; alertsBadge is the count text inside
     * it.
     */
    View datBadge;
    TextView alertsBadge;

    FragmentManager mManager;

    DetailFragment detailFragment;
    SummaryFragment summaryFragment;
    AlertsFragment alertsFragment;
    SettingsFragment settingsFragment;
    SupportFragment supportFragment;
    View alertsTab;
    /**
     * True at creation and after a filter result, so the next onResume starts a full initial load;
     * cleared by onResume and by a successful KPI callback.
     */
    boolean isLoading;
    boolean firstTimeOpening;
    Handler mHandler;
    /**
     * True between onResume and onPause; onClick ignores tenant notifications while it is false.
     */
    boolean isInFront;
    /**
     * Records whether detail, rather than summary, was showing when the user left the summary tab,
     * so that tab can restore the same fragment.
     */
    boolean detailPreviouslyShowed;
    /**
     * Request codes are matched in onActivityResult; of the three, only domainRequestCode is
     * started from this class.
     */
    int filterRequestCode = 999;
    int optionsRequestCode = 666;
    int domainRequestCode = 333;

    @OnClick(R.id.tv_domain)
    void selectTenants () {
        Intent intent = new Intent(this, AppsActivity.class);
        startActivityForResult(intent, domainRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(R.layout.activity_main);
        mManager = getSupportFragmentManager();
        // Injection must come before anything that touches mPresenter, and ButterKnife binding
        // must come before the lines that use mDomainText and mBottomNav.
        getAppComponent().inject(this);

        ButterKnife.bind(this);
        mDomainText.setText(getResources().getText(R.string.domainButton));
        // Registers this activity to receive tenant notifications through onClick.
        TenantDataService.setListener(this);
        // The navigation view's first child is its menu view, and that view's child at index 1 is
        // the alerts tab. Inflating with attachToRoot false and then adding the badge to the item
        // view places it inside that tab's own layout.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) mBottomNav.getChildAt(0);
        alertsTab = bottomNavigationMenuView.getChildAt(1);
        datBadge = LayoutInflater.from(this)
                .inflate(R.layout.alert_notification_badge, bottomNavigationMenuView, false);
        BottomNavigationItemView itemView = (BottomNavigationItemView) alertsTab;
        itemView.addView(datBadge);
        alertsBadge = datBadge.findViewById(R.id.alerts_badge);
        isLoading = true;
        BottomNavigationViewHelper.disableShiftMode(mBottomNav);
        mBottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_summary:
                        goToSummaryNavTab();
                        return true;
                    case R.id.action_alerts:
                        goToAlertsFragment();
                        return true;
                    case R.id.action_settings:
                        goToSettingsFragment();
                        return true;
                    // Returning false leaves the support item unselected, so the previously
                    // selected tab stays highlighted while the messenger is shown.
                    case R.id.action_support:
                        goToSupportFragment();
                        return false;
                }
                return false;
            }
        });
        firstTimeOpening = true;
        setupFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter must be attached before the token check, because that check calls back
        // into the view to open login.
        mPresenter.onAttach(this);
        isInFront = true;
        mPresenter.checkIfAPITokenIsNull();
        // Clears the shared loaded flag so the coming data is treated as not yet loaded.
        TsunamiHelperFunctions.setDataLoaded(false);
        // Refreshing the label here picks up a tenant chosen in the picker while this activity was
        // in the background.
        getTenant();
        if (isLoading) {
            loadData(DataModels.InvalidateReason.INITIALLOAD);
            reloadDataAtFragment();
        }
        // Only the first resume, or one following a filter result, reloads; later resumes keep the
        // existing data.
        isLoading = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // store the on-screen position of the bottom nav once the window is laid out
        int[] xy = new int[2];
        // Runs on every focus change, whether gained or lost. xy[1] is the nav bar's top edge as a
        // screen y coordinate. The detail and summary fragments then rerun their listener and
        // height setup.
        mBottomNav.getLocationOnScreen(xy);
        mPresenter.storeBottomNavHeight(xy[1]);
        detailFragment.setListener();
        summaryFragment.setHeight();
    }

    public void setAlerts(int count) {
        // Example: a count of 3 shows "3" on the alerts tab; a count of 0 or any negative count
        // hides the badge.
        if (count > 0) {
            alertsBadge.setVisibility(View.VISIBLE);
            alertsBadge.setText(Integer.toString(count));
        } else {
            alertsBadge.setVisibility(View.GONE);
        }
    }

    public void setupFragments() {
        summaryFragment = SummaryFragment.newInstance();
        detailFragment = DetailFragment.newInstance();
        alertsFragment = AlertsFragment.newInstance();
        settingsFragment = SettingsFragment.newInstance();
        supportFragment =  SupportFragment.newInstance();
        // Fragments are added once and later shown or hidden rather than replaced, so each keeps
        // its state across tab switches.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.fl_main, summaryFragment);
        transaction.add(R.id.fl_main, detailFragment);
        transaction.add(R.id.fl_main, alertsFragment);
        transaction.add(R.id.fl_main, settingsFragment);
        //we want to show the summary fragment and hide everything else
        transaction.show(summaryFragment);
        transaction.hide(detailFragment);
        transaction.hide(alertsFragment);
        transaction.hide(settingsFragment);
        transaction.hide(supportFragment);
        // commit schedules the transaction, so the fragments attach shortly after onCreate
        // returns, not at this line.
        transaction.commit();
    }

    /**
     * Passes the listener straight to the summary fragment, so setupFragments must already have
     * run.
     */
    public void setListener(ItemHeightListener listener) {
        summaryFragment.setItemHeightListener(listener);
    }

    public void loadData(final DataModels.InvalidateReason reason) {
        // The callback may run off the main thread, so all fragment updates are posted to the UI
        // thread.
        TimerMetricsRequestCompletedCallback callback = new TimerMetricsRequestCompletedCallback() {
                            @Override
                            public void onCompleted(ArrayList<KPIData> kpiData, final TsunamiErrors error) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success refreshes detail before summary and clears
                                        // isLoading. An error shows its message in both fragments
                                        // and leaves isLoading as it was.
                                        if (error == null) {
                                            if (detailFragment != null) {
                                                detailFragment.loadDetailData();
                                            }
                                            summaryFragment.setData();
                                            isLoading = false;
                                        }
                                        else {
                                            if (detailFragment != null) {
                                                detailFragment.showError(error.getMessage());
                                            }
                                            summaryFragment.showError(error.getMessage());
                                        }
                                    }
                                });
                            }
                        };

        // The presenter forwards the callback and reason to the API manager's KPI request.
        mPresenter.doneAuthenticating(callback, reason);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInFront = false;
        // Stops the summary's periodic refresh while the screen is hidden; the presenter is
        // detached afterwards so it stops addressing a paused view.
        summaryFragment.stopTimerForRefresh();
        mPresenter.onDetach();
    }

    public void reloadDataAtFragment() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads detail only when it is visible; otherwise it reloads summary, even
                    // if alerts or settings is on screen. Calling a fragment's onResume directly
                    // reruns its resume logic without a lifecycle change.
                    if (detailFragment != null && detailFragment.isVisible()) {
                        if (isLoading) {
                            detailFragment.switchToLoading();
                        }
                        detailFragment.onResume();
                    } else {
                        summaryFragment.setLoading(true);
                        summaryFragment.onResume();
                    }
                }
            });
    }

    /**
     * Replaces the reference that every navigation and reload method uses, so the new fragment is
     * the one shown and refreshed.
     */
    public void setDetailFragment (DetailFragment df) {
        detailFragment = df;
    }

    private void goToSummaryNavTab() {
        FragmentTransaction transaction = mManager.beginTransaction();
        // Only the entering fragment fades in; the exit animation is 0, meaning none.
        transaction.setCustomAnimations(R.anim.fade_in, 0);
        // At most one visible fragment is hidden, checked in this order.
        if (alertsFragment.isVisible()) {
            transaction.hide(alertsFragment);
        }
        else if (settingsFragment.isVisible()) {
            transaction.hide(settingsFragment);
        } else if (supportFragment.isVisible()) {
            transaction.hide(settingsFragment);
        }
        // Returns to detail if detail was the fragment the user left; otherwise shows summary.
        if (detailPreviouslyShowed) {
            transaction.show(detailFragment);
        } else {
            transaction.show(summaryFragment);
        }
        transaction.commit();
    }

    private void goToAlertsFragment() {
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, 0);
        // Saving whether summary or detail was visible lets the summary tab restore it later;
        // leaving alerts, settings or support does not change the flag.
        if (summaryFragment.isVisible()) {
            detailPreviouslyShowed = false;
            transaction.hide(summaryFragment);
        }
        else if (detailFragment.isVisible()) {
            detailPreviouslyShowed = true;
            transaction.hide(detailFragment);
        } else if (settingsFragment.isVisible()) {
            transaction.hide(settingsFragment);
        }
        else if (supportFragment.isVisible()) {
            transaction.hide(settingsFragment);
        }
        transaction.show(alertsFragment);
        transaction.commit();
    }

    /**
     * Same pattern as goToAlertsFragment, with settings as the fragment shown.
     */
    private void goToSettingsFragment() {
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, 0);
        if (summaryFragment.isVisible()) {
            detailPreviouslyShowed = false;
            transaction.hide(summaryFragment);
        }
        else if (detailFragment.isVisible()) {
            detailPreviouslyShowed = true;
            transaction.hide(detailFragment);
        }
        else if (alertsFragment.isVisible()) {
            transaction.hide(alertsFragment);
        } else if (supportFragment.isVisible()) {
            transaction.hide(supportFragment);
        }
        transaction.show(settingsFragment);
        transaction.commit();
    }

    /**
     * No fragment transaction happens, so the current fragment stays visible behind the messenger.
     */
    private void goToSupportFragment() {
        // Open Intercom
        Intercom.client().displayMessenger();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if this is our metric filter page being passed back then we want to get data with filters and do the loading page
        if (requestCode == filterRequestCode) {
            // This runs at once because onActivityResult is already on the main thread. Setting
            // isLoading afterwards makes the following onResume also call loadData and
            // reloadDataAtFragment.
            reloadDataAtFragment();
            isLoading = true;
        }
        // any result other than RESULT_OK means the user cancelled
        if (resultCode == RESULT_OK) {
            // Puts the visible fragment into its loading state before any request is sent; the
            // detail path also resets the shared loading and loaded flags.
            if (detailFragment != null && detailFragment.isVisible()) {
                TsunamiHelperFunctions.setDataLoading(false);
                TsunamiHelperFunctions.setDataLoaded(false);
                detailFragment.switchToLoading();
            } else {
                summaryFragment.setLoading(true);
            }
            // Trace: code 999 reloads here with DIMENSIONSFILTERCHANGE, and 333 takes the tenant
            // branch. Code 666 reaches the last branch, reloads with OPTIONCHANGE and then resets
            // both fragments to loading.
            if (requestCode == filterRequestCode) {
                loadData(DataModels.InvalidateReason.DIMENSIONSFILTERCHANGE);
            }

            else if (requestCode == domainRequestCode) {
                // A tenant change sends a request only when the helper reports that data is
                // needed; otherwise no request is made here.
                if (TsunamiHelperFunctions.isDataNeeded()) {
                    AppChangeRequestCallback callback = new AppChangeRequestCallback() {
                        @Override
                        public void onCompleted(ArrayList<KPIData> kpi, TsunamiErrors error) {
                            if (error == null) {
                                if (detailFragment != null) {
                                    detailFragment.loadDetailData();
                                }
                                summaryFragment.setData();
                            } else {
                                if (detailFragment != null) {
                                    detailFragment.showError(error.getMessage());
                                }
                                summaryFragment.showError(error.getMessage());
                            }
                        }
                    };
                    // The APPCHANGE request goes through requestData rather than the KPI path used
                    // by loadData.
                    mPresenter.requestData(callback, DataModels.InvalidateReason.APPCHANGE);
                }
            } else if (requestCode == optionsRequestCode || requestCode == filterRequestCode) {
                if (requestCode == optionsRequestCode) {
                    loadData(DataModels.InvalidateReason.OPTIONCHANGE);
                } else {
                    loadData(DataModels.InvalidateReason.DIMENSIONSFILTERCHANGE);
                }
                if (detailFragment != null && detailFragment.isVisible()) {
                    detailFragment.switchToLoading();
                    detailFragment.onResume();
                }
                summaryFragment.setLoading(true);
                summaryFragment.onResume();
            }
        } else {
            // A cancelled tenant pick turns off the summary's loading state; other cancelled
            // results change nothing.
            if (requestCode == domainRequestCode) {
                summaryFragment.setLoading(false);
            }
        }
    }

    @Override
    protected void onStop() {
        // Pending network tasks are cleared through the presenter before the activity stops.
        mPresenter.disposeNetworkCalls();
        super.onStop();
    }

    @Override
    public void getTenant() {
        // Shows the domain stored in preferences; onResume calls this each time the screen
        // returns.
        mDomainText.setText(mPresenter.getTenantPref());
    }

    @Override
    public void goToLogin() {
        // Used by the presenter when no API token is stored; this activity stays on the back stack
        // under login.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAlertsAdded(int alertsCount) {
        // Called by the alerts fragment with its current alert count.
        setAlerts(alertsCount);
    }

    @Override
    public void onSettingsChanged() {
        // Settings changes put the visible fragment into loading and then reload with the
        // dimensions-filter reason.
        if (detailFragment != null && detailFragment.isVisible()) {
            detailFragment.switchToLoading();
        } else {
            summaryFragment.setLoading(true);
        }
        loadData(DataModels.InvalidateReason.DIMENSIONSFILTERCHANGE);
    }

    @Override
    public void onClick(String domain, final String tag) {
        // Tenant notification handler. It does nothing unless the activity is in front, and it
        // posts its work to the UI thread. The label shows the tag argument, summary always
        // refreshes, and detail is told to set metrics even when it is hidden.
        if (isInFront) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDomainText.setText(tag);
                    if (detailFragment != null && detailFragment.isVisible()) {
                        detailFragment.switchToLoading();
                    }
                    summaryFragment.setLoading(true);
                    summaryFragment.refreshData();
                    detailFragment.setMetrics(true);
                }
            });
        }
    }

}
