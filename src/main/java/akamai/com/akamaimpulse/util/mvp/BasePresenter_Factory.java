/*
 * Dagger factory that builds a new BasePresenter on each get(), while create() hands out one
 * shared raw-typed instance cast to the caller's view type.
 */
package akamai.com.akamaimpulse.util.mvp;

import dagger.internal.Factory;

public final class BasePresenter_Factory<V extends IBaseView> implements Factory<BasePresenter<V>> {
  private static final BasePresenter_Factory INSTANCE = new BasePresenter_Factory();

  @Override
  public BasePresenter<V> get() {
    return new BasePresenter<V>();
  }

  public static <V extends IBaseView> Factory<BasePresenter<V>> create() {
    return (Factory) INSTANCE;
  }
}
