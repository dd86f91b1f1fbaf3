/*
 * Narrows JSON responses to their "data" object, so subclasses only map that object into their
 * result type.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base for all requests that receives JSON object as data.
 *
 */

abstract class DataObjectRequest<ResponceItem> extends JsonRequest<Object, ResponceItem>
{
	public DataObjectRequest(Context context, String baseUrl)
	{
		super(context, baseUrl);
	}

	/**
	 * Throws JSONException when the response has no "data" key or when its value is not an object.
	 */
	protected final JSONObject getData(JSONObject response)
			throws JSONException
	{
		return response.getJSONObject("data");
	}

	@Override
	protected Object extractData(JSONObject response)
			throws JSONException
	{
		return getData(response);
	}
}
