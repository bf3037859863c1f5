/*
 * Retrofit endpoints returning RxJava Observables, split between two URL families: the mPulse
 * query API under concerto/mpulse/api/v2, keyed by an api key and a query type path segment, and
 * the RepositoryService API under concerto/services/rest/RepositoryService/v1. Several methods
 * share one URL template and differ only in the response class Gson fills, so a caller must pair
 * each method with a queryType or type value whose JSON matches that class. Headers are passed per
 * call through a header map, and some methods also take an explicit Content-Type header; getObject
 * and getToken take no headers at all. List-valued query parameters expand into one repeated
 * parameter per element, and a null value leaves that parameter out of the URL. For example,
 * timerMetricsRequest with timersList ["A","B"] adds timer=A&timer=B. Retrofit issues each request
 * only when the returned Observable is subscribed.
 */
package akamai.com.akamaimpulse.data.network.interfaces;

import akamai.com.akamaimpulse.data.network.model.AlertsResponseObject;
import akamai.com.akamaimpulse.data.network.model.AppResponse;
import akamai.com.akamaimpulse.data.network.model.BrowserResponse;
import akamai.com.akamaimpulse.data.network.model.CountryResponse;
import akamai.com.akamaimpulse.data.network.model.ObjectResponse;
import akamai.com.akamaimpulse.data.network.model.PageGroupResponse;
import akamai.com.akamaimpulse.data.network.model.TenantNamesObjectResponse;
import akamai.com.akamaimpulse.data.network.model.TenantResponse;
import akamai.com.akamaimpulse.data.network.model.TimersMetricsStringResponse;
import akamai.com.akamaimpulse.data.network.model.TokenBody;
import akamai.com.akamaimpulse.data.network.model.TokenResponse;
import akamai.com.akamaimpulse.data.network.model.UserTenantResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface to api endpoints. The responses are restricted to enforce data types,
 * typically using Retrofit-model POJOs
 */
public interface mPulseService {
    /**
     * Retrieves a list of all of the timer/metric data from the mPulse timers and metrics endpoint
     */
    @GET("concerto/mpulse/api/v2/{apiKey}/{queryType}")
    Observable<TimersMetricsStringResponse> timerMetricsRequest(@HeaderMap Map<String,String> auth,
                                                                @Path("apiKey") String apiKey,
                                                                @Path("queryType") String dataType,
                                                                @Query("date-comparator") String dateComparator,
                                                                @Query("trailing-seconds") String time,
                                                                @Query("timezone") String timezone,
                                                                @Query("percentile") List<String> percentileFilter,
                                                                @Query("beacon-type") List<String> beaconTypeFilter,
                                                                @Query("browser-family") List<String> familyFilter,
                                                                @Query("browser") List<String> browserFilter,
                                                                @Query("page-group") List<String> pageFilter,
                                                                @Query("device-type") List<String> deviceTypeFilter,
                                                                @Query("country") List<String> countryFilter,
                                                                @Query("connection-type") List<String> connectionTypeFilter,
                                                                @Query("os-family") List<String> osFilter,
                                                                @Query("timer") List<String> timersList,
                                                                @Query("metric") List<String> metricsList);

        /**
         * Retrieves a list of all of the page groups being monitored
         */
        @GET("concerto/mpulse/api/v2/{apiKey}/{queryType}")
        Observable<PageGroupResponse> pageGroupRequest(@HeaderMap Map<String, String> auth,
                                                       @Path("apiKey") String apiKey,
                                                       @Path("queryType") String dataType,
                                                       @Query("date-comparator") String start,
                                                       @Query("trailing-seconds") String time,
                                                       @Query("timezone") String timezone);

    /**
     * Retrieves a list of all the browsers
     */
    @GET("concerto/mpulse/api/v2/{apiKey}/{queryType}")
    Observable<BrowserResponse> browserRequest(@HeaderMap Map<String, String> auth,
                                               @Path("apiKey") String apiKey,
                                               @Path("queryType") String datatype,
                                               @Query("date-comparator") String dateComparator,
                                               @Query("trailing-seconds") String time);

    /**
     * Retrieves a list of all the countries
     */
    @GET("concerto/mpulse/api/v2/{apiKey}/{queryType}")
    Observable<CountryResponse> countryRequest(@HeaderMap Map<String, String> auth,
                                               @Path("apiKey") String apiKey,
                                               @Path("queryType") String datatype,
                                               @Query("date-comparator") String dateComparator,
                                               @Query("trailing-seconds") String time,
                                               @Query("timezone") String timezone);

    /**
     * Retrieves items from our Backend Database
     */
    @GET("concerto/services/rest/RepositoryService/v1/{api}/{type}")
    Observable<ObjectResponse> getObject(@Path("api") String api,
                                         @Path("type")String type);


    /**
     * Retrieves items from our Backend Database
     */
    @GET("concerto/services/rest/RepositoryService/v1/{api}/{type}")
    Observable<AppResponse> getApp(@HeaderMap Map<String,String> headers,
                                         @Path("api") String api,
                                         @Path("type")String type,
                                         @Query("name")String tenant);

    /**
     * Retrieves items from our Backend Database
     */
    @GET("concerto/services/rest/RepositoryService/v1/{api}/{type}")
    Observable<AppResponse> getInitApps(@HeaderMap Map<String,String> headers,
                                        @Path("api") String api,
                                        @Path("type")String type);



    /**
     * Gson maps the response's objects array into a list of TenantNames. The Content-Type argument
     * is sent as its own header, next to the entries in the header map.
     */
    @GET("concerto/services/rest/RepositoryService/v1/{api}/{type}")
    Observable<TenantNamesObjectResponse> getTenantNamesObject(@Header("Content-Type") String contentType,
                                                               @HeaderMap Map<String,String> headers,
                                                               @Path("api") String api,
                                                               @Path("type")String type);


    /**
     * Each entry in states becomes its own state query parameter. For example, ["a","b"] yields
     * state=a&state=b, and a null list sends no state filter. The response's objects array is
     * parsed into Alert instances.
     */
    @GET("concerto/services/rest/RepositoryService/v1/{api}/{type}")
    Observable<AlertsResponseObject> getAlerts(@Header("Content-Type") String contentType,
                                               @HeaderMap Map<String,String> headers,
                                         @Path("api") String api,
                                         @Path("type")String type,
                                               @Query("state") List<String> states);


    /**
     * Looks up the tenant associated with an api token
     * @param apiToken the tenant api token
     */
    @GET("concerto/services/rest/RepositoryService/v1/Tokens")
    Observable<TenantResponse> getTenant(@Header("Content-Type") String contentType,
                                         @HeaderMap Map<String,String> headers,
                                         @Query("apiToken") String apiToken,
                                         @Query("tenant") String tenant);

    /**
     * The api token goes into the URL path rather than the query string, so Retrofit URL-encodes
     * it as a path segment. The response carries the user id, user name and tenant name.
     */
    @GET("concerto/services/rest/RepositoryService/v1/Tokens/{apiToken}")
    Observable<UserTenantResponse> getUserTenant(@Header("Content-Type") String contentType,
                                  @HeaderMap Map<String,String> headers,
                                  @Path("apiToken") String apiToken);

    /**
     * Retrieves a tenants token from their api token
     */
    @PUT("concerto/services/rest/RepositoryService/v1/Tokens")
    Observable<TokenResponse> getToken(@Body TokenBody apiTokenBody);

}
