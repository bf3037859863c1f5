/*
 * Runs the token login. login stores the token, then doLogin signs in through the data service
 * and, on success, picks live, demo or test services, settles the multi-tenant setting, saves
 * preferences and calls initializeTenant. initializeTenant reuses the stored tenant or asks the
 * repository for the user's, registers the user with Intercom and stores the app name. Its
 * callback becomes hideLoading on error or goToMainActivity on success. The view is held only
 * between onAttach and onDetach, so each view call checks for null. getRepoService must be set in
 * doLogin before checkMultiTenant or initializeTenant use it.
 */
package akamai.com.akamaimpulse.ui.login;

import akamai.com.akamaimpulse.data.dataservice.DemoDataService;
import akamai.com.akamaimpulse.data.dataservice.TestDataService;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.AppRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.InitializeTenantCompletionCallback;
import akamai.com.akamaimpulse.data.interfaces.TenantNamesRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.UserTenantCompletionCallback;
import akamai.com.akamaimpulse.data.interfaces.mPulseLoginCompletionCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.UserInfo;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.DemoRepositoryService;
import akamai.com.akamaimpulse.data.repository.TestRepositoryService;
import akamai.com.akamaimpulse.data.repository.mPulseRepositoryService;
import akamai.com.akamaimpulse.util.RepositoryError;
import akamai.com.akamaimpulse.util.TsunamiErrors;
import akamai.com.akamaimpulse.util.TsunamiMPulse;
import akamai.com.akamaimpulse.util.TsunamiNotifier;
import akamai.com.akamaimpulse.util.mvp.BasePresenter;

import android.content.Context;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;

import javax.inject.Inject;

public class LoginPresenter<V extends LoginActivityContract.View> extends BasePresenter<V> implements LoginActivityContract.Presenter<V>{

    /**
     * Replies can arrive after onDetach has cleared this, which is why every use checks for null
     * first.
     */
    private LoginActivityContract.View mView;
    TsunamiAPIManager mService;
    TsunamiPrefsManager mPrefs;
    ApplicationContext mContext;
    /**
     * Set in login and read later inside doLogin's callback to decide whether the stored
     * multi-tenant flag can be reused.
     */
    boolean sameUser;
    TsunamiNotifier mNotifier;

    @Inject
    public LoginPresenter(TsunamiAPIManager mService, TsunamiPrefsManager mPrefs, ApplicationContext mContext, TsunamiNotifier mNotifier) {
        this .mService = mService;
        this.mPrefs = mPrefs;
        this.mContext = mContext;
        this.mNotifier = mNotifier;
    }

    @Override
    public void login(final String apiToken, final Context context) {

        // Tokens the service classes as test tokens log in without the loading panel.
        if(!mService.isTestToken(apiToken) && mView != null) {
            mView.showLoading();
        }

        // we need to store and set the data the context and service need
        mService.storeToken(apiToken);
        mContext.setFiltersSettings(mPrefs); // grabs the preferences from the device

        // if the user logs in via the same token (and hasn't cleared app data)
        // we don't have to do certain things again
         sameUser = false;
        // Example: stored token "abc" and entered "abc" log in with the stored tenant; any other
        // token, test or not, logs in with a null tenant, so initializeTenant has to look the
        // tenant up.
        sameUser = apiToken.equals(mPrefs.getApiToken());
        if (sameUser) {
            doLogin(apiToken, mPrefs.getTenant(), context);
        }
        else {
            if(!mService.isTestToken(apiToken)) {
                doLogin(apiToken, null, context);
            }
            else {
                doLogin(apiToken, null, context);
            }
        }
    }

    public void doLogin(final String apiToken, final String tenantParams, final Context context) {
        // tracking that they're going to login before we attempt
        mService.trackLogin();

        // Everything below runs in the completion callback, which may come after the screen has
        // paused.
        mPulseDataService.mPulseLogin(apiToken, tenantParams, new mPulseLoginCompletionCallback() {
            @Override
            public void onCompleted(String mPulseAPIToken, TsunamiErrors error) {
                // A null returned token counts as failure whatever the error argument holds, and
                // only hides the loading panel.
                if(mPulseAPIToken != null) {
                    // storing the token
                    mService.storeToken(mPulseAPIToken);
                    mContext.setToken(mPulseAPIToken);
                    mContext.setAPIToken(apiToken);

                    // Selection rule: a non-test login token gets the live repository; for a test
                    // token, a returned token equal to "DEMO_API_TOKEN" gets the demo repository
                    // and any other gets the test one. The data services below follow the same
                    // rule, checking the returned token, not the entered one.
                    if(!mService.isTestToken(apiToken)) {
                        mService.setRepositoryService(new mPulseRepositoryService(mPrefs));
                    } else {
                        if(mPulseAPIToken.equals("DEMO_API_TOKEN")) {
                            mService.setRepositoryService(new DemoRepositoryService(mPrefs));
                        } else {
                            mService.setRepositoryService(new TestRepositoryService(mPrefs));
                        }
                    }

                    // The context gets the same repository instance as the service, so both read
                    // from one source; the repository must be set before this line.
                    mContext.setRepositoryService(mService.getRepoService());
                    mService.setAppContext(mContext);
                    if(!mService.isTestToken(apiToken))
                    {
                        // only set the mPulseDataService if they are not testing, and in case they switch
                        mService.setDataService(new mPulseDataService(mContext, context));
                    } else {
                        // set the demo or test data service if they are logging in with a test token
                        if(mPulseAPIToken.equals("DEMO_API_TOKEN")) {
                            mService.setDataService(new DemoDataService(mContext, context));
                        } else {
                            mService.setDataService(new TestDataService(mContext, context));
                        }
                    }

                    // checking if multi tenancy to set the api settings
                    // if the last tenant/UserToken is the same as current we don't have to do this again
                    if(sameUser && mPrefs.getMultiTenant() && apiToken.length() != 3) {
                        mService.setMultiTenant(mPrefs.getMultiTenant());
                    }
                    else {
                        checkMultiTenant();
                    }
                    // setting the preferences for the apiToken and the tenant if there is one
                    mPrefs.setApiToken(apiToken);
                    mPrefs.setTenantFilter(tenantParams);

                    // tracking an event
                    if(mService.isTestToken(apiToken)) {
                        mService.trackEvent(TsunamiMPulse.mPulseEvent.DemoDataRequest);
                    }
                    else {
                        mService.trackEvent(TsunamiMPulse.mPulseEvent.TenantLogin);
                    }

                    // A tenant or app error only hides the loading panel and leaves the user on
                    // the login screen; success opens the main screen.
                    initializeTenant(tenantParams, new InitializeTenantCompletionCallback()
                    {
                        @Override
                        public void onComplete(TsunamiErrors error)
                        {
                            if (error != null) {
                                if (mView != null) {
                                    mView.hideLoading();
                                }
                            }
                            else {
                                if (mView != null) {
                                    mView.goToMainActivity();
                                }
                            }
                        }
                    });
                } else {
                    // there was an error on login
                    if (mView != null) {
                        mView.hideLoading();
                    }
                }
            }
        });
    }

    @Override
    public void checkMultiTenant() {
        // Example: ["a", "b"] turns multi-tenant on and ["a"] turns it off. The error check runs
        // last, so an error turns it off even when names came back. Null names with no error leave
        // both settings unchanged.
        mService.getRepoService().tenantNamesRequest(new TenantNamesRequestCallback() {
            @Override
            public void onCompleted(ArrayList<String> tenantNames, TsunamiErrors error) {
                if(tenantNames != null) {
                    // if we get more than one tenant, we know its a multi tenant user and turns on the setting
                    if(tenantNames.size() > 1) {
                        //turns it on
                        mService.setMultiTenant(true);
                        mPrefs.setMultiTenant(true);
                    }

                    else {
                        //sets it to off in case they changed the api token
                        mService.setMultiTenant(false);
                        mPrefs.setMultiTenant(false);
                    }
                }
                if(error != null) {
                    // default on error is off
                    mService.setMultiTenant(false);
                    mPrefs.setMultiTenant(false);
                }
            }
        });
    }


    // grabs the token to display it back in the UI
    @Override
    public String getTokenForEdit() {
        // Reads the last stored mPulse token rather than the token kept by setApiToken.
        return mPrefs.getLastMpulseApiToken();
    }

    // initializes the token's tenant and loads its app
    @Override
    public void initializeTenant(final String tenant, final InitializeTenantCompletionCallback callback) {
        // == compares references, so this branch runs only for a non-null tenant that is the same
        // String object getTenant returns, as when login passes the stored tenant straight
        // through. That branch skips the user lookup and registers from the stored name.
        if(tenant == mPrefs.getTenant() && tenant != null) {
            initializeUser(null);
            mService.getRepoService().appRequest(new AppRequestCallback() {
                @Override
                public void onCompleted(App app, TsunamiErrors error) {
                    if(error != null){
                        // Same rule in both branches: an error is passed on; an app stores its
                        // name as the domain filter and reports success; neither reports
                        // APP_NOT_FOUND.
                        callback.onComplete(error);
                    }
                    else if(app != null){
                        mPrefs.setDomainFilter(app.getName());
                        callback.onComplete(null);
                    }
                    else {
                        callback.onComplete(new RepositoryError(TsunamiErrors.ErrorEnum.APP_NOT_FOUND, "Data Not Found"));
                    }
                }
            });
        }
        else {
            // The requested tenant is set as the filter first, then replaced below by the tenant
            // the repository returns.
            mPrefs.setTenantFilter(tenant);
            // Uses the context's token, which doLogin has just set to the token returned by the
            // sign-in.
            mService.getRepoService().userTenantRequest(mContext.getToken(), new UserTenantCompletionCallback()
            {
                @Override
                public void onComplete(UserInfo user, TsunamiErrors error) {
                    if (error != null) {
                        callback.onComplete(error);
                    }
                    else if(user.getTenant() != null) {
                        initializeUser(user);
                        // Only a login without a tenant stores the found tenant as the user's
                        // tenant and hands it to the service; the filter is updated in both cases.
                        if(tenant == null) {
                            mPrefs.setTenant(user.getTenant());
                            mService.setTenantName(user.getTenant());
                        }
                        mPrefs.setTenantFilter(user.getTenant());
                        mService.getRepoService().appRequest(new AppRequestCallback() {
                            @Override
                            public void onCompleted(App app, TsunamiErrors appError) {
                                if(appError != null){
                                    callback.onComplete(appError);
                                }
                                else if(app != null){
                                    mPrefs.setDomainFilter(app.getName());
                                    callback.onComplete(null);
                                }
                                else if(appError == null) {
                                    // data not found
                                    callback.onComplete(new RepositoryError(TsunamiErrors.ErrorEnum.APP_NOT_FOUND, "Data Not Found"));
                                }
                            }
                        });
                    }
                    else {
                        // user info without a tenant
                        callback.onComplete(new RepositoryError(TsunamiErrors.ErrorEnum.TENANT_NOT_FOUND, "Data Not Found"));
                    }
                }
            });
        }
    }

    @Override
    public void initializeUser(final UserInfo userInfo)
    {
        // A fetched user with a name has its name and id stored, is registered with Intercom under
        // that name, and gets the device token sent if one exists.
        if (userInfo != null && userInfo.getUserName() != null) {
            mPrefs.setUserName(userInfo.getUserName());
            mPrefs.setUserId(userInfo.getUserID());
            System.out.println("User ID " + userInfo.getUserID());

            Registration registration = Registration.create().withUserId(userInfo.getUserName());
            Intercom.client().registerIdentifiedUser(registration);
            if (mContext.getDeviceToken() != null) {
                mNotifier.sendDeviceTokenTomPulse(mContext.getDeviceToken(), mService.getContext());
            }
        }
        else {
            // With no usable user, a stored name of "DemoUser" or a stored id of 123456 counts as
            // no real identity. If a token exists, the user is fetched again: tenant "CoolSite"
            // registers anonymously, and any other user is fed back through initializeUser.
            // Without a token, registration is anonymous.
            if (mPrefs.getUserName().equals("DemoUser") || mPrefs.getUserId() == 123456) {
                if (mContext.getToken() != null) {
                    // there was an error storing the name
                    mService.getRepoService().userTenantRequest(mContext.getToken(), new UserTenantCompletionCallback() {
                        @Override
                        public void onComplete( UserInfo userInfo, TsunamiErrors error) {
                            if (error != null) {
                                System.out.println("Error getting username: " + error.getMessage());
                            }
                            if (userInfo != null) {
                                // if it's the testing server, register an unidentified user
                                if (userInfo.getTenant().equals("CoolSite")) {
                                    Intercom.client().registerUnidentifiedUser();
                                } else {
                                    // username was stored wrong or began testing the demo
                                    initializeUser(userInfo);
                                }
                            }
                        }
                    });
                } else {
                    // for the demo token they won't have a name
                    Intercom.client().registerUnidentifiedUser();
                }
            } else {
                // user has logged in to UI before, with a stored name
                Registration registration = Registration.create().withUserId(mPrefs.getUserName());
                Intercom.client().registerIdentifiedUser(registration);
                if (mContext.getDeviceToken() != null) {
                    mNotifier.sendDeviceTokenTomPulse(mContext.getDeviceToken(), mService.getContext());
                }
            }
        }
    }

    @Override
    public void useDemoData() {

    }

    @Override
    public TsunamiPrefsManager getPrefs() {
        return mPrefs;
    }

    @Override
    public void setTenant(String tenant) {
        mPrefs.setTenant(tenant);
    }


    // resets the repository service state when the login screen resumes
    @Override
    public void resetStuff() {
        // Both checks are needed because the repository service is only set after a successful
        // doLogin.
        if(mService != null && mService.getRepoService() != null) {
            mService.getRepoService().resetApp();
        }

    }

    // disposes network calls that haven't finished yet
    @Override
    public void disposeNetworkCalls() {
        // clearTasks is called on the classes themselves, and only when the current services are
        // the live kinds; demo and test services are left running.
        if(mService.getService() instanceof mPulseDataService) {
            mPulseDataService.clearTasks();
        }
        if(mService.getRepoService() instanceof mPulseRepositoryService) {
            mPulseRepositoryService.clearTasks();
        }
    }

    @Override
    public void onAttach(V mView) {
        // Stores the view so the login callbacks can reach it until onDetach clears it.
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        mView = null;
    }
}
