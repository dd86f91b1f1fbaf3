/*
 * Buffers the whole response in memory and reads it as a JSON envelope. When "success" is false,
 * the errorCode and errorDescription inside "data" are turned into an EngineException. Otherwise,
 * the extractData and mapData hooks produce the result.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for all requests that receive JSON object.
 *
 */
abstract class JsonRequest<JSONType, ResponseObject> extends FormRequest<ResponseObject>
{
	/**
	 * One in-memory buffer per request object; execute writes the response into it through
	 * createOutputStream.
	 */
	private ByteArrayOutputStream buffer2;

	public JsonRequest(Context context, String baseUrl)
	{
		super(context, baseUrl);

		buffer2 = new ByteArrayOutputStream();
	}

	@Override
	protected OutputStream createOutputStream()
	{
		return buffer2;
	}

	protected ResponseObject parseResult(JSONObject response)
			throws JSONException, EngineException
	{
		boolean success = response.getBoolean("success");

		if (!success)
		{
			JSONObject error = response.getJSONObject("data");
			int errorCode = error.getInt("errorCode");
			String errorDesc = error.getString("errorDescription");
			throw new EngineException(errorCode, errorDesc);
		} else
		{
			// extractData picks out the payload and mapData converts it; both may throw
			// JSONException when keys are missing.
			return mapData(extractData(response));
		}
	}

	abstract JSONType extractData(JSONObject response) throws JSONException;

	abstract ResponseObject mapData(JSONType data) throws JSONException;

	@Override
	protected ResponseObject parseResponse(OutputStream stream)
			throws JSONException, EngineException
	{
		// Decodes the buffered bytes with the platform default charset before parsing.
		String jsonString = stream.toString();
		JSONObject json = new JSONObject(jsonString);
		return parseResult(json);
	}
}
