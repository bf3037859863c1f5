/*
 * Turns ActivityModule.provideFiltersPresenter into a Dagger Factory for the
 * FiltersActivityContract presenter interface. The Provider supplies the concrete
 * FiltersPresenter, and the module only re-types it. create() and the constructor do the same
 * thing. The static proxy reaches the module method without building a factory.
 */
package akamai.com.akamaimpulse.dagger.module;

import akamai.com.akamaimpulse.ui.filters.FiltersActivityContract;
import akamai.com.akamaimpulse.ui.filters.FiltersPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideFiltersPresenterFactory
        implements Factory<FiltersActivityContract.Presenter<FiltersActivityContract.View>> {
    private final ActivityModule module;

    private final Provider<FiltersPresenter<FiltersActivityContract.View>> presenterProvider;

    public ActivityModule_ProvideFiltersPresenterFactory(
            ActivityModule module,
            Provider<FiltersPresenter<FiltersActivityContract.View>>
                    presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FiltersActivityContract.Presenter<FiltersActivityContract.View> get() {
        // Calls the Provider afresh on each get(), so any reuse of the presenter comes from the
        // Provider's own scoping. A null return throws NullPointerException with the given
        // message.
        return Preconditions.checkNotNull(
                module.provideFiltersPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FiltersActivityContract.Presenter<FiltersActivityContract.View>> create(
            ActivityModule module,
            Provider<FiltersPresenter<FiltersActivityContract.View>>
                    presenterProvider) {
        return new ActivityModule_ProvideFiltersPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideFiltersPresenter(FiltersPresenter)}. */
    public static FiltersActivityContract.Presenter<FiltersActivityContract.View>
    proxyProvideFiltersPresenter(
            ActivityModule instance,
            FiltersPresenter<FiltersActivityContract.View> presenter) {
        // Returns whatever the module gives back, null included, since no check is applied here.
        return instance.provideFiltersPresenter(presenter);
    }
}
