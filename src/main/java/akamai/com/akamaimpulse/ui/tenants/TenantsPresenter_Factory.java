/*
 * Supplies TenantsPresenter instances for injection: get pulls an API manager and a preferences
 * manager from their providers, builds a new presenter with them, and then runs the stored members
 * injector over it. The preferences manager must be usable at this point, because the constructor
 * reads the saved tenant from it.
 */
package akamai.com.akamaimpulse.ui.tenants;

import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TenantsPresenter_Factory<V extends TenantsActivityContract.View>
        implements Factory<TenantsPresenter<V>> {
    private final MembersInjector<TenantsPresenter<V>> tenantsPresenterMembersInjector;
    private final Provider<TsunamiAPIManager> pManagerProvider;
    private final Provider<TsunamiPrefsManager> pPrefsManagerProvider;

    public TenantsPresenter_Factory(
            MembersInjector<TenantsPresenter<V>> tenantsPresenterMembersInjector,
            Provider<TsunamiAPIManager> pManagerProvider,
            Provider<TsunamiPrefsManager> pPrefsManagerProvider) {
        this.tenantsPresenterMembersInjector = tenantsPresenterMembersInjector;
        this.pManagerProvider = pManagerProvider;
        this.pPrefsManagerProvider = pPrefsManagerProvider;
    }

    @Override
    public TenantsPresenter<V> get() {
        // Each call builds a separate presenter; whether callers share one depends on how the
        // providers and the caller scope it.
        return MembersInjectors.injectMembers(
                tenantsPresenterMembersInjector,
                new TenantsPresenter<V>(pManagerProvider.get(), pPrefsManagerProvider.get()));
    }

    /**
     * Static entry point that fixes the view type V and packs the three dependencies into a new
     * factory.
     */
    public static <V extends TenantsActivityContract.View> Factory<TenantsPresenter<V>> create(
            MembersInjector<TenantsPresenter<V>> tenantsPresenterMembersInjector,
            Provider<TsunamiAPIManager> pManagerProvider,
            Provider<TsunamiPrefsManager> pPrefsManagerProvider) {
        return new TenantsPresenter_Factory<V>(
                tenantsPresenterMembersInjector, pManagerProvider, pPrefsManagerProvider);
    }
}
