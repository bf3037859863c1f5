package com.dalnonex.mpulse.core.config;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.MPNotificationCenter;
import com.dalnonex.mpulse.core.MPulseInternal;
import com.dalnonex.mpulse.core.filter.MPFilterManager;
import com.dalnonex.mpulse.core.session.MPSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @brief Fetches and stores mPulse configuration data, such as the base URL, beacon URL and other configuration data.
 */
public class MPConfig {
	
	private static final int HTTP_TIMEOUT = 10000; // 10 sec
	private static final String LOG_TAG = "MPConfig";
	private static final int ASYNC_TASK_TIMEOUT = 30; // seconds
	private static final int DEFAULT_BEACON_INTERVAL = 60; // in sec.
	
	// Refresh interval used while the config can't be fetched.
	private static final int CONFIG_NOT_READY_INTERVAL = 60; // in sec.
	/**
	 * This is static, so every instance shares it. Each refresh schedules its next run with the
	 * value held at that moment. Each fetch sets it to 300, a Cache-Control max-age from the fetch
	 * replaces that, and markBeaconsDisabled sets it to 60.
	 */
	private static int configRefreshInterval = 300;
	
	public static final String SESSION_ID_KEY = "SESSION_ID";
	public static final String BOOMERANG_CONFIG_REFRESHED = "BoomerangConfigRefreshed";
	public static final String CONFIG_GET_REQUEST_COMPLETE = "ConfigGetRequestComplete";
	
	private static final Object sharedLockObject = new Object();
	
	private static MPConfig configInstance = null;
	
	private MPConfigPageParams _config = null; // keep in mind this is the "config.pageParams" section of the JSON.
	private URL _serverURL = null;
	private URL _configURL = null; // config url the core code uses to get beacon server settings
	private URL _beaconURL = null;
	private double _beaconInterval;
	private double _sessionExpirationTime;
	private MPFilterManager _filterManager = null;
	private boolean _networkMonitoringOverride = false; //true if developer has manually turned on/off via API
	private MPConfigPageParams.NetworkRequestFilterOptions _filterOption;  // filter option set via the API
	private volatile boolean _beaconsEnabled = false; // whether or not the SDK is enabled/disabled
	private boolean _userEnabledBeacons;
	private String _libraryName;
	private String _apiKey;
	private List<String> _urlPatterns; // URL patterns read from the config's PageParams
	private String _currentSignature; // signature read from the config JSON
	
	/* We keep a single-threaded executor for scheduling config refreshes. */
	private ScheduledExecutorService _executor = Executors.newSingleThreadScheduledExecutor();
	
	private boolean _refreshDisabled; //flag used to disable refresh calls
	
	/**
	 * @brief Private constructor; use sharedInstance().
	 */
	private MPConfig() throws Exception {
		initialize();
	}
	
	/**
	 * The constructor runs initialize while _serverURL and _apiKey are still null. So the first
	 * instance never fetches and starts with beacons disabled. A fetch needs setMPulseServerURL,
	 * setAPIKey, buildConfigRequestURL and refresh to be called afterwards.
	 */
	public static MPConfig sharedInstance() throws Exception {
		synchronized(sharedLockObject) {
			if (configInstance == null) {
				configInstance = new MPConfig();
			}
			
			return configInstance;
		}
	}
	
	/**
	 * This only drops the shared reference. The old instance's scheduled refresh keeps running
	 * unless shutdown() was called on it first.
	 */
	public static void dispose() {
		synchronized(sharedLockObject) {
			configInstance = null;
		}
	}
	
	private void initialize() throws Exception {
		this._userEnabledBeacons = true; // True unless told otherwise.
		this._beaconInterval = DEFAULT_BEACON_INTERVAL;
		this._libraryName = "java";
		_filterManager = new MPFilterManager();
		
		/* Without a server url and api key we will not proceed. */
		if (_serverURL == null || _apiKey == null || _apiKey.length() == 0) {
			this._beaconsEnabled = false;
		} else {
			buildConfigRequestURL(); //Build the URL
			/* Now refresh config and send config request complete notification */
			refresh();
		}
	}
	
	public void setRefreshDisabled(boolean disabled) {
		_refreshDisabled = disabled;
	}
	
	/**
	 * The fetch runs on the calling thread and can block for up to 30 s, plus 10 s of pool
	 * shutdown. If initWithURL throws, the next refresh is scheduled all the same and the
	 * exception goes on to the caller.
	 */
	public void refresh() throws Exception {
		if (_refreshDisabled) {return;}
		//Fetch the config now and schedule the next refresh after configRefreshInterval sec
		try {
			initWithURL();
		} finally {
			enqueueRefreshTask(configRefreshInterval);
		}
	}
	/**
	 * @brief initialize with a URL. The fetched JSON is handed to initWithResponse.
	 */
	private void initWithURL() throws Exception {
		/*
		 * Load the config.
		 */
		 if (!_userEnabledBeacons) return;
	     configRefreshInterval = 300;
	     // A fresh pool is used for each fetch, so a fetch stuck past the timeout is abandoned and
	     // interrupted instead of delaying the next one.
	     ExecutorService pool = Executors.newSingleThreadExecutor();
	     Future<String> future = pool.submit(new ConfigFetcherCallable(this._configURL));
	     String response = null;
	     try {
	    	 // On timeout or failure the response stays null. initWithResponse treats null as
	    	 // empty and disables beacons.
	    	 response = future.get(ASYNC_TASK_TIMEOUT, TimeUnit.SECONDS);
	     } catch (Exception ex) {
	    	 MPLog.warn(LOG_TAG, "Fetching config failed", ex);
	     }
	     pool.shutdown(); // always reclaim resources
	     try {
			pool.awaitTermination(10L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			MPLog.warn(LOG_TAG, "Waiting for executor termination interrupted.", e);
		}
	     if (!pool.isTerminated()) {
	    	 pool.shutdownNow(); // cancel currently executing tasks
	     }
	     // This is posted before parsing, whether or not the fetch succeeded.
	     sendConfigRequestCompleteNotification();
	     MPLog.debug(LOG_TAG, "Response received: " + response);
	     initWithResponse(response);
	}

	/**
	 * @brief Mark beacons as being disabled.
	 */
	private void markBeaconsDisabled() {
		_beaconsEnabled = false;
		configRefreshInterval = CONFIG_NOT_READY_INTERVAL;
		MPLog.debug(LOG_TAG, "Beacons disabled");
	}
	
	/**
	 * @brief Mark beacons as being enabled.
	 */
	private void markBeaconsEnabled() {
		_beaconsEnabled = true;
		MPLog.debug(LOG_TAG, "Beacons enabled");
	}
	
	/**
	 * @brief Initialize the Config JSON.
	 *
	 * @param configData The JSON data, parse and setup beacon libraries.
	 */
	public void initWithResponse(String configData) throws Exception {
		// The manager is null when setFilterManager(null) was called.
		if (getFilterManager() == null) {
			setFilterManager(new MPFilterManager());
		}
		
		if (configData != null && configData.length() > 0) {
			JSONObject configJson = null;
			try {
				/* Get the whole JSON blob */	
				configJson = new JSONObject(configData);
					
				/* Beacon URL is where we send beacons from the collector. */
				if (configJson.get("beacon_url") == null) {
					MPLog.error(LOG_TAG, "Invalid Config JSON received: " + configData); //no beacon_url means no point in proceeding
					markBeaconsDisabled();
					return;
				}
				
			} catch (Exception e) {
				MPLog.warn(LOG_TAG, "Error parsing Config JSON: " + configData, e);
				markBeaconsDisabled();
				return;
			}
			
			//Let's set the current signature from config
			this._currentSignature = configJson.get("h.cr").toString();
			
			try {
				/* Beacon Interval is how often we should send data beacons. */
				
				if(configJson.has("beacon_interval")){ //beacon_interval could be missing in which case set default to 60
					this._beaconInterval = configJson.getInt("beacon_interval");
				} else {
					this._beaconInterval = DEFAULT_BEACON_INTERVAL;
				}
			} catch (Exception e) { //beacon_interval could be invalid, set to default
				MPLog.warn(LOG_TAG, "Error parsing Config beacon interval: " + configData, e);
				this._beaconInterval = DEFAULT_BEACON_INTERVAL;
			} 
			
			//in order to avoid zero division when checking against bufferSize if beaconInterval is below 1, set it to the default
			if (_beaconInterval < 1) {
				this._beaconInterval = DEFAULT_BEACON_INTERVAL;
			}
			
			/* Get the SessionExpiration time */
			this._sessionExpirationTime = configJson.getJSONObject("RT").getDouble("session_exp");			
						
			/*
			 * We also grab the config.pageParams, the pageGroups and UserDefinedParams. It's important
			 * some of these items get passed to the beacon collector so it can add extra elements into
			 * the beacon's JSON.
			 */
			if (_beaconURL == null) {
				String beaconURLString = configJson.get("beacon_url").toString();
				if (_configURL != null) {
					int schemeEnd = _configURL.toString().indexOf("//");
					String scheme = _configURL.toString().substring(0, schemeEnd);
					beaconURLString = beaconURLString.replace("\"", ""); //let's clean up beacon URL string
					_beaconURL = new URL(scheme + beaconURLString + "batch");
				}
				MPLog.debug(LOG_TAG, "Beacon URL: " + _beaconURL);
			}
			
			// h.cr, RT.session_exp, PageParams and PageParams.urlPatterns are required. A missing
			// one throws JSONException out of this method, which skips markBeaconsEnabled and
			// leaves the fields set so far updated.
			JSONObject pageParamsJson = configJson.getJSONObject("PageParams");
			// The API override and filter option are passed in so that a refresh keeps a choice
			// made through the network monitoring calls.
			this._config = new MPConfigPageParams(pageParamsJson.toString(), getNetworkMonitoringOverride(), _filterOption);
			// Both lists are cleared before consuming, so filters from the previous config don't
			// remain beside the new ones.
			getFilterManager().clearBlackListFilters();
			getFilterManager().clearWhiteListFilters();
			getFilterManager().consumePageParams(_config);

			
			MPLog.debug(LOG_TAG, "Config: " + this._config);
			//get URL patterns from config
			this._urlPatterns = new ArrayList<String>();
			JSONArray patterns = pageParamsJson.getJSONArray("urlPatterns");
			for (int i = 0; i < patterns.length(); i++){
				String pattern = patterns.getString(i);
				this._urlPatterns.add(pattern);
			}

			// SDK is enabled since we were able to get the JSON and were able to read the beacon URL.
			markBeaconsEnabled();
			
			sendConfigRefreshNotification(configJson.get("session_id")
					.toString());
			/*
			 * Update the configURL to include our SessionID, just in case our ID has
			 * just become available.
			 */
			if (_configURL != null && !_configURL.toString().contains("&si=")) {
				// The URL is rebuilt until the session has started, so that the next fetch carries
				// "&si=" with the session ID. Once that is present, it is not rebuilt again.
				buildConfigRequestURL();
			}
		} else {
			// A null or empty string was passed.
			MPLog.error(LOG_TAG, "Empty Config JSON received: " + configData);
			markBeaconsDisabled();
			
			// Only this path clears _config. The parse-failure paths above return with the
			// previous one kept.
			_config = null;
		}
	}
		
	/**
	 * @brief Get whether or not beacons have been enabled.
	 */
	public boolean beaconsEnabled() {
		if (!_userEnabledBeacons) return false;
		
		return this._beaconsEnabled;
	}
	
	public void setLibraryName(String name) {
		this._libraryName = name;
	}
	
	private void sendConfigRefreshNotification(String sessionID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(SESSION_ID_KEY, sessionID);
		
		MPNotificationCenter.defaultCenter().postNotificationName(BOOMERANG_CONFIG_REFRESHED, null, params);
	}
	
	private void sendConfigRequestCompleteNotification() {
		MPNotificationCenter.defaultCenter().postNotificationName(CONFIG_GET_REQUEST_COMPLETE, null, null);
	}
	
	/**
	 * Example: a server URL ending "config.json", with key K and no session, gives
	 * "...config.json?key=K&v=2.4.2&l=java". This reads _libraryName, so setLibraryName takes
	 * effect only on the next build.
	 */
	public void buildConfigRequestURL() throws MalformedURLException {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(_serverURL);
		// A server URL that already holds "?delay=" gets the key joined with "&" instead of a
		// second "?".
		if (urlBuilder.toString().contains("?delay=")) {
			urlBuilder.append("&key=");
		} else {
			urlBuilder.append("?key=");
		}
		urlBuilder.append(_apiKey); //add API key
		urlBuilder.append("&v=" + MPulseInternal.MPULSE_BUILD_VERSION_NUMBER); //add SDK version
		urlBuilder.append("&l=" + this._libraryName); //add library
		
		MPSession session = MPSession.sharedInstance();
		if (session.isStarted()) { //if session is started add session ID
			urlBuilder.append("&si=" + session.getID());
		}
		_configURL = new URL(urlBuilder.toString());
		MPLog.debug(LOG_TAG, "Config URL: " + urlBuilder);
	}
	
	// Enqueue refresh task.
	private void enqueueRefreshTask(int delay) {
		// After shutdown() this returns without scheduling, which ends the refresh chain.
		if (_executor == null || _executor.isShutdown() || _executor.isTerminated()) return;
		
		_executor.schedule(new Callable<Void>() {
							@Override
							public Void call() throws Exception {
								// The returned Future is discarded, so an exception is logged here;
								// refresh has already scheduled the next run.
								try {
									refresh();
								} catch (Exception e) {
									MPLog.warn(LOG_TAG, "Refreshing config failed", e);
								}
								return null;
							}
						}, delay, TimeUnit.SECONDS);
	}
	
	/**
	 * The ConfigFetcher class fetches the config from the config URL
	 * on the executor's thread.
	 *
	 */
	private class ConfigFetcherCallable implements Callable {
		
		private URL _configURL;
		
		public ConfigFetcherCallable(URL configURL) {
			this._configURL = configURL;
		}
	
		@Override
		public String call() {
			MPLog.debug(LOG_TAG, "Sending request for config: " + this._configURL);
			
			HttpParams httpParams = new BasicHttpParams();
			// Set the socket and connection timeouts in milliseconds.
			httpParams.setIntParameter("http.socket.timeout", HTTP_TIMEOUT);
			httpParams.setIntParameter("http.connection.timeout", HTTP_TIMEOUT);
			
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIMEOUT);
			
			String responseString = null;
			HttpResponse response = null;
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			try {
				HttpGet get = new HttpGet(_configURL.toURI());
				response = httpClient.execute(get);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					responseString = EntityUtils.toString(entity);
					
					Header[] headers = response.getHeaders("Cache-Control");
					
					for (Header header : headers) {
						if (header.getName().equalsIgnoreCase("Cache-Control")) {
							// The whole header, name included, is split on "max-age=". For
							// example, "Cache-Control: max-age=120, private" yields 120. A header
							// without max-age leaves the interval as it is.
							String[] split = header.toString().split("max-age=");
							if (split.length > 1) {
								configRefreshInterval = Integer.parseInt(split[1].split(",")[0]);
							}
						}
					}
					
				} else {
					MPLog.debug(LOG_TAG, "Config.json request failed with a 'null' entity response");
					if (response.getStatusLine() != null) {
						StatusLine statusLine = response.getStatusLine();
						MPLog.debug(LOG_TAG, "Response Code: " + statusLine.getStatusCode() + " with Message: '" + statusLine.getReasonPhrase() + "'");
					}					
					// This goes through sharedInstance, so it acts on the current shared instance,
					// which after dispose() may be a new one.
					MPConfig.sharedInstance().markBeaconsDisabled();
				}
			} catch (Exception e) {
				responseString = null;
				MPLog.error(LOG_TAG, "Unable to get config.js from the server.", e);
				try {
					MPConfig.sharedInstance().markBeaconsDisabled();
				} catch (Exception ex) {
					MPLog.error(LOG_TAG, "Unable to disable beacons.", ex);
				}
			} finally {
				httpClient.getConnectionManager().closeExpiredConnections();
			}
			
			return responseString;
		}
	}
	
	public MPConfigPageParams getConfig() {
		return this._config;
	}
	
	public URL getConfigURL() {
		return this._configURL;
	}
	
	public URL getBeaconURL() {
		return this._beaconURL;
	}
	
	public double getBeaconInterval() {
		return this._beaconInterval;
	}
	
	public double getSessionExpirationTime() {
		return _sessionExpirationTime;
	}
	
	public boolean isUserEnabledBeacons() {
		return _userEnabledBeacons;
	}

	
	public void setUserEnabledBeacons(boolean enableBeacons) {
		this._userEnabledBeacons = enableBeacons;
	}
	
	public String getAPIKey() {
		return this._apiKey;
	}

	public void setAPIKey(String apiKey) {
		this._apiKey = apiKey;
	}
	
	public List<String> getUrlPatterns() {
		return this._urlPatterns;
	}
	
	public String getCurrentSignature() {
		return this._currentSignature;
	}
	
	public URL getMPulseServerURL() {
		return _serverURL;
	}
	
	public void setMPulseServerURL(URL serverURL) {
		_serverURL = serverURL;
	}
	
	//! Sets the MPFilterManager.
	public void setFilterManager(MPFilterManager filterManager) {
		_filterManager = filterManager;
	}
	
	//! gets the MPFilterManager
	public MPFilterManager getFilterManager() {
		return _filterManager;
	}
	
	/**
	 * Each mode clears both filter lists and reapplies a loaded config with the new option. With
	 * no config yet, the option is stored and applied at the next parse. The override flag makes
	 * later refreshes keep it.
	 */
	public void disableNetworkMonitoring() {
		getFilterManager().clearWhiteListFilters();
		getFilterManager().clearBlackListFilters();
		_filterOption = MPConfigPageParams.NetworkRequestFilterOptions.NONE;
		if (_config != null) {
			_config.setNetworkRequestFilterOptions(_filterOption);
			getFilterManager().consumePageParams(_config);
		}
		_networkMonitoringOverride = true;
	}
	
	public void enableNetworkMonitoring() {
		getFilterManager().clearWhiteListFilters();
		getFilterManager().clearBlackListFilters();
		_filterOption = MPConfigPageParams.NetworkRequestFilterOptions.ALL;
		if (_config != null) {
			_config.setNetworkRequestFilterOptions(_filterOption);
			getFilterManager().consumePageParams(_config);
		}
		_networkMonitoringOverride = true;
	}
	
	public void enableFilteredNetworkMonitoring() {
		getFilterManager().clearWhiteListFilters();
		getFilterManager().clearBlackListFilters();
		_filterOption = MPConfigPageParams.NetworkRequestFilterOptions.MATCH;
		if (_config != null) {
			_config.setNetworkRequestFilterOptions(_filterOption);
			getFilterManager().consumePageParams(_config);
		}
		_networkMonitoringOverride = true;
	}
	
	public void shutdown() {
		// This interrupts a refresh running on the executor and cancels the pending one. This
		// instance cannot schedule refreshes again.
		_executor.shutdownNow();
	}
	
	/**
	 * Set network monitoring override in case SDK configurator is not used
	 * @param override boolean indicating whether override is set
	 */
	public void setNetworkMonitoringOverride(boolean override) {
		_networkMonitoringOverride = override;
	}
	
	/**
	 * Return network monitoring override
	 * @return True if network monitoring override
	 */
	public boolean getNetworkMonitoringOverride() {
		return _networkMonitoringOverride;
	}
}
