package com.dalnonex.mpulse.core.collection;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.config.MPConfig;
import com.dalnonex.mpulse.core.session.MPSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Class responsible for sending batches of beacon data to the server.
 *
 */
public class MPBatchTransport
{
	private static final String LOG_TAG = "MPBatchTransport";

	/**
	 * This counts total attempts, including the first one.
	 */
	private static final int MAX_RETRIES = 5;

	private static final int RETRY_INTERVAL = 1000; // milliseconds

	/**
	 * Used for both the connect timeout and the socket read timeout of each attempt.
	 */
	private static final int HTTP_TIMEOUT = 10000; // milliseconds

    /**
     * Send the given beacons as a batch. It performs up to 5 attempts to send the message with a 1 second interval.
     * @param beacons List of beacons to be added to the batch.
     * @throws Exception if there's a problem serializing the batch or building the request
     */
	public void sendBatch(ArrayList<MPBeacon> beacons) throws Exception
	{
		// Don't send data if the session is not started yet.
		if( !MPSession.sharedInstance().isStarted() ) {
			// Nothing is serialized or sent, and the given list is left as it is.
			return ;
		}
		
		MPLog.debug(LOG_TAG, "Serializing " + beacons.size() + " record(s)...");
		MPBatch batch = new MPBatch(beacons);
		byte[] data = batch.serialize();
		// The raw size is only an initial capacity; the buffer grows if needed.
		ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
		GZIPOutputStream gzstream = new GZIPOutputStream(os);
		gzstream.write(data);
		// Closing before toByteArray is required, because close writes the gzip trailer; without
		// it the body would be cut short.
		gzstream.close();
		os.close();
		byte[] zippedBytes = os.toByteArray();
		MPLog.debug(LOG_TAG, "Serialized " + beacons.size() + " record(s) to " + data.length + " bytes (" + zippedBytes.length + " bytes gzipped)");

		// Post the data back to the server
		URI requestURI = MPConfig.sharedInstance().getBeaconURL().toURI();
		HttpPost post = new HttpPost(requestURI);
		// With Content-Encoding set to gzip, the server must inflate the body before reading the
		// protocol buffer.
		post.setHeader("Content-Type", "application/x-octet-stream");
		post.setHeader("Content-Encoding", "gzip");
		HttpEntity entity = new ByteArrayEntity(zippedBytes);
		post.setEntity(entity);
		// A false result is only not logged as success; no exception is thrown and the beacons are
		// not kept for another send.
		if(sendWithRetries(post)) {
			MPLog.debug(LOG_TAG, "Successfully sent " + beacons.size() + " record(s) to the server.");
		}
	}


	/**
	 * Make up to 5 attempts with a 1 second interval between them.
	 * 
	 * @param request the request to be sent
	 * 
	 * @return true if the request was successfully sent, false otherwise.
	 * @throws Exception if the wait between attempts is interrupted
	 */
	private boolean sendWithRetries(HttpUriRequest request) throws Exception
	{
		int attempts = 0;
		// The counter is incremented in the test, so the body runs for attempts 1 through 5.
		while (attempts++ < MAX_RETRIES) {

			// Sleep a bit if this isn't the first attempt
			if( attempts > 1 ) {
				// Sleeps before attempts 2 to 5 only. An interruption propagates out and ends the
				// retries.
				Thread.sleep(RETRY_INTERVAL);
			}

			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, HTTP_TIMEOUT);

			// A new client is made per attempt, and the same request is executed again each
			// time; a ByteArrayEntity can be read repeatedly. Its connections are released
			// after the attempt.
			HttpClient client = new DefaultHttpClient(httpParameters);
			try {
				HttpResponse response = client.execute(request);
				EntityUtils.consume(response.getEntity());
				StatusLine status = response.getStatusLine();
				int statusCode = status.getStatusCode();
				// Only 200 and 204 count as success; every other code, other 2xx included, is
				// retried.
				if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NO_CONTENT) {
					return true;
				} else {
					MPLog.debug(LOG_TAG, "Unexpected status code " + statusCode + "; re-trying.");
				}
			} catch (IOException e) {
				// Only IOException is retried; any other exception from execute leaves at once.
				MPLog.debug(LOG_TAG, "HTTP request failed; re-trying.", e);
			} finally {
				client.getConnectionManager().shutdown();
			}

		}
		
		// All five attempts failed.
		return false;
	}

}
