package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.local.ApplicationContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the ApplicationContext binding. It depends only on the module.
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<ApplicationContext> {
    private final AppModule module;

    public AppModule_ProvideApplicationContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ApplicationContext get() {
        // A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideApplicationContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApplicationContext> create(AppModule module) {
        return new AppModule_ProvideApplicationContextFactory(module);
    }

    /** Proxies {@link AppModule#provideApplicationContext()}. */
    public static ApplicationContext proxyProvideApplicationContext(AppModule instance) {
        // This calls the module directly, with no null check.
        return instance.provideApplicationContext();
    }
}
