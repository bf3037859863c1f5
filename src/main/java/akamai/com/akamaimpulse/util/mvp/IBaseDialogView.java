/*
 * Generic variant of the base view that can also dismiss a dialog.
 */
package akamai.com.akamaimpulse.util.mvp;

public  interface IBaseDialogView<T> extends IBaseView{


    void dismissDialog();
}
