/*
 * View contract that adds a dialog-dismiss callback to the base view.
 */
package akamai.com.akamaimpulse.util.mvp;

public interface DialogMvpView extends IBaseView{
    void dismissDialog();

}
