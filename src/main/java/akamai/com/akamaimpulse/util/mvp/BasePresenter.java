package akamai.com.akamaimpulse.util.mvp;

import android.content.Context;

import javax.inject.Inject;

/**
 * Base of every presenter. It holds the attached view, which is null before onAttach and after
 * onDetach.
 */
public class BasePresenter<V extends IBaseView> implements MvpPresenter<V> {

    private V mView;

    private Context mContext;

    @Inject
    public BasePresenter() {
    }

    @Override
    public void onAttach(V mvpView) {
        mView = mvpView;
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * The screen's context, set by activities whose presenter needs one.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
