/*
 * Adapts AppModule.providesDemoDataStore to a Dagger Factory that holds only the module. The store
 * is built from the module's own Application, so no Provider is needed.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.local.DemoDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesDemoDataStoreFactory implements Factory<DemoDataStore> {
    private final AppModule module;

    public AppModule_ProvidesDemoDataStoreFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public DemoDataStore get() {
        // The first call creates the DemoDataStore inside the module, and later calls return that
        // cached instance. A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.providesDemoDataStore(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DemoDataStore> create(AppModule module) {
        return new AppModule_ProvidesDemoDataStoreFactory(module);
    }

    /** Proxies {@link AppModule#providesDemoDataStore()}. */
    public static DemoDataStore proxyProvidesDemoDataStore(AppModule instance) {
        return instance.providesDemoDataStore();
    }
}
