/*
 * Sends a request string by HTTP POST on a new background thread and reports the outcome through
 * ConnectListener.notify(success, text), where text is the response body on success and a fixed
 * error message otherwise. A network-availability check runs before each connection attempt. A -1
 * status code triggers a retry on a fresh thread after a short pause. Callbacks run on that worker
 * thread, not on the activity's UI thread, so the listener must switch threads itself before
 * touching views.
 */
package com.fentera.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpConnect {

	/**
	 * Static and shared by every connection; when true, failure messages also carry the HTTP
	 * status or the exception text.
	 */
	private static boolean DEBUG_CONNECT_MESSAGE = true;

	private static final String CONNECT_ERROR = "网络连接失败，请检查网络";
	private static final String CONNECT_ERROR_NO_NETWORK = "请检查网络是否打开";
	private static final String CONNECT_ERROR_503 = "服务器正在维护，请稍候再试";
	private static final int RETRY_TIMES = 3;

	public static void setDebug(boolean debug) {
		DEBUG_CONNECT_MESSAGE = debug;
	}

	/**
	 * 连接http
	 * 
	 * @param activity
	 * @param connectURL
	 * @param sRequest
	 * @param listener
	 */
	protected static void connect(final Activity activity,
			final String connectURL, final String sRequest,
			final ConnectListener listener) {
		// Starts with RETRY_TIMES (3) retries, so a request can be attempted up to four times in
		// all.
		connect(activity, connectURL, sRequest, listener, RETRY_TIMES);
	}

	private static void connect(final Activity activity,
			final String connectURL, final String sRequest,
			final ConnectListener listener, final int retries) {
		new Thread() {
			public void run() {
				HttpURLConnection urlCon = null;
				try {
					// Failing this check is reported at once and is never retried.
					if (!isNetAvailable(activity)) {
						listener.notify(false, CONNECT_ERROR_NO_NETWORK);
						return;
					}
					urlCon = (HttpURLConnection) new URL(
							connectURL).openConnection();
					urlCon.setReadTimeout(20000);
					urlCon.setConnectTimeout(20000);
					urlCon.setDoInput(true);
					urlCon.setDoOutput(true);
					urlCon.setUseCaches(true);
					urlCon.setRequestMethod("POST");

					// A null request sends a POST with no body.
					if (sRequest != null) {
						OutputStream os = urlCon.getOutputStream();
						DataOutputStream dos = new DataOutputStream(os);
						dos.writeBytes(sRequest);
						dos.flush();
						dos.close();
					}
					
					int responseCode = urlCon.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						BufferedReader bufReader = new BufferedReader(
								new InputStreamReader(urlCon.getInputStream()));
						// Lines are joined with no separator, so a body of "a\nb" is delivered as
						// "ab".
						String res = "";
						String tmp = null;
						while ((tmp = bufReader.readLine()) != null) {
							res += tmp;
						}
						listener.notify(true, res);
						return;
					} else if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
						listener.notify(false, CONNECT_ERROR_503);
						return;
					} else if (responseCode == -1 && retries > 0) {
						try {
							Thread.sleep(100);
						} catch (Exception e) {
						}
						// The retry runs on its own new thread with its own connection; this
						// thread returns, and its finally block disconnects only the old
						// connection.
						connect(activity, connectURL, sRequest, listener, retries - 1);
						return;
					} else {
						listener.notify(
								false,
								DEBUG_CONNECT_MESSAGE ? (CONNECT_ERROR + ": response: " + urlCon
										.getResponseCode()) : CONNECT_ERROR);
						return;
					}
				} catch (UnknownHostException e) {
					// An unresolvable host is reported with the same message as a 503 response.
					listener.notify(false, CONNECT_ERROR_503);
				} catch (Exception e) {
					listener.notify(false, DEBUG_CONNECT_MESSAGE ? CONNECT_ERROR
							+ ": " + e.toString() : CONNECT_ERROR);
				} finally {
					if (urlCon != null) {
						urlCon.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * 网络是否畅通
	 * 
	 * @param activity
	 * @return
	 */
	private static boolean isNetAvailable(final Activity activity) {
		ConnectivityManager connectMgr = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// No active network yields false.
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}

		return false;
	}
}
