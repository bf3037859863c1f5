package com.dalnonex.mpulse.android.intercept;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;
import com.dalnonex.mpulse.core.collection.events.MPBeaconCollectorEventListener;
import com.dalnonex.mpulse.core.collection.events.MPBeaconCollectorEventObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The MPInterceptDelegate is the handler for all network requests to gather them and
 * instantiate beacons for these events.
 */
public class MPInterceptDelegate implements MPBeaconCollectorEventListener {

    private static final String LOG_TAG = "MPInterceptDelegate";
    private static MPInterceptDelegate interceptDelegateInstance = null;
    /**
     * Shared by every instance and static method. Every access to the maps goes through this lock,
     * and _sentBeacons in particular is a WeakHashMap, which does not tolerate concurrent use.
     */
    private static final Object sharedLockObject = new Object();




    // Map that contains the different beacons. The key is either
    // a Connection or InputStream, the value is the beacon object
    private Map<Object, MPApiNetworkRequestBeacon> _beacons;

    // Map for the unfinished beacons: beacons that have been started but not finished
    private Map<Object, MPApiNetworkRequestBeacon> _unfinishedBeacons;

    // Map of the beacons already sent, keyed by connection, with the
    // time (in milliseconds) at which they were sent
    private WeakHashMap<Object, Long> _sentBeacons;

    // Timeout in milliseconds after which we consider that
    // a connection that has not been consumed will not be consumed.
    // The beacon that is still in _unfinishedBeacons is removed and ended.
    // Default timeout value is 2 minutes
    private long _connectionConsumedTimeout;


    /**
     * Private constructor
     */
    private MPInterceptDelegate() {
        // Concurrent maps, so the unlocked entry-set walks in the private removeBeacon and
        // removeUnfinishedBeacon overloads are weakly consistent and do not throw when entries are
        // removed mid-loop.
        _beacons = new ConcurrentHashMap<Object, MPApiNetworkRequestBeacon>();
        _unfinishedBeacons = new ConcurrentHashMap<Object, MPApiNetworkRequestBeacon>();
        // Weak keys: once a connection is garbage collected its "sent" record disappears on its
        // own. Expired records are also pruned in removeUnfinishedBeacon.
        _sentBeacons = new WeakHashMap<Object, Long>();
        // 120000 ms = 2 minutes.
        _connectionConsumedTimeout = 120000;

        // Registration is what makes beaconAdded run, so records are dropped once the collector
        // takes a beacon.
        MPBeaconCollector.sharedInstance().addEventListener(this);
    }


    /**
     * Reset the delegate
     */
    private void reset() {
        synchronized(sharedLockObject) {
            _beacons.clear();
            _unfinishedBeacons.clear();
            _sentBeacons.clear();
        }
    }


    /**
     * Get the shared MPInterceptDelegate instance
     *
     * @return the singleton
     */
    public static MPInterceptDelegate sharedInstance() {
        // Lazily builds the singleton under the shared lock, so concurrent first calls get the
        // same instance.
        synchronized(sharedLockObject) {
            if (interceptDelegateInstance == null) {
                interceptDelegateInstance = new MPInterceptDelegate();
            }

            return interceptDelegateInstance;
        }
    }


    /**
     * Release the singleton
     */
    public static void dispose() {
        // Clears all three maps, drops the reference and stops listening to the collector; the
        // listener goes outside the lock, which the collector's events take under its own. The next
        // sharedInstance call builds a fresh delegate, which registers itself as a listener again.
        MPInterceptDelegate disposed;
        synchronized (sharedLockObject) {
            if (null != interceptDelegateInstance){
                interceptDelegateInstance.reset();
            }

            disposed = interceptDelegateInstance;
            interceptDelegateInstance = null;
        }
        MPBeaconCollector.sharedInstance().removeEventListener(disposed);
    }

    /**
     * Add a beacon to the list
     *
     * @param objRef A reference to a connection or an inputstream
     * @param beacon The beacon to record
     */
    public void addBeacon(Object objRef, MPApiNetworkRequestBeacon beacon) {
        synchronized(sharedLockObject) {
            this._beacons.put(objRef, beacon);
        }
    }

    /**
     * Add a beacon to the list of unfinished beacon
     *
     * @param objRef A reference to a connection or an inputstream
     * @param beacon The beacon to record in the unfinished beacon list
     */
    public void addUnfinishedBeacon(Object objRef, MPApiNetworkRequestBeacon beacon) {
        synchronized (sharedLockObject) {
            this._unfinishedBeacons.put(objRef, beacon);
        }
    }

    /**
     * Get the beacon by key (objref)
     *
     * @param objRef
     *
     * @return the beacon
     */
    public MPApiNetworkRequestBeacon getBeaconForKey(Object objRef) {
        synchronized(sharedLockObject) {
            return this._beacons.get(objRef);
        }
    }

    /**
     * Get the connection consumed timeout
     *
     * @return the timeout
     */
    public long getConnectionConsumedTimeout() {
        synchronized (sharedLockObject) {
            return _connectionConsumedTimeout;
        }
    }

    /**
     * Set the connection consumed timeout
     *
     * @param timeout to set
     */
    public void setConnectionConsumedTimeout(long timeout) {
        synchronized (sharedLockObject) {
            _connectionConsumedTimeout = timeout;
        }
    }


    /**
     * Return true is a beacon has been sent for this key
     *
     * @param objRef key
     *
     * @return true if a beacon has been sent
     */
    public boolean beaconHasBeenSent(Object objRef) {
        synchronized(sharedLockObject) {
            return this._sentBeacons.containsKey(objRef);
        }
    }


    /**
     * Get the beacon by key (objref)
     *
     * @param objRef
     *
     * @return the beacon
     */
    public MPApiNetworkRequestBeacon getUnfinishedBeaconForKey(Object objRef) {
        synchronized (sharedLockObject) {
            return this._unfinishedBeacons.get(objRef);
        }
    }

    /**
     * Switch the beacon key with the target
     *
     * @param key to switch
     * @param toKey target
     */
    public void switchKeyForBeacon(Object key, Object toKey) {
        // The containsKey check matters. ConcurrentHashMap rejects null values, so moving an
        // absent key would throw.
        synchronized (sharedLockObject) {
            if (_beacons.containsKey(key)) {
                MPLog.debug(LOG_TAG, "SwitchKey[" + key.getClass() + "->" + toKey.getClass() + "] on beacon");
                // The remove runs before the put, so the beacon ends up under toKey only. With key
                // equal to toKey, the entry is simply reinserted.
                _beacons.put(toKey, _beacons.remove(key));
            }
        }
    }

    /**
     * Switch the beacon key with the target key in the unfinished beacon list
     * @param key to switch
     * @param toKey target
     */
    public void switchKeyForUnfinishedBeacon(Object key, Object toKey) {
        synchronized (sharedLockObject) {
            if (_unfinishedBeacons.containsKey(key)) {
                MPLog.debug(LOG_TAG, "SwitchKey[" + key.getClass() + "->" + toKey.getClass() + "] on unfinished Beacon");
                _unfinishedBeacons.put(toKey, _unfinishedBeacons.remove(key));
            }
        }
    }

    /**
     *
     * Utility method intended for mpulse intercept code that deal with the Apache HttpClient and retrieve the URL from the execute method's args
     *
     * @param args passed to HttpClient.execute
     *
     * @return obtained in the args/other
     */
    public static URL getUrlFromHttpClientExecuteArgs(Object[] args) {

        // Null or empty args yield null, as do unrecognised argument shapes further down.
        if ( null == args || args.length <= 0) {
            return null;
        }

        // The execute(HttpUriRequest, ...) form carries a full URI, so it is checked first.
        if (args[0] instanceof HttpUriRequest) {
            HttpUriRequest httpUri = (HttpUriRequest) args[0];
            try {
                return httpUri.getURI().toURL();
            } catch (MalformedURLException e) {
                MPLog.debug(LOG_TAG,"Unable to extract the URL from HttpUriRequest", e);
                return null;
            }
        }

        // The execute(HttpHost, HttpRequest, ...) form: the URL is rebuilt from host, port and
        // request-line URI.
        if (args.length > 1 && args[0] instanceof HttpHost && args[1] instanceof HttpRequest) {
            HttpHost host = (HttpHost) args[0];
            HttpRequest httpRequest = (HttpRequest) args[1];


            try {
                // The scheme is the host's, e.g. "https". A port of -1 from HttpHost makes URL use
                // the scheme's default port.
                return new URL(
                        host.getSchemeName(),
                        host.getHostName(),
                        host.getPort(),
                        httpRequest.getRequestLine().getUri()
                    );

            } catch (MalformedURLException e) {
                MPLog.debug(LOG_TAG,"Unable to extract the URL from HttpHost/HttpRequest", e);
                return null;
            }
        }

        MPLog.debug(LOG_TAG,"Unable to extract the URL, execute's arguments not recognized : " + args);
        return null;

    }

    /**
     * Utility method intended for mPulse intercept code that deal with the OkHttp client and retrieve the URL from the open method's args
     * @param args passed to open
     * @return the URL obtained from the args
     */
    public static URL getUrlFromOkHttpClientOpenArgs(Object[] args){
        // Only a java.net.URL first argument is accepted. Anything else gives null.
        if( null != args && args.length > 0 && args[0] instanceof URL ) {
            MPLog.debug(LOG_TAG, "Found URL: " + args[0] + "as first and only argument.");
            return (URL) args[0];

        }
        MPLog.debug(LOG_TAG, "Returns null if the open call was done with no args even if the signature was java.net.URL. This should not happen!");
        return null;

    }

    /**
     *  This method makes sure that only one beacon is sent per connection
     *
     *  This method tests if the passed connection is referenced by the MPInterceptDelegate instance. In other words, we check if a beacon is already there for this
     *  connection. If found, we do nothing. If not found, we obtain the response code
     *  of the connection (if possible). If the response code is an error, we set the error on the beacon. If no error we add it
     *  to the list of beacon in the MPInterceptDelegate
     *
     * @param beacon to test
     * @param connectionObject to test
     */
    public void processBeacon(MPApiNetworkRequestBeacon beacon, URLConnection connectionObject){

        // A null beacon is ignored, so the connection is never recorded.
        if(beacon == null){
            return;
        }


        int responseCode;
        try{
            //first get response code and check if it was an error
            responseCode = MPInterceptDelegate.getResponseCode(connectionObject);
        } catch(Exception e){
            MPLog.debug(LOG_TAG, "MPInterceptDelegate.processBeacon(): Error occured when getting responseCode:", e);
            // Default value
            responseCode = 0x00;
        }


        // One beacon per connection: once a connection is recorded, later calls are no-ops.
        MPApiNetworkRequestBeacon previousBeacon =  getBeaconForKey(connectionObject);
        if(previousBeacon != null){
            //This Connection object has already been added to the list of beacons
            //we return and will not send any other beacon for this object
            return;
        }

        MPLog.debug(LOG_TAG,"MPInterceptDelegate.processBeacon(): MPInterceptDelegate.getResponseCode(connection), responseCode: "+responseCode+" beacon: "+beacon);
        boolean isError = isErrorResponseCode(responseCode);
        if (isError) {
            //make sure our list of beacons doesn't contain the connection
            removeBeacon(connectionObject);
            beacon.setNetworkError((short)responseCode, MPInterceptDelegate.getNetworkErrorReasonPhrase(connectionObject));
        } else {
            // Stored so an MPInterceptInputStream built with this connection as key can pick the
            // beacon up and end it when the stream is consumed.
            this.addBeacon(connectionObject, beacon);
        }
    }


    /**
     * Process the beacon and set the errors if found.
     * @param beacon the beacon to process
     * @param connectionObject the connection suspected to be in error
     * @param responseCode the response code
     * @param message the response message
     */
    public void processBeacon(MPApiNetworkRequestBeacon beacon, Object connectionObject, int responseCode, String message) {

        if (beacon == null) {
            return;
        }

        // Unlike the URLConnection overload, a non-error code records nothing here. Only errors
        // change state.
        MPApiNetworkRequestBeacon previousBeacon =  getBeaconForKey(connectionObject);
        if(previousBeacon != null){
            //This Connection object has already been added to the list of beacons
            //we return and will not send any other beacon for this object
            return;
        }


        MPLog.debug(LOG_TAG,"MPInterceptDelegate.processBeacon(): Checking if response was error or not responseCode: "+responseCode+" beacon: "+beacon);
        boolean isError = isErrorResponseCode(responseCode);
        if (isError) {
            //make sure our list of beacons doesn't contain the connection
            removeBeacon(connectionObject);
            beacon.setNetworkError((short) responseCode, message);
        }
    }

    /**
     * Test if the responseCode is an error.
     *
     * Response codes in [100, 400[ are not errors, every other value is.
     *
     * @param responseCode to test
     *
     * @return true if the response code is an error
     */
    public boolean isErrorResponseCode(int responseCode){

        //! 100 <= responseCode < 400 will return false
        if(responseCode >= 100 && responseCode < 400){
            return false;
        }

        // this range has already returned false above
        if (responseCode < 400 && responseCode >= 100) {
            MPLog.debug(LOG_TAG,"Response Code was not in any of our ranges this should never Happen!: " + responseCode);
            return true;
        }

        //400 <= responseCode || responseCode < 100
        return true;
    }


    /**
     * Meant to handle possible network failures for a connection and its beacon.
     *
     * @param connectionObj connection to be tested.
     * @param beacon the beacon to close or remove
     *
     * @return always true
     */
    public static boolean processNetworkErrors(Object connectionObj, MPApiNetworkRequestBeacon beacon) {
        // Ignores both arguments.
        return true;
    }


    /**
     * Obtain the response code of a connection. If the response code can't be read
     * because of a network failure, a network error code is returned instead.
     *
     * @param connectionObject to get the response code from.
     *
     * @return the response code obtained, a network error code, or 0 (0x00) if not found.
     */
    public static int getResponseCode(Object connectionObject) {
        int responseCode = 0x00;

        // An HttpResponse with a null status line falls through and yields 0, as does any object
        // that is neither type.
        if (connectionObject instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) connectionObject;
            if (response.getStatusLine() != null) {
                responseCode =  response.getStatusLine().getStatusCode();
                return responseCode;
            }
        }

        if (connectionObject instanceof HttpURLConnection) {
            try {
                // Network failures surface here as exceptions. They are mapped to small codes, all
                // below 100, so isErrorResponseCode reports them as errors.
                responseCode =  ((HttpURLConnection) connectionObject).getResponseCode();
                return responseCode;
            }catch (UnknownHostException ex) {
                ex.printStackTrace();
                return 4;
            } catch (SocketTimeoutException ex) {
                MPLog.debug(LOG_TAG, "Host did not respond in time. Socket timed out");
                ex.printStackTrace();

                return 1;
            } catch (IOException e) {
                MPLog.debug(LOG_TAG, "Unable to read HTTP code (this exception should not happen)");
                e.printStackTrace();

                // With a null message the cause cannot be classified, so 0 is returned.
                String msg = e.getMessage();

                if (msg == null) {
                    return 0;
                }
                // The message is matched against errno names: ECONNREFUSED gives 2, ETIMEDOUT
                // gives 3, EHOSTUNREACH gives 4 (the same code as UnknownHostException). Anything
                // else gives 0.
                if (msg.contains("ECONNREFUSED")) {
                    return 2;
                } else if (msg.contains("ETIMEDOUT")) {
                    return 3;
                } else if (msg.contains("EHOSTUNREACH")) {
                    return 4;
                } else {
                    return 0;
                }

            }
        }


        return responseCode;
    }

    /**
     * Tries to obtain the HTTP reason phrase for client error.
     *
     * @param connectionObject to get the reason Phrase from.
     *
     * @return the reason phrase for the failing connection or an empty string if it wasn't available.
     */
    public static String getNetworkErrorReasonPhrase(Object connectionObject) {
        // Starts as empty, but either library call can replace it with null. The timeout sweep in
        // removeUnfinishedBeacon substitutes an empty string for null.
        String errorMessage = "";

        if (connectionObject instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) connectionObject;
            if (response.getStatusLine() != null) {
                errorMessage = response.getStatusLine().getReasonPhrase();
            }
        }
        if (connectionObject instanceof HttpURLConnection) {
            try{
                errorMessage =  ((HttpURLConnection)connectionObject).getResponseMessage();
            }catch(IOException e){
                MPLog.debug(LOG_TAG, "Unable to read HTTP Response message (this exception shoud not happen)", e);
            }
        }

        return errorMessage;
    }



    /**
     * Handle a beacon added to the collector. Event from the MPBeaconCollector
     *
     * @param event dispatched with the event targeted
     */
    @Override
    public void beaconAdded(MPBeaconCollectorEventObject event) {
        //remove beacon from list of beacons so that it doesn't send two beacons

        MPLog.debug(LOG_TAG, "Collector sent beacon, removing beacon from internal records. "+event.getBeacon());
        // Only network request beacons are tracked here. Other beacon types are ignored.
        if(event != null && event.getBeacon() != null && event.getBeacon() instanceof MPApiNetworkRequestBeacon){
            MPApiNetworkRequestBeacon beacon = (MPApiNetworkRequestBeacon) event.getBeacon();
            // The static type MPApiNetworkRequestBeacon selects the private overloads that search
            // by value, not by key.
            this.removeBeacon(beacon);
            this.removeUnfinishedBeacon(beacon);
        }
    }

    /**
     * Remove the beacon with the associated connection (key)
     *
     * @param connection to search the beacon for
     */
    public void removeBeacon(Object connection){
        synchronized(sharedLockObject) {
            this._beacons.remove(connection);
            // The send time is recorded so obtainBeacon refuses to hand out another beacon for
            // this connection until the record expires or the key is collected.
            this._sentBeacons.put(connection, System.currentTimeMillis());
        }
    }

    /**
     * Remove the connection associated with the beacon
     *
     * @param beacon to search the connection for
     */
    private void removeBeacon(MPApiNetworkRequestBeacon beacon){
        Set<Map.Entry<Object, MPApiNetworkRequestBeacon>> set = this._beacons.entrySet();
        for(Map.Entry<Object, MPApiNetworkRequestBeacon> entry : set){
            // Identity comparison: a beacon stored under several keys has every one of them
            // removed and marked sent.
            if(entry.getValue() == beacon){
                MPLog.debug(LOG_TAG, "Found beacon list of beacons, removing...");
                this.removeBeacon(entry.getKey());
            }
        }
    }

    /**
     * Remove an unfinished beacon based on the connectionObject
     *
     * @param connection to search the beacon for
     */
    public void removeUnfinishedBeacon(Object connection){
        synchronized(sharedLockObject) {
            this._unfinishedBeacons.remove(connection);
        }
    }

    /**
     * Remove an unfinished beacon based on the beacon object itself
     *
     * @param beacon
     */

    private void removeUnfinishedBeacon(MPApiNetworkRequestBeacon beacon){
        MPLog.debug(LOG_TAG, "Current size of unfinished Beacons collection: "+this._unfinishedBeacons.size());
        Set<Map.Entry<Object, MPApiNetworkRequestBeacon>> set = this._unfinishedBeacons.entrySet();
        for(Map.Entry<Object, MPApiNetworkRequestBeacon> entry : set){
            MPApiNetworkRequestBeacon currentBeacon = entry.getValue();

            // Measured from the beacon's own timestamp, which obtainBeacon resets each time the
            // beacon is handed out again.
            long timeDelta = System.currentTimeMillis() - currentBeacon.getTimestamp().getTime();
            MPLog.debug(LOG_TAG, "Time delta since timestamp for current beacon: "+timeDelta);
            if(entry.getValue() == beacon){
                MPLog.debug(LOG_TAG, "Removing recently added beacon from unfinished beacon list: "+beacon);
                this._unfinishedBeacons.remove(entry.getKey());
            }else if(timeDelta > this.getConnectionConsumedTimeout() && !currentBeacon.addedToCollector()){
                MPLog.debug(LOG_TAG, "Found beacon that has not been added to the collector but is beyond the timer: " + beacon);
                this._unfinishedBeacons.remove(entry.getKey());

                // The stale key is the connection itself, so its status is read directly.
                int errorCode = this.getResponseCode(entry.getKey());
                MPLog.debug(LOG_TAG, "Found following for the responseCode in the unconsumed connection: "+errorCode);
                if(this.isErrorResponseCode(errorCode)){
                    //if there was an error we announce it as an error
                    String errorMessage = this.getNetworkErrorReasonPhrase(entry.getKey());
                    currentBeacon.setNetworkError((short) errorCode, (errorMessage != null) ? errorMessage : "");
                }else{
                    //if there was no error and it wasn't consumed as a stream we end it as a 0 size conection
                    currentBeacon.resetTimestamp();
                    // A non-error connection never read as a stream is reported with 0 bytes.
                    currentBeacon.endRequestWithBytes(0);
                }
            }
        }
        
        synchronized(sharedLockObject) {
            //This will try to get the timestamp for all connections that have been sent.
            Set<Map.Entry<Object, Long>> connections = this._sentBeacons.entrySet();
            // An explicit iterator is needed, because removing from a WeakHashMap through the map
            // during iteration would throw ConcurrentModificationException.
            Iterator<Map.Entry<Object, Long>> it = connections.iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Long> connectionEntry = it.next();
                long delta = System.currentTimeMillis() - connectionEntry.getValue().longValue();
                //If the connection stays in memory more than [DEFAULT 120 seconds] we release it
                if (delta > this.getConnectionConsumedTimeout()) {
                    it.remove();
                }
            }
        }
    }
    
    
    /**
     * This method has the responsibilty of returning us a valid beacon depending on case, if it exists then it'll
     * be a valid beacon if it doesn't exist then it'll return us an empty object depending on case.
     *
     * @param connectionObject to verify against.
     *
     * @return a beacon stored for the obtained connection argument. If none are found, we create a new unfinished
     * beacon. Returns null if a beacon was already sent for this connection.
     */
    public MPApiNetworkRequestBeacon obtainBeacon(Object connectionObject){
        // The whole lookup-or-create runs under the lock, so two threads cannot create separate
        // unfinished beacons for one connection. The nested sharedInstance and accessor calls
        // re-enter the same monitor.
        synchronized(sharedLockObject) {
            if (MPInterceptDelegate.sharedInstance().beaconHasBeenSent(connectionObject)) {
                // Null means the connection is already reported; callers must handle it.
                return null;
            }

        MPApiNetworkRequestBeacon returnBeacon = MPInterceptDelegate.sharedInstance().getUnfinishedBeaconForKey(connectionObject);
        try{
            if (returnBeacon != null) {
                returnBeacon.resetTimestamp();
            }else{
                MPLog.debug(LOG_TAG, "Could not find an unfinished beacon for connection: "+ connectionObject);
                // Placeholder URL, used when the key is neither a URLConnection nor a URL.
                URL url = new URL("http://");
                if (connectionObject instanceof URLConnection) {
                    url = ((URLConnection) connectionObject).getURL();
                } else if (connectionObject instanceof java.net.URL) {
                    url = (URL) connectionObject;
                }
                
                returnBeacon = new MPApiNetworkRequestBeacon(url);
                this.addUnfinishedBeacon(connectionObject, returnBeacon);
            }
        }catch(Exception e){
            // Any failure is swallowed, and whatever returnBeacon holds is returned, possibly
            // null.
            MPLog.debug(LOG_TAG, "An exception occured while obtaining a beacon. This should never happen!");
            e.printStackTrace();
        }
        return returnBeacon;
        }
    }
}
