/*
 * Runs one HTTP request per execute call. It checks that a network is connected, then POSTs a body
 * written by the subclass to baseUrl plus getPath. It follows a single redirect with GET, copies
 * the response into a stream the subclass supplies while reporting progress, and then lets the
 * subclass verify and parse the result. Subclasses fill the shared params map and override the
 * hooks, which are called in the order configureConnection, writeBody, verifyResponse,
 * parseResponse.
 */
package com.valdara.karaoke.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

abstract class ApiRequest<ResponseObject>
{
	/**
	 * Reported through onStateChanged: SENDING before the connection is opened, RECEIVING once the
	 * response stream is ready.
	 */
	public static enum TransferPhase
	{
		SENDING,
		RECEIVING
	}

	protected Context context;
	protected Map<String, String> params;
	/**
	 * Read chunk for the response copy loop, reused by every execute call; each read takes at most
	 * 1024 bytes.
	 */
	protected byte[] buffer;

	private String baseUrl;
	private boolean cancelled;

	public ApiRequest(Context context, String baseUrl)
	{
		this.context = context;
		this.baseUrl = baseUrl;
		params = new HashMap<String, String>();
		cancelled = false;
		buffer = new byte[1024];
	}

	public ResponseObject execute() throws NoNetworkException2, MalformedURLException, IOException,
			JSONException, EngineException, InterruptedException, SignatureException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection connection = null;
		URL url = null;

		try
		{
			//	check for internet
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network at all; either case fails before
			// any connection is opened.
			if (networkInfo == null || !networkInfo.isConnected())
			{
				throw new NoNetworkException2();
			}
			onStateChanged(TransferPhase.SENDING);
			// The parts are joined by plain concatenation, so baseUrl has to carry its own
			// trailing separator.
			url = new URL(baseUrl + getPath());
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// A chunk length of 0 asks for the default chunk size, so the body is streamed without
			// a declared length.
			connection.setChunkedStreamingMode(0);
			connection.setInstanceFollowRedirects(true);
			// The hook runs before writeBody because request headers can no longer be changed once
			// the body stream has been opened.
			configureConnection(connection);

			writeBody(connection);

			// Reading the status code sends the request and waits for the reply.
			int statusCode = connection.getResponseCode();
			// 307 has no named constant in HttpURLConnection. The Location target is fetched with
			// a fresh GET that carries no body and none of the headers set by configureConnection.
			if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
					|| statusCode == HttpURLConnection.HTTP_MOVED_PERM
					|| statusCode == HttpURLConnection.HTTP_SEE_OTHER
					|| statusCode == 307)
			{
				URL newUrl = new URL(connection.getHeaderField("Location"));
				connection = (HttpURLConnection) newUrl.openConnection();
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(10000);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
			}
			int length = connection.getContentLength();

			inputStream = connection.getInputStream();

			outputStream = createOutputStream();

			onStateChanged(TransferPhase.RECEIVING);
			int read;
			int total = 0;
			// Progress is a percentage of the Content-Length header. For example, with 4096
			// declared bytes, the first 1024-byte read gives 1024 * 100 / 4096 = 25.
			while ((read = inputStream.read(buffer)) > 0)
			{
				// Thread.interrupted clears the interrupt flag while it tests it. The check runs
				// only between chunks, so a read that is blocked is not cut short.
				if (Thread.interrupted() || cancelled)
				{
					throw new InterruptedException();
				}
				total += read;
				outputStream.write(buffer, 0, read);
				onProgress(total * 100 / length);
			}
			outputStream.flush();
			// This runs after flush so the override sees the whole body; a false result makes
			// execute throw SignatureException.
			if (!verifyResponse(connection, outputStream))
				throw new SignatureException();

			// Parsing happens before the finally block closes outputStream.
			return parseResponse(outputStream);
		} finally
		{
			if (inputStream != null)
				inputStream.close();
			if (connection != null)
				connection.disconnect();
			if (outputStream != null)
				outputStream.close();
		}
	}

	protected abstract OutputStream createOutputStream()
			throws FileNotFoundException;

	protected abstract ResponseObject parseResponse(OutputStream stream)
			throws JSONException, EngineException;

	protected void onProgress(int progress)
	{

	}

	protected void onStateChanged(TransferPhase phase)
	{

	}

	protected void configureConnection(HttpURLConnection connection)
	{

	}

	protected boolean verifyResponse(HttpURLConnection connection, OutputStream outputStream)
	{
		return true;
	}

	protected abstract void writeBody(HttpURLConnection connection)
			throws UnsupportedEncodingException, IOException;

	protected abstract String getPath();
}
