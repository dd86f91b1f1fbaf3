/*
 * Sends params as an application/x-www-form-urlencoded body, for example {a: "x y", b: "1"}
 * becomes "a=x+y&b=1", with pairs in HashMap key order.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for all requests that send urlencoded forms.
 *
 */
abstract class FormRequest<ResponseObject> extends ApiRequest<ResponseObject>
{
	public FormRequest(Context context, String baseUrl)
	{
		super(context, baseUrl);
	}

	@Override
	protected void writeBody(HttpURLConnection connection)
			throws UnsupportedEncodingException, IOException
	{
		List<String> keys = new ArrayList(params.keySet());
		int length = keys.size();
		// With no params, nothing is written, and the request goes out with an empty body.
		if (length > 0)
		{
			String key = keys.get(0);
			// The first pair is written without a leading "&", and each later pair is prefixed
			// with one, so the body has no stray separator.
			String data = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key), "UTF-8");
			for (int i = 1; i < length; i++)
			{
				key = keys.get(i);
				data += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key), "UTF-8");
			}
			OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
			writer.write(data);
			writer.flush();
		}
	}
}
