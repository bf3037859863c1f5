/*
 * Posts a device token record to the app's server as JSON. A singleton holds the Android context
 * that the server client needs. saveUserDevice builds a DeviceTokenBody, savePublicRecord wraps it
 * with a completion callback, and updateRecord subscribes to the POST on the RxJava io scheduler.
 * The result is printed and passed to the callback as null on success or a DataServiceError on
 * failure.
 */
package akamai.com.akamaimpulse.util;

import akamai.com.akamaimpulse.data.interfaces.RecordCompleted;
import akamai.com.akamaimpulse.data.network.model.DeviceTokenBody;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TsunamiCKAccess {
    private static TsunamiCKAccess mInstance = null;
    /**
     * Static, so the context stored by the most recent constructor call is the one every instance
     * uses.
     */
    private static Context mContext;
    /**
     * Lazily creates the instance on first call; later calls return it and ignore the context
     * argument.
     */
    public static TsunamiCKAccess getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new TsunamiCKAccess(ctx);
        return mInstance;
    }
    public TsunamiCKAccess(Context context) {
        mContext = context;
    }

    /**
     * A new map is built per request, holding only the JSON content type.
     */
    private Map<String, String> getHeader(){
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json");
        return headerMap;
    }

    public void saveUserDevice(long userId, String deviceToken, int options){
        // The token is passed in two argument positions, together with the fixed package and
        // record type strings.
        DeviceTokenBody body = new DeviceTokenBody("forceUpdate", userId, deviceToken, options,
                "akamai.com.akamaimpulse", "UserDevice", deviceToken);
        savePublicRecord("modify", body);
    }

    private void savePublicRecord(String name, DeviceTokenBody body){

        // The completion passed here ignores the result, so success and failure have no effect
        // beyond the printed lines.
        updateRecord(body, new RecordCompleted() {
            @Override
            public void onRecordOperationCompleted(Error error) {

            }
        });
    }


    private void updateRecord(DeviceTokenBody newUserDevice, final RecordCompleted completed) {

        // subscribeOn(Schedulers.io()) runs the request off the calling thread; with no observeOn,
        // the callbacks also run on an io thread.
        APIUtility.getmPulseServerService(mContext).postDeviceToken(getHeader(), newUserDevice)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Void>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void voids) {
                       System.out.println("Save Token To server success!!");
                        completed.onRecordOperationCompleted(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e.toString());
                        System.out.println("Saved token failed");
                        // Every failure is reported as JSON_ERROR carrying the throwable's
                        // message, whatever its cause.
                        completed.onRecordOperationCompleted(new DataServiceError(
                                TsunamiErrors.ErrorEnum.JSON_ERROR, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }
}
