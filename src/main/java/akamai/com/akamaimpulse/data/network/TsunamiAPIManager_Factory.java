/*
 * Dagger factory that builds a TsunamiAPIManager from one Context and one DataService taken from
 * its providers; create() is the static entry point that wraps the two providers.
 */
package akamai.com.akamaimpulse.data.network;

import akamai.com.akamaimpulse.data.dataservice.DataService;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TsunamiAPIManager_Factory implements Factory<TsunamiAPIManager> {
    private final Provider<Context> contextProvider;
    private final Provider<DataService> serviceProvider;

    public TsunamiAPIManager_Factory(
            Provider<Context> contextProvider, Provider<DataService> dataServiceProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = dataServiceProvider;
    }

    @Override
    public TsunamiAPIManager get() {
        // Providers are queried on each call rather than at construction, and each call constructs
        // a new manager.
        return new TsunamiAPIManager(contextProvider.get(), serviceProvider.get());
    }

    public static Factory<TsunamiAPIManager> create(
            Provider<Context> contextProvider, Provider<DataService> serviceProvider) {
        return new TsunamiAPIManager_Factory(contextProvider, serviceProvider);
    }
}
