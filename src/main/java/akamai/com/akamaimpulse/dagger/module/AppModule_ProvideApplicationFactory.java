package akamai.com.akamaimpulse.dagger.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Application binding. It depends only on the module.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
    private final AppModule module;

    public AppModule_ProvideApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        // A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideApplication(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new AppModule_ProvideApplicationFactory(module);
    }

    /** Proxies {@link AppModule#provideApplication()}. */
    public static Application proxyProvideApplication(AppModule instance) {
        // This calls the module directly, with no null check.
        return instance.provideApplication();
    }
}
