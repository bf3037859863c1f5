/*
 * Presenter contract with paired onAttach(view) and onDetach() lifecycle calls.
 */
package akamai.com.akamaimpulse.util.mvp;

public interface MvpPresenter<V extends IBaseView> {

    void onAttach(V mvpView);

    void onDetach();

}
