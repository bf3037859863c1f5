/*
 * Retrofit endpoint that POSTs a DeviceTokenBody to the modify path, with headers supplied per
 * call through the map.
 */
package akamai.com.akamaimpulse.data.network.interfaces;

import akamai.com.akamaimpulse.data.network.model.DeviceTokenBody;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface mPulseServerService {


    @POST("tsunami-mp/production/modify")
    Observable<Void> postDeviceToken(@HeaderMap Map<String, String> headers, @Body DeviceTokenBody tokenBody);
}
