package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.data.local.AlertManager;
import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.model.DemoDataApps;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.util.TsunamiAPIEndpoints;
import akamai.com.akamaimpulse.util.TsunamiNotifier;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Data-layer bindings: preferences, notifier, chart colours, alerts and the demo and repository
 * objects. The Application comes from AppModule.
 */
@dagger.Module
public class DataModule {
    // The dashboard base URL handed in by MPulseApp. It is kept here; no binding reads it.
    String mBaseUrl;

    public DataModule(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Provides
    @Singleton
    TsunamiPrefsManager providePrefsManager(Application app) {
        return new TsunamiPrefsManager(app);
    }

    @Provides
    @Singleton
    TsunamiNotifier provideTsunamiNotifier(Application application) {
        return new TsunamiNotifier(new TsunamiAPIEndpoints(), application);
    }

    @Provides
    @Singleton
    ChartColorTheme provideChartColorTheme(Application application) {
        return new ChartColorTheme(application);
    }

    @Provides
    @Singleton
    AlertManager provideAlertManager() {
        return new AlertManager();
    }

    @Provides
    DemoDataApps provideDemoDataApps() {
        return new DemoDataApps();
    }

    @Provides
    RepositoryService providesRepositoryService() {
        return new RepositoryService();
    }
}
