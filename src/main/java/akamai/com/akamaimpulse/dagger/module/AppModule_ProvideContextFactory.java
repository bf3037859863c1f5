package akamai.com.akamaimpulse.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the @AppContext Context binding. It depends only on the module.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        // A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }

    /** Proxies {@link AppModule#provideContext()}. */
    public static Context proxyProvideContext(AppModule instance) {
        // This calls the module directly, with no null check.
        return instance.provideContext();
    }
}
