/*
 * Dagger members injector for MPulseApp that keeps one provider per injectable field. On
 * injectMembers it pulls a value from each provider and writes it straight into the
 * package-visible fields, which is why those fields cannot be private. The static injectX helpers
 * set a single field from a given provider and skip the null check that injectMembers makes.
 */
package akamai.com.akamaimpulse;

import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of {@link MPulseApp}.
 */
public final class MPulseApp_MembersInjector implements MembersInjector<MPulseApp> {
    /**
     * Each provider is asked once per injection; whether it returns a shared or a fresh object is
     * decided by the provider, not here.
     */
    private final Provider<TsunamiPrefsManager> mPrefsProvider;
    private final Provider<TsunamiAPIManager> mManagerProvider;
    private final Provider<ApplicationContext> mContextProvider;

    public MPulseApp_MembersInjector(
            Provider<TsunamiPrefsManager> mPrefsProvider,
            Provider<TsunamiAPIManager> mManagerProvider,
            Provider<ApplicationContext> mContextProvider
    ) {
        this.mPrefsProvider = mPrefsProvider;
        this.mManagerProvider = mManagerProvider;
        this.mContextProvider = mContextProvider;
    }

    /**
     * Static factory that only wraps the three providers, equivalent to calling the constructor.
     */
    public static MembersInjector<MPulseApp> create(
            Provider<TsunamiPrefsManager> mPrefsProvider,
            Provider<TsunamiAPIManager> mManagerProvider,
            Provider<ApplicationContext> mContextProvider
    ) {
        return new MPulseApp_MembersInjector(
            mPrefsProvider,
            mManagerProvider,
            mContextProvider
        );
    }

    /** Injects all fields of the given instance from their providers */
    @Override
    public void injectMembers(MPulseApp instance) {
        // Fails fast on null so that no field write is attempted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Order is prefs, manager, context; if a provider throws, fields already written stay set
        // and later ones keep their previous values.
        instance.mPrefs = mPrefsProvider.get();
        instance.mManager = mManagerProvider.get();
        instance.mContext = mContextProvider.get();
    }

    /**
     * Update the prefs manager of the given instance
     * @param instance
     * @param prefs
     */
    public static void injectMPrefs(MPulseApp instance, Provider<TsunamiPrefsManager> prefs) {
        // Overwrites whatever mPrefs held; a null instance raises NullPointerException here rather
        // than the descriptive message above.
        instance.mPrefs = prefs.get();
    }

    public static void injectMManager(MPulseApp instance, Provider<TsunamiAPIManager> manager) {
        instance.mManager = manager.get();
    }

    /** Update the Context object for this particular instance */
    public static void injectMContext(MPulseApp instance, Provider<ApplicationContext> ctx) {
        instance.mContext = ctx.get();
    }
}
