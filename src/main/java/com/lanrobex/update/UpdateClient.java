/*
 * Asks an update server whether a newer build exists. fetch posts a form-encoded request built
 * from the UpdateRequest and the app's AppInfo, requires HTTP 200, and parses the JSON body into
 * an UpdateInfo. buildParams adds the per-request fields and then calls addCommonParams for the
 * device and app fields, so subclasses can extend either step. Failures along the way, including a
 * bad status, a server error code and missing or malformed fields, reach the caller as
 * UpdateException.
 */
package com.lanrobex.update;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateClient
{
	private AppInfo config;

	public UpdateClient (AppInfo config)
	{
		super();
		this.config = config;
	}

	public UpdateInfo fetch (UpdateRequest request) throws UpdateException
	{
		try
		{
			HttpClient client;
			HttpPost req;
			HttpResponse response;

			req = new HttpPost (request.getUrl ());

			// Fixed header, independent of the locale parameter taken from AppInfo.
			req.addHeader ("Accept-Language", "zh-CN,zh;q=0.8");

			List<NameValuePair> params = buildParams (request);
			req.setEntity (new UrlEncodedFormEntity (params, "UTF-8"));

			// A new client is created for every fetch.
			client = new DefaultHttpClient ();

			response = client.execute (req);

			int status = response.getStatusLine ().getStatusCode ();

			if (status != HttpStatus.SC_OK)
			{
				throw new IllegalStateException ("Illegal http status : " + status);
			}

			String str = EntityUtils.toString (response.getEntity ());

			return parseResponse (str);
		}
		catch (Exception e)
		{

			// UpdateExceptions from parseResponse pass through unchanged. Anything else, including
			// the IllegalStateException for a non-200 status, is wrapped once.
			if (UpdateException.class.isInstance (e))
			{
				throw (UpdateException) e;
			}

			throw new UpdateException (e);
		}
	}

	protected List<NameValuePair> buildParams (UpdateRequest request)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair> ();

		// If getProductId returns null, toString throws, and fetch reports that as an
		// UpdateException.
		params.add (new BasicNameValuePair ("productId", request.getProductId ().toString ()));
		params.add (new BasicNameValuePair ("format", "json"));

		addCommonParams (params);

		return params;
	}

	protected void addCommonParams (List<NameValuePair> params)
	{
		params.add (new BasicNameValuePair ("locale", config.getLocale ().toString ()));
		params.add (new BasicNameValuePair ("package", config.getPackageName ()));
		params.add (new BasicNameValuePair ("os", config.getPlatform ().getValue ()));
		params.add (new BasicNameValuePair ("osVersion", config.getOsVersion ()));
		// appVersion is the installed version code in decimal, the same number an UpdatePolicy
		// compares against.
		params.add (new BasicNameValuePair ("appVersion", Integer.toString (config.getVersionCode ())));
	}

	/**
	 * Expects resultCode 0 and a result object with VersionName, VersionCode, ForceUpdate and
	 * UpdateURL; a non-zero code, a missing key or a bad URL fails. The IllegalStateException for
	 * a non-zero code is not caught here, so fetch wraps it.
	 */
	protected UpdateInfo parseResponse (String str) throws UpdateException
	{
		try
		{
			JSONObject json = new JSONObject (str);

			int resultCode = json.getInt ("resultCode");

			if (resultCode != 0)
			{
				throw new IllegalStateException ("Server return error code : " + resultCode);
			}

			JSONObject result = (JSONObject) requireNonNull (json.getJSONObject ("result"));

			String versionName = (String) requireNonNull (result.getString ("VersionName"));

			int versionCode = result.getInt ("VersionCode");

			boolean forceUpdate = result.getBoolean ("ForceUpdate");

			URL updateUrl = new URL ((String) requireNonNull (result.getString ("UpdateURL")));

			return new UpdateInfo (versionName, versionCode, forceUpdate, updateUrl);

		}
		catch (JSONException e)
		{
			throw new UpdateException (e);
		}
		catch (MalformedURLException e)
		{
			throw new UpdateException (e);
		}

	}

	private static Object requireNonNull (Object o){
		if (o == null)
			throw new NullPointerException ();
		return o;
	}
}
