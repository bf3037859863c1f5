/*
 * Adapts AppModule.providesDataService to a Dagger Factory. The binding takes no dependencies, so
 * the factory holds only the module.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.dataservice.DataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesDataServiceFactory implements Factory<DataService> {
    private final AppModule module;

    public AppModule_ProvidesDataServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public DataService get() {
        // Returns the module's cached DataService on every call, the same one passed into
        // TsunamiAPIManager. A null would throw NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.providesDataService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataService> create(AppModule module) {
        return new AppModule_ProvidesDataServiceFactory(module);
    }

    /** Proxies {@link AppModule#providesDataService()}. */
    public static DataService proxyProvidesDataService(AppModule instance) {
        return instance.providesDataService();
    }
}
