/*
 * Sends params as a multipart/form-data body, with a fixed boundary declared in the Content-Type
 * header, and each key written as a separate form part.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Common base for all multipart requests
 *
 */
abstract class MultipartRequest<ResponceItem> extends DataObjectRequest<ResponceItem>
{
	protected final String boundary = "hZALWerucAWREUavje7whpt";
	protected final String lineEnd = "\r\n";
	protected final String twoHyphens = "--";

	public MultipartRequest(Context context, String baseUrl) throws IOException
	{
		super(context, baseUrl);
	}

	/**
	 * This replaces, rather than extends, the base hook; LicenseCheckRequest relies on it running
	 * first to set Content-Type.
	 */
	@Override
	protected void configureConnection(HttpURLConnection connection)
	{
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", "multipart/form-data;BOUNDARY=" + boundary);
	}

	@Override
	protected void writeBody(HttpURLConnection connection)
			throws UnsupportedEncodingException, IOException
	{
		// writeBytes keeps only the low eight bits of each char, so keys and values go out
		// unchanged only when every char is below 256.
		DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
		for (String key : params.keySet())
		{
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key
					+ "\"" + lineEnd + lineEnd);
			outputStream.writeBytes(params.get(key) + lineEnd);
		}
		// The closing delimiter is the boundary followed by "--"; it is written even when params
		// is empty.
		outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	}
}
