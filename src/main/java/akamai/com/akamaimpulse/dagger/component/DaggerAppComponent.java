/*
 * Builds the dependency graph for the app's Application subclass, activities and fragments, and
 * injects values from it. A Builder collects an AppModule and a DataModule. build then calls the
 * private constructor, whose initialize step wires module factories and presenter factories into
 * Provider fields. Service bindings wrapped in DoubleCheck are created on first use and shared by
 * every consumer. Presenter and repository bindings are rebuilt on each request. Each inject
 * method hands its target to a MembersInjector that pulls from these providers, and context(),
 * application() and service() return single bindings directly. Callers must obtain the component
 * through builder(), set both modules and call build before any injection.
 */
package akamai.com.akamaimpulse.dagger.component;

import akamai.com.akamaimpulse.MPulseApp;
import akamai.com.akamaimpulse.MPulseApp_MembersInjector;
import akamai.com.akamaimpulse.dagger.module.ActivityModule;
import akamai.com.akamaimpulse.dagger.module.AppModule;
import akamai.com.akamaimpulse.dagger.module.AppModule_ProvideApplicationContextFactory;
import akamai.com.akamaimpulse.dagger.module.AppModule_ProvideApplicationFactory;
import akamai.com.akamaimpulse.dagger.module.AppModule_ProvideContextFactory;
import akamai.com.akamaimpulse.dagger.module.AppModule_ProvideTsunamiAPIServiceFactory;
import akamai.com.akamaimpulse.dagger.module.AppModule_ProvidesDemoDataStoreFactory;
import akamai.com.akamaimpulse.dagger.module.DataModule;
import akamai.com.akamaimpulse.dagger.module.DataModule_ProvideAlertManagerFactory;
import akamai.com.akamaimpulse.dagger.module.DataModule_ProvideChartColorThemeFactory;
import akamai.com.akamaimpulse.dagger.module.DataModule_ProvidePrefsManagerFactory;
import akamai.com.akamaimpulse.dagger.module.DataModule_ProvideTsunamiNotifierFactory;
import akamai.com.akamaimpulse.data.local.AlertManager;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.ChartColorTheme;
import akamai.com.akamaimpulse.data.local.DemoDataStore;
import akamai.com.akamaimpulse.data.local.TsunamiPrefsManager;
import akamai.com.akamaimpulse.data.network.TsunamiAPIManager;
import akamai.com.akamaimpulse.data.repository.AppRepository;
import akamai.com.akamaimpulse.data.repository.AppRepository_Factory;
import akamai.com.akamaimpulse.data.repository.RepositoryService;
import akamai.com.akamaimpulse.ui.alerts.AlertsFragment;
import akamai.com.akamaimpulse.ui.alerts.AlertsFragmentContract;
import akamai.com.akamaimpulse.ui.alerts.AlertsFragment_MembersInjector;
import akamai.com.akamaimpulse.ui.alerts.AlertsPresenter;
import akamai.com.akamaimpulse.ui.alerts.AlertsPresenter_Factory;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenActivityContract;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenInfoActivity;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenInfoActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenPresenter;
import akamai.com.akamaimpulse.ui.apitokeninfo.APITokenPresenter_Factory;
import akamai.com.akamaimpulse.ui.apps.AppsActivity;
import akamai.com.akamaimpulse.ui.apps.AppsActivityContract;
import akamai.com.akamaimpulse.ui.apps.AppsActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.apps.AppsPresenter;
import akamai.com.akamaimpulse.ui.apps.AppsPresenter_Factory;
import akamai.com.akamaimpulse.ui.details.DetailFragment;
import akamai.com.akamaimpulse.ui.details.DetailFragmentContract;
import akamai.com.akamaimpulse.ui.details.DetailFragment_MembersInjector;
import akamai.com.akamaimpulse.ui.details.DetailPresenter;
import akamai.com.akamaimpulse.ui.details.DetailPresenter_Factory;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivity;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivityContract;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsPresenter;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsPresenter_Factory;
import akamai.com.akamaimpulse.ui.filters.FiltersActivity;
import akamai.com.akamaimpulse.ui.filters.FiltersActivityContract;
import akamai.com.akamaimpulse.ui.filters.FiltersActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.filters.FiltersPresenter;
import akamai.com.akamaimpulse.ui.filters.FiltersPresenter_Factory;
import akamai.com.akamaimpulse.ui.login.LoginActivity;
import akamai.com.akamaimpulse.ui.login.LoginActivityContract;
import akamai.com.akamaimpulse.ui.login.LoginActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.login.LoginPresenter;
import akamai.com.akamaimpulse.ui.login.LoginPresenter_Factory;
import akamai.com.akamaimpulse.ui.main.MainActivity;
import akamai.com.akamaimpulse.ui.main.MainActivityContract;
import akamai.com.akamaimpulse.ui.main.MainActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.main.MainPresenter;
import akamai.com.akamaimpulse.ui.main.MainPresenter_Factory;
import akamai.com.akamaimpulse.ui.options.OptionsActivity;
import akamai.com.akamaimpulse.ui.options.OptionsActivityContract;
import akamai.com.akamaimpulse.ui.options.OptionsActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.options.OptionsPresenter;
import akamai.com.akamaimpulse.ui.options.OptionsPresenter_Factory;
import akamai.com.akamaimpulse.ui.settings.SettingsFragment;
import akamai.com.akamaimpulse.ui.settings.SettingsFragmentContract;
import akamai.com.akamaimpulse.ui.settings.SettingsFragment_MembersInjector;
import akamai.com.akamaimpulse.ui.settings.SettingsPresenter;
import akamai.com.akamaimpulse.ui.settings.SettingsPresenter_Factory;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivity;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivityContract;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashPresenter;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashPresenter_Factory;
import akamai.com.akamaimpulse.ui.summary.SummaryFragment;
import akamai.com.akamaimpulse.ui.summary.SummaryFragmentContract;
import akamai.com.akamaimpulse.ui.summary.SummaryFragment_MembersInjector;
import akamai.com.akamaimpulse.ui.summary.SummaryPresenter;
import akamai.com.akamaimpulse.ui.summary.SummaryPresenter_Factory;
import akamai.com.akamaimpulse.ui.support.SupportFragment;
import akamai.com.akamaimpulse.ui.support.SupportFragmentContract;
import akamai.com.akamaimpulse.ui.support.SupportFragment_MembersInjector;
import akamai.com.akamaimpulse.ui.support.SupportPresenter;
import akamai.com.akamaimpulse.ui.support.SupportPresenter_Factory;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivity;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivityContract;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivity_MembersInjector;
import akamai.com.akamaimpulse.ui.tenants.TenantsPresenter;
import akamai.com.akamaimpulse.ui.tenants.TenantsPresenter_Factory;
import akamai.com.akamaimpulse.util.TsunamiNotifier;

import android.app.Application;
import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * The Application binding is not cached, so each get goes back through AppModule's provide
   * method. The prefs manager, API service, notifier and chart theme factories all read it.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Cached prefs manager: the first get builds it from DataModule and the Application, and later
   * calls return that same object. MPulseApp and most presenters share it; AlertsPresenter,
   * SupportPresenter, APITokenPresenter and AkamaiSplashPresenter do not take it.
   */
  private Provider<TsunamiPrefsManager> providePrefsManagerProvider;

  /**
   * Cached API manager shared by MPulseApp, most presenters, AppRepository, DimensionsActivity and
   * service(). Replacing the DoubleCheck wrapper would give each consumer its own instance.
   */
  private Provider<TsunamiAPIManager> provideTsunamiAPIServiceProvider;

  /**
   * Cached ApplicationContext built from AppModule alone, with no Application input, and shared by
   * MPulseApp, LoginActivity and several presenters.
   */
  private Provider<ApplicationContext> provideApplicationContextProvider;

  private MembersInjector<MPulseApp> mPulseAppMembersInjector;

  /**
   * Presenter providers like this one are not cached, so each injection gets a newly constructed
   * presenter rather than one shared across screens.
   */
  private Provider<AkamaiSplashPresenter<AkamaiSplashActivityContract.View>>
      akamaiSplashPresenterProvider;

  private MembersInjector<AkamaiSplashActivity> akamaiSplashActivityMembersInjector;

  /**
   * Cached notifier, built from DataModule and the Application; only the login and settings
   * presenters receive it.
   */
  private Provider<TsunamiNotifier> provideTsunamiNotifierProvider;

  private Provider<LoginPresenter<LoginActivityContract.View>> loginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<APITokenPresenter<APITokenActivityContract.View>> aPITokenPresenterProvider;

  private MembersInjector<APITokenInfoActivity> aPITokenInfoActivityMembersInjector;

  private Provider<MainPresenter<MainActivityContract.View>> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Cached chart theme, used by the summary and detail presenters, so both screens see the same
   * theme object.
   */
  private Provider<ChartColorTheme> provideChartColorThemeProvider;

  private Provider<SummaryPresenter<SummaryFragmentContract.View>> summaryPresenterProvider;

  private Provider<DemoDataStore> providesDemoDataStoreProvider;

  /**
   * Not cached: each get builds a new AppRepository, but every such repository holds the same
   * cached API manager and demo data store.
   */
  private Provider<AppRepository> appRepositoryProvider;

  private MembersInjector<SummaryFragment> summaryFragmentMembersInjector;

  private Provider<DetailPresenter<DetailFragmentContract.View>> detailPresenterProvider;

  private MembersInjector<DetailFragment> detailFragmentMembersInjector;

  /**
   * Cached alert manager, built from DataModule with no other dependency; only AlertsPresenter
   * uses it.
   */
  private Provider<AlertManager> provideAlertManagerProvider;

  private Provider<AlertsPresenter<AlertsFragmentContract.View>> alertsPresenterProvider;

  private MembersInjector<AlertsFragment> alertsFragmentMembersInjector;

  private Provider<SettingsPresenter<SettingsFragmentContract.View>> settingsPresenterProvider;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private Provider<SupportPresenter<SupportFragmentContract.View>> supportPresenterProvider;

  private MembersInjector<SupportFragment> supportFragmentMembersInjector;

  private Provider<OptionsPresenter<OptionsActivityContract.View>> optionsPresenterProvider;

  private MembersInjector<OptionsActivity> optionsActivityMembersInjector;

  private Provider<FiltersPresenter<FiltersActivityContract.View>> filtersPresenterProvider;

  private MembersInjector<FiltersActivity> filtersActivityMembersInjector;

  private Provider<DimensionsPresenter<DimensionsActivityContract.View>>
      dimensionsPresenterProvider;

  private MembersInjector<DimensionsActivity> dimensionsActivityMembersInjector;

  private Provider<TenantsPresenter<TenantsActivityContract.View>> tenantsPresenterProvider;

  private MembersInjector<TenantsActivity> tenantsActivityMembersInjector;

  private Provider<AppsPresenter<AppsActivityContract.View>> appsPresenterProvider;

  private MembersInjector<AppsActivity> appsActivityMembersInjector;

  /**
   * Not cached and read only by context(), so each call to context() goes through AppModule's
   * provide method again.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Only Builder.build reaches this constructor, after confirming both modules are non-null, so
   * initialize can read builder.appModule and builder.dataModule without checks.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every binding once, in dependency order. Each create call captures the Provider objects
   * passed to it at that moment, so a provider used before its field is assigned would be captured
   * as null. That is why the Application provider comes first and the demo data store precedes
   * AppRepository.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideApplicationProvider = AppModule_ProvideApplicationFactory.create(builder.appModule);

    // DoubleCheck.provider lazily calls the inner factory once, under a lock, and then returns the
    // stored result. The prefs manager is therefore built only when something first asks for it.
    this.providePrefsManagerProvider =
        DoubleCheck.provider(
            DataModule_ProvidePrefsManagerFactory.create(
                builder.dataModule, provideApplicationProvider));

    this.provideTsunamiAPIServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideTsunamiAPIServiceFactory.create(
                builder.appModule, provideApplicationProvider));

    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            AppModule_ProvideApplicationContextFactory.create(builder.appModule));

    // MPulseApp receives the three shared services (prefs, API manager, application context), all
    // cached, so it holds the same instances the presenters get.
    this.mPulseAppMembersInjector =
        MPulseApp_MembersInjector.create(
            providePrefsManagerProvider,
            provideTsunamiAPIServiceProvider,
            provideApplicationContextProvider);

    // MembersInjectors.noOp() means the presenter factory sets no extra fields after construction;
    // the splash presenter takes nothing else.
    this.akamaiSplashPresenterProvider =
        AkamaiSplashPresenter_Factory.create(MembersInjectors.noOp());

    this.akamaiSplashActivityMembersInjector =
        AkamaiSplashActivity_MembersInjector.create(akamaiSplashPresenterProvider);

    this.provideTsunamiNotifierProvider =
        DoubleCheck.provider(
            DataModule_ProvideTsunamiNotifierFactory.create(
                builder.dataModule, provideApplicationProvider));

    // The login presenter needs four shared services; argument order must match the parameter
    // types LoginPresenter_Factory.create declares.
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider,
            provideApplicationContextProvider,
            provideTsunamiNotifierProvider);

    // LoginActivity is the only activity that also receives the application context directly,
    // besides its presenter.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(loginPresenterProvider, provideApplicationContextProvider);

    this.aPITokenPresenterProvider =
        APITokenPresenter_Factory.create(MembersInjectors.noOp());

    this.aPITokenInfoActivityMembersInjector =
        APITokenInfoActivity_MembersInjector.create(aPITokenPresenterProvider);

    // The main presenter takes the API manager, prefs and application context, but not the
    // notifier or chart theme.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider,
            provideApplicationContextProvider);

    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(mainPresenterProvider);

    this.provideChartColorThemeProvider =
        DoubleCheck.provider(
            DataModule_ProvideChartColorThemeFactory.create(
                builder.dataModule, provideApplicationProvider));

    // The summary presenter is the only presenter taking both the application context and the
    // chart theme.
    this.summaryPresenterProvider =
        SummaryPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider,
            provideApplicationContextProvider,
            provideChartColorThemeProvider);

    // Must be assigned before appRepositoryProvider below, which captures this field.
    this.providesDemoDataStoreProvider =
        DoubleCheck.provider(AppModule_ProvidesDemoDataStoreFactory.create(builder.appModule));

    // Combines the cached API manager and demo data store; it is injected only into
    // SummaryFragment.
    this.appRepositoryProvider =
        AppRepository_Factory.create(
            provideTsunamiAPIServiceProvider, providesDemoDataStoreProvider);

    // SummaryFragment is the only fragment receiving a repository alongside its presenter, and
    // each injection gets a new AppRepository.
    this.summaryFragmentMembersInjector =
        SummaryFragment_MembersInjector.create(summaryPresenterProvider, appRepositoryProvider);

    // The detail presenter uses the chart theme but, unlike the summary presenter, not the
    // application context.
    this.detailPresenterProvider =
        DetailPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider,
            provideChartColorThemeProvider);

    this.detailFragmentMembersInjector =
        DetailFragment_MembersInjector.create(detailPresenterProvider);

    this.provideAlertManagerProvider =
        DoubleCheck.provider(DataModule_ProvideAlertManagerFactory.create(builder.dataModule));

    // The alerts presenter depends only on the API manager and the alert manager, not on prefs.
    this.alertsPresenterProvider =
        AlertsPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            provideAlertManagerProvider);

    this.alertsFragmentMembersInjector =
        AlertsFragment_MembersInjector.create(alertsPresenterProvider);

    // The settings presenter shares the cached notifier with the login presenter, so both operate
    // on one notifier instance.
    this.settingsPresenterProvider =
        SettingsPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider,
            provideTsunamiNotifierProvider);

    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(settingsPresenterProvider);

    // The support presenter, like the splash and token presenters, is built with no service
    // dependencies.
    this.supportPresenterProvider =
        SupportPresenter_Factory.create(MembersInjectors.noOp());

    this.supportFragmentMembersInjector =
        SupportFragment_MembersInjector.create(supportPresenterProvider);

    this.optionsPresenterProvider =
        OptionsPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider);

    this.optionsActivityMembersInjector =
        OptionsActivity_MembersInjector.create(optionsPresenterProvider);

    // Prefs comes before the API manager here, unlike the neighbouring presenters, because the
    // order follows FiltersPresenter_Factory's parameters.
    this.filtersPresenterProvider =
        FiltersPresenter_Factory.create(
            MembersInjectors.noOp(),
            providePrefsManagerProvider,
            provideTsunamiAPIServiceProvider);

    this.filtersActivityMembersInjector =
        FiltersActivity_MembersInjector.create(filtersPresenterProvider);

    this.dimensionsPresenterProvider =
        DimensionsPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider);

    // DimensionsActivity receives the cached API manager directly as well as through its
    // presenter; both references are the same object.
    this.dimensionsActivityMembersInjector =
        DimensionsActivity_MembersInjector.create(
            dimensionsPresenterProvider, provideTsunamiAPIServiceProvider);

    this.tenantsPresenterProvider =
        TenantsPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider);

    this.tenantsActivityMembersInjector =
        TenantsActivity_MembersInjector.create(tenantsPresenterProvider);

    // The apps presenter takes the same three services as the main presenter.
    this.appsPresenterProvider =
        AppsPresenter_Factory.create(
            MembersInjectors.noOp(),
            provideTsunamiAPIServiceProvider,
            providePrefsManagerProvider,
            provideApplicationContextProvider);

    this.appsActivityMembersInjector = AppsActivity_MembersInjector.create(appsPresenterProvider);

    // Assigned last because nothing in initialize depends on it; only context() reads it.
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);
  }

  /**
   * Sets MPulseApp's prefs manager, API manager and application context from the cached providers.
   */
  @Override
  public void inject(MPulseApp mPulseApp) {
    mPulseAppMembersInjector.injectMembers(mPulseApp);
  }

  /**
   * A no-op injector, so this call leaves prefsManager untouched; the prefs manager handed to
   * other consumers is the cached one from providePrefsManagerProvider, not this argument.
   */
  @Override
  public void inject(TsunamiPrefsManager prefsManager) {
    MembersInjectors.<TsunamiPrefsManager>noOp().injectMembers(prefsManager);
  }

  /**
   * Each activity or fragment inject call pulls a fresh presenter from an uncached provider, so
   * injecting the same screen twice gives it a new presenter while shared services stay identical.
   */
  @Override
  public void inject(AkamaiSplashActivity activity) {
    akamaiSplashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(APITokenInfoActivity aPITokenInfoActivity) {
    aPITokenInfoActivityMembersInjector.injectMembers(aPITokenInfoActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  /**
   * Besides a new presenter, the fragment also receives a newly built AppRepository on each call.
   */
  @Override
  public void inject(SummaryFragment summaryFragment) {
    summaryFragmentMembersInjector.injectMembers(summaryFragment);
  }

  @Override
  public void inject(DetailFragment detailFragment) {
    detailFragmentMembersInjector.injectMembers(detailFragment);
  }

  @Override
  public void inject(AlertsFragment alertsFragment) {
    alertsFragmentMembersInjector.injectMembers(alertsFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(SupportFragment supportFragment) {
    supportFragmentMembersInjector.injectMembers(supportFragment);
  }

  @Override
  public void inject(OptionsActivity optionsActivity) {
    optionsActivityMembersInjector.injectMembers(optionsActivity);
  }

  @Override
  public void inject(FiltersActivity filtersActivity) {
    filtersActivityMembersInjector.injectMembers(filtersActivity);
  }

  @Override
  public void inject(DimensionsActivity dimensionsActivity) {
    // Gives the activity a new presenter plus the shared API manager.
    dimensionsActivityMembersInjector.injectMembers(dimensionsActivity);
  }

  @Override
  public void inject(TenantsActivity tenantsActivity) {
    tenantsActivityMembersInjector.injectMembers(tenantsActivity);
  }

  @Override
  public void inject(AppsActivity appsActivity) {
    appsActivityMembersInjector.injectMembers(appsActivity);
  }

  /**
   * No-op injector: the argument is left unchanged and is unrelated to the cached
   * ApplicationContext provided elsewhere.
   */
  @Override
  public void inject(ApplicationContext applicationContext) {
    MembersInjectors.<ApplicationContext>noOp().injectMembers(applicationContext);
  }

  /**
   * No-op injector: nothing in this component supplies RepositoryService's members.
   */
  @Override
  public void inject(RepositoryService repositoryService) {
    MembersInjectors.<RepositoryService>noOp().injectMembers(repositoryService);
  }

  @Override
  public Context context() {
    // Goes through the uncached context provider, so the result comes straight from AppModule on
    // every call.
    return provideContextProvider.get();
  }

  @Override
  public Application application() {
    // Uncached as well; this is the same provider the prefs, API, notifier and chart theme
    // factories received.
    return provideApplicationProvider.get();
  }

  @Override
  public TsunamiAPIManager service() {
    // Returns the cached API manager, the same instance injected into presenters, MPulseApp and
    // AppRepository.
    return provideTsunamiAPIServiceProvider.get();
  }

  /**
   * Collects the two modules the graph needs; both must be set before build or it throws.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private Builder() {}

    /**
     * Checks appModule first, so with both missing the message names only AppModule, for example
     * "akamai.com.akamaimpulse.dagger.module.AppModule must be set".
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dataModule == null) {
        throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once for null, so a null module
     * fails here rather than in build; a second call replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null check as appModule; the stored DataModule backs the prefs, notifier, chart theme
     * and alert manager bindings.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
