/*
 * Supplies Dagger with the host activity and binds each screen's presenter contract to its
 * concrete presenter class. The activity is passed in at construction and kept for the module's
 * lifetime, so each activity needs its own ActivityModule. It is exposed twice: as a Context under
 * @ActivityContext and as AppCompatActivity. Each presenter method is a pass-through. Dagger
 * builds the concrete presenter through its own injection and hands it in, and the method returns
 * it typed as the contract interface, so a view can ask for the interface alone.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.dagger.ActivityContext;
import akamai.com.akamaimpulse.dagger.PerActivity;
import akamai.com.akamaimpulse.ui.apps.AppsActivityContract;
import akamai.com.akamaimpulse.ui.apps.AppsPresenter;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsActivityContract;
import akamai.com.akamaimpulse.ui.dimensions.DimensionsPresenter;
import akamai.com.akamaimpulse.ui.filters.FiltersActivityContract;
import akamai.com.akamaimpulse.ui.filters.FiltersPresenter;
import akamai.com.akamaimpulse.ui.login.LoginActivityContract;
import akamai.com.akamaimpulse.ui.login.LoginPresenter;
import akamai.com.akamaimpulse.ui.main.MainActivityContract;
import akamai.com.akamaimpulse.ui.main.MainPresenter;
import akamai.com.akamaimpulse.ui.options.OptionsActivityContract;
import akamai.com.akamaimpulse.ui.options.OptionsPresenter;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashActivityContract;
import akamai.com.akamaimpulse.ui.splash.AkamaiSplashPresenter;
import akamai.com.akamaimpulse.ui.tenants.TenantsActivityContract;
import akamai.com.akamaimpulse.ui.tenants.TenantsPresenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.Provides;

@dagger.Module
public class ActivityModule {
    /**
     * The module's only state. Both context bindings return this same object, and it is never
     * replaced after construction.
     */
    private AppCompatActivity mCompatActivity;

    public ActivityModule(AppCompatActivity compatActivity) {
        mCompatActivity = compatActivity;
    }

    @Provides
    @ActivityContext
    Context provideContext() {
        // The @ActivityContext qualifier keeps this binding apart from any unqualified or
        // application-level Context binding.
        return mCompatActivity;
    }

    @Provides
    AppCompatActivity provideActivity() {
        // Unqualified, unlike provideContext, but it returns the same activity instance.
        return mCompatActivity;
    }

    @PerActivity
    @Provides
    AppsActivityContract.Presenter<AppsActivityContract.View> provideAppsPresenter(AppsPresenter<AppsActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    DimensionsActivityContract.Presenter<DimensionsActivityContract.View> provideDimensionsPresenter(DimensionsPresenter<DimensionsActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    FiltersActivityContract.Presenter<FiltersActivityContract.View> provideFiltersPresenter(FiltersPresenter<FiltersActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    LoginActivityContract.Presenter<LoginActivityContract.View> provideLoginPresenter(LoginPresenter<LoginActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    MainActivityContract.Presenter<MainActivityContract.View> provideMainPresenter(MainPresenter<MainActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    OptionsActivityContract.Presenter<OptionsActivityContract.View> provideOptionsPresenter(OptionsPresenter<OptionsActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    AkamaiSplashActivityContract.Presenter<AkamaiSplashActivityContract.View> provideSplashPresenter(AkamaiSplashPresenter<AkamaiSplashActivityContract.View> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    TenantsActivityContract.Presenter<TenantsActivityContract.View> provideTenantsPresenter(TenantsPresenter<TenantsActivityContract.View> presenter) {
        return presenter;
    }
}
