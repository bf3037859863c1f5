/*
 * Singleton-scoped Dagger component assembled from AppModule, ActivityModule and DataModule. Each
 * inject overload fills the @Inject fields of one concrete type: the application, the activities,
 * the fragments and three data-layer classes. A class must therefore call the overload for its own
 * type. The three provision methods let code outside injection read the app context, the
 * Application and the API manager directly.
 */
package akamai.com.akamaimpulse.dagger.component;

import akamai.com.akamaimpulse.MPulseApp;
import akamai.com.akamaimpulse.dagger.AppContext;
import akamai.com.akamaimpulse.dagger.module.ActivityModule;
import akamai.com.akamaimpulse.dagger.module.AppModule;
import akamai.com.akamaimpulse.dagger.module.DataModule;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.ui.alerts.AlertsFragment;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenInfoActivity;
import akamai.com.akamaimpulse.ui.apps.AppsActivity;
import akamai.com.akamaimpulse.ui.details.DetailFragment;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivity;
import akamai.com.akamaimpulse.ui.filters.FiltersActivity;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.ui.options.OptionsActivity;
import akamai.com.akamaimpulse.ui.settings.SettingsFragment;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivity;
import akamai.com.akamaimpulse.ui.summary.SummaryFragment;
import akamai.com.akamaimpulse.ui.support.SupportFragment;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivity;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton bindings in the modules yield one instance per component, and MPulseApp keeps its
 * component in a static field, so those instances are shared app-wide.
 */
@Singleton
@Component(modules = { AppModule.class, ActivityModule.class, DataModule.class })
public interface AppComponent {
	// Called from MPulseApp.onCreate right after the component is built; the other overloads
	// depend on that component existing.
	void inject(MPulseApp mApp);

	void inject(LoginActivity loginActivity);

	void inject(TenantsActivity tenantsActivity);

	void inject(AkamaiSplashActivity splashActivity);

	void inject(AppsActivity appsActivity);

	void inject(FiltersActivity filtersActivity);

	void inject(MainActivity mainActivity);

	void inject(OptionsActivity optionsActivity);

	void inject(APITokenInfoActivity apiInfoActivity);

	void inject(DimensionsActivity dimensionsActivity);
	void inject(DetailFragment detailFragment);

	void inject(AlertsFragment alertFragment);
	void inject(SettingsFragment settingsFragment);
	void inject(SupportFragment supportFragment);

	void inject(SummaryFragment summaryFragment);
	// These data-layer objects can be filled after construction by passing them here, for objects
	// created outside Dagger.
	void inject(ApplicationContext applicationContext);
	void inject(TsunamiPrefsManager prefsManager);
	void inject(RepositoryService repoService);

	// The @AppContext qualifier picks the application-level Context binding over any other Context
	// the modules bind.
	@AppContext
	Context context();
	Application application();

	// Lets callers without injected fields reach the manager that holds the current data and
	// repository services.
	TsunamiAPIManager service();
}
