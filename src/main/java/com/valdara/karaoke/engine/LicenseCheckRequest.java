/*
 * Performs the license check as a multipart POST to "licenseCheck". Before sending, it builds a
 * string from the method, the Content-Type, the sorted x-sbol- headers, the URL and the sorted
 * signed params. It signs that string with HMAC-SHA1, keyed by TimeFormat.getAppId, and sends the
 * result as the authorization header. On reply, it rebuilds a string from the response headers and
 * body and compares its signature with the response's authorization header; a mismatch makes
 * execute throw SignatureException. The "data" object is then read into a LicenseResult.
 */
package com.valdara.karaoke.engine;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API request for licence check
 */
public class LicenseCheckRequest extends MultipartRequest<Object>
{
	/**
	 * All five values are posted, but token is not in signedParams, so it is left out of the
	 * signature.
	 */
	public LicenseCheckRequest(Context context, String baseUrl,
							   String clientId,
							   String appId, String platformId, String sdkVersion, String token) throws IOException
	{
		super(context, baseUrl);

		params.put("appId", appId);
		params.put("clientId", clientId);
		params.put("platformId", platformId);
		params.put("sdkVersion", sdkVersion);
		params.put("token", token);
	}

	/**
	 * The strings are turned into bytes with the platform default charset; the result is null when
	 * hmacSha1 fails.
	 */
	public static String signString(String query, String key)
	{
		String hash = hmacSha1(query.getBytes(), key.getBytes());

		return hash;
	}

	/**
	 * Returns the Base64 HMAC-SHA1 of value under key with no line breaks, or null when any step
	 * throws.
	 */
	public static String hmacSha1(byte[] value, byte[] key)
	{
		try
		{
			// Get an hmac_sha1 key from the raw key bytes
			SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");

			// Get an hmac_sha1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);

			// Compute the hmac on input data bytes
			byte[] rawHmac = mac.doFinal(value);

			// Encode raw bytes as Base64
			String hexBytes = Base64.encodeToString(rawHmac, Base64.NO_WRAP);

			return hexBytes;
		} catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * An empty list gives null and a single item is returned as it is; for example, ["a","b","c"]
	 * with "," gives "a,b,c".
	 */
	private static String joinValues(List<String> items, String delimiter)
	{
		int length = items.size();

		if (length == 0)
			return null;
		if (1 == length)
			return items.get(0);

		StringBuilder join = new StringBuilder();
		join.append(items.get(0));

		for (int i = 1; i < length; i++)
		{
			join.append(delimiter).append(items.get(i));
		}

		return join.toString();
	}

	/**
	 * Produces the signed text as METHOD, newline, Content-Type, newline, then each "name:value"
	 * x-sbol- header on its own line, then the URL. With params appId=A, clientId=C, platformId=P,
	 * sdkVersion=S and token=T, the URL is followed by
	 * "?appId=A&clientId=C&platformId=P&sdkVersion=S".
	 */
	private String buildSignature(HttpURLConnection connection)
	{
		String contentType = null;
		String headers = null;
		List<String> sortedHeaders = new ArrayList<String>();

		Map<String, List<String>> reqHeaders = connection.getRequestProperties();
		for (String key : reqHeaders.keySet())
		{
			String lowerKey = key.toLowerCase(Locale.US);
			if ("content-type".equalsIgnoreCase(key))
			{
				// Only the first value is signed. MultipartRequest's configureConnection sets this
				// header before this method runs.
				contentType = reqHeaders.get(key).get(0);
			}

			// The prefix is tested on the name as stored, which matches the names set in
			// configureConnection; the signed name is lowercased.
			if (key.startsWith("x-sbol-"))
			{
				sortedHeaders.add(lowerKey + ":" + joinValues(reqHeaders.get(key), ","));
			}
		}
		if (sortedHeaders.size() > 0)
		{
			Collections.sort(sortedHeaders);
			headers = joinValues(sortedHeaders, "\n");
			// The trailing newline keeps the URL that follows on its own line.
			headers += "\n";
		}

		sortedHeaders.clear();
		for (String key : params.keySet())
		{
			if (signedParams.contains(key))
			{
				// A param with an empty value is signed as its bare name, with no "=".
				if (!"".equals(params.get(key)))
				{
					sortedHeaders.add(key + "=" + params.get(key));
				} else
				{
					sortedHeaders.add(key);
				}
			}
		}
		String queryString = connection.getURL().toString();
		if (sortedHeaders.size() > 0)
		{
			Collections.sort(sortedHeaders);
			queryString += "?" + joinValues(sortedHeaders, "&");
		}

		String stringToSign
				= connection.getRequestMethod() + "\n"
				+ contentType + "\n"
				+ headers
				+ queryString;

		return signString(stringToSign, TimeFormat.getAppId(context));
	}

	@Override
	Object mapData(Object data) throws JSONException
	{
		JSONObject result = (JSONObject) data;
		return parseLicense(result);
	}

	@Override
	protected void configureConnection(HttpURLConnection connection)
	{
		// The superclass call must come first so that Content-Type is set before the signature
		// reads the request properties.
		super.configureConnection(connection);
		connection.setRequestProperty("x-sbol-clientId", params.get("clientId"));
		// Milliseconds and a numeric zone offset such as +0000 are part of the signed date text.
		connection.setRequestProperty("x-sbol-date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date(System.currentTimeMillis())));
		// This is set last, because buildSignature reads the x-sbol- headers and Content-Type that
		// were set above.
		connection.setRequestProperty("authorization", buildSignature(connection));
	}

	@Override
	protected boolean verifyResponse(HttpURLConnection connection, OutputStream outputStream)
	{
		String contentType = null;
		String headers = null;
		String authorization = null;
		List<String> sortedHeaders = new ArrayList<String>();

		Map<String, List<String>> reqHeaders = connection.getHeaderFields();
		for (String key : reqHeaders.keySet())
		{
			// HttpURLConnection lists the status line under a null key.
			if (key == null)
				continue;
			String lowerKey = key.toLowerCase(Locale.US);
			if ("content-type".equals(lowerKey))
			{
				// On this side, the signed text includes the "content-type:" prefix as well as the
				// first value.
				contentType = lowerKey + ":" + reqHeaders.get(key).get(0);
			} else if ("authorization".equals(lowerKey))
			{
				authorization = reqHeaders.get(key).get(0);
			} else if (lowerKey.startsWith("x-sbol-"))
			{
				sortedHeaders.add(lowerKey + ":" + joinValues(reqHeaders.get(key), ","));
			}
		}
		if (sortedHeaders.size() > 0)
		{
			Collections.sort(sortedHeaders);
			headers = joinValues(sortedHeaders, "\n");
			headers += "\n";
		}
		String queryString = connection.getURL().toString();
		// The full response body is appended after "?" and decoded with the platform default
		// charset.
		queryString += "?" + outputStream.toString();

		String stringToSign = connection.getRequestMethod() + "\n"
				+ contentType + "\n"
				+ headers
				+ queryString;

		String signature = signString(stringToSign, TimeFormat.getAppId(context));
		// A failed HMAC or a missing authorization header both give false.
		return signature != null && signature.equals(authorization);
	}

	@Override
	protected String getPath()
	{
		return "licenseCheck";
	}

	LicenseResult parseLicense(JSONObject result) throws JSONException
	{
		LicenseResult license = new LicenseResult(result);
		return license;
	}

	/**
	 * Every field is required: construction throws JSONException when isLicenseValid, comment or
	 * duration is missing.
	 */
	public static class LicenseResult
	{
		private boolean isValid;
		private String comment;
		private int duration;

		LicenseResult(JSONObject license) throws JSONException
		{
			isValid = license.getBoolean("isLicenseValid");
			comment = license.getString("comment");
			duration = license.getInt("duration");
		}

		public boolean isValid()
		{
			return isValid;
		}

		public int getDuration()
		{
			return duration;
		}
	}

	/**
	 * The params whose names and values enter the signature; any other param is sent unsigned.
	 */
	private static final List<String> signedParams = new ArrayList<String>();

	static
	{
		signedParams.add("appId");
		signedParams.add("clientId");
		signedParams.add("platformId");
		signedParams.add("sdkVersion");
	}
}
