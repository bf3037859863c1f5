/*
 * Adapts DataModule.provideAlertManager to a Dagger Factory that holds only the module. The
 * binding takes no injected arguments.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.local.AlertManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideAlertManagerFactory implements Factory<AlertManager> {
    private final DataModule module;

    public DataModule_ProvideAlertManagerFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public AlertManager get() {
        // Each get() calls provideAlertManager again, so whether instances are shared rests on
        // that method. A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideAlertManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AlertManager> create(DataModule module) {
        return new DataModule_ProvideAlertManagerFactory(module);
    }

    /** Proxies {@link DataModule#provideAlertManager()}. */
    public static AlertManager proxyProvideAlertManager(DataModule instance) {
        // Calls the module method directly and returns its result without the null check in get().
        return instance.provideAlertManager();
    }
}
