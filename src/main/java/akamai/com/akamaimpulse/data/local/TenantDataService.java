package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.MPulseApp;
import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;
import akamai.com.akamaimpulse.data.interfaces.AppNamesCallback;
import akamai.com.akamaimpulse.data.interfaces.TenantNotificationCallback;
import akamai.com.akamaimpulse.data.interfaces.mPulseLoginCompletionCallback;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.util.TsunamiErrors;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * IntentService: onHandleIntent runs on a worker thread. The login and app-name callbacks may run
 * on other threads.
 */
public class TenantDataService extends IntentService {

    /**
     * Static and shared by all instances. setListener replaces any earlier listener, and only the
     * last one is notified.
     */
    static TenantNotificationCallback callback;

    public TenantDataService() {
        super("tenant");
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    public static void setListener(TenantNotificationCallback listener){
        callback = listener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, startId, startId);
        // The service is not restarted after its process is killed; the intent is lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Both "tenant" and "domain" extras are required. Otherwise nothing happens.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("tenant") && intent.getExtras().containsKey("domain")){
                final TsunamiPrefsManager mPrefs = MPulseApp.getInstance().getmPrefs();
                String tenant = intent.getExtras().getString("tenant");
                final String newDomainStr = intent.getExtras().getString("domain");
                final String existingTenantStr = mPrefs.getTenant();
                final String existingDomainStr = mPrefs.getDomain();

                // On a new tenant, the tenant is saved before login. The domain filter and
                // listener are only updated after login returns a token and app names have been
                // reloaded. When login returns null, the earlier tenant is saved again, nothing
                // further happens and the listener is not called.
                if (!tenant.equals(existingTenantStr)) {
                    ApplicationContext context = MPulseApp.getInstance().getDataService().getDataContext();
                    mPrefs.setTenant(tenant);
                    mPulseDataService.mPulseLogin(context.getAPIToken(), context.getTenant(), new mPulseLoginCompletionCallback() {
                        @Override
                        public void onCompleted(String token, TsunamiErrors error) {
                            if (token != null) {
                                context.setToken(token);
                                MPulseApp.getInstance().getRepoService().invalidateCache(DataModels.InvalidateReason.TENANTCHANGE);
                                MPulseApp.getInstance().getRepoService().getAppNames(new AppNamesCallback() {
                                    @Override
                                    public void onCompleted(ArrayList<String> data, TsunamiErrors error) {
                                        // Compared with the domain read before login, not the
                                        // value stored now.
                                        if (!newDomainStr.equals(existingDomainStr))
                                            mPrefs.setDomainFilter(newDomainStr);
                                        if (MPulseApp.getInstance().getRepoService().getApiKey() != null)
                                            context.setAPIKey(MPulseApp.getInstance().getRepoService().getApiKey());

                                        // Notify the listener
                                        if (TenantDataService.callback != null) {
                                            TenantDataService.callback.onClick(tenant, newDomainStr);
                                        }
                                    }
                                });

                            } else {
                                mPrefs.setTenant(existingTenantStr);
                            }
                        }
                    });
                } else if (!newDomainStr.equals(existingDomainStr)){
                    // Same tenant but a new domain: no login is needed, so the filter and the API
                    // key are updated and the listener notified at once. When neither value
                    // changed, nothing is done.
                    mPrefs.setDomainFilter(newDomainStr);
                    // As after a tenant change, the data context takes the new app's key.
                    MPulseApp.getInstance().getRepoService().invalidateCache(DataModels.InvalidateReason.APPCHANGE);
                    String apiKey = MPulseApp.getInstance().getRepoService().getApiKey();
                    if (apiKey != null)
                        MPulseApp.getInstance().getDataService().getDataContext().setAPIKey(apiKey);
                    // Notify the listener
                    if (callback != null) {
                        callback.onClick(tenant, newDomainStr);
                    }
                }
            }
        }
    }
}
