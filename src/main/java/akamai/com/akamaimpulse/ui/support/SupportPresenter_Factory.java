/*
 * Supplies SupportPresenter instances for injection: get builds a new presenter with the
 * no-argument constructor, then runs the stored members injector over it before returning it.
 */
package akamai.com.akamaimpulse.ui.support;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SupportPresenter_Factory<V extends SupportFragmentContract.View>
        implements Factory<SupportPresenter<V>> {
    private final MembersInjector<SupportPresenter<V>> supportPresenterMembersInjector;

    public SupportPresenter_Factory(
            MembersInjector<SupportPresenter<V>> supportPresenterMembersInjector) {
        this.supportPresenterMembersInjector = supportPresenterMembersInjector;
    }

    @Override
    public SupportPresenter<V> get() {
        return MembersInjectors.injectMembers(
                supportPresenterMembersInjector, new SupportPresenter<V>());
    }

    /**
     * Static entry point that fixes the view type V and wraps the given members injector in a new
     * factory.
     */
    public static <V extends SupportFragmentContract.View> Factory<SupportPresenter<V>> create(
            MembersInjector<SupportPresenter<V>> supportPresenterMembersInjector) {
        return new SupportPresenter_Factory<V>(supportPresenterMembersInjector);
    }
}
