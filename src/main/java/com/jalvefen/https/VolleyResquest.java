/*
 * Sends form POST requests through the app's shared Volley queue and routes each reply to
 * SysApplication under the caller's tag. httpResquest can show a progress dialog, builds the
 * request with formPost, and hides the dialog when any reply or error arrives. A parsed JSON
 * object goes to success(tag, map). Network errors and unparsable text both go to err(tag).
 * jsonToMap walks the reply recursively through toJava, so listeners never see org.json types.
 */
package com.jalvefen.https;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.view.CustomProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 表单POST请求，返回的JSON转成HashMap后交给SysApplication.success(tag, map)
 */
public class VolleyResquest {

	public static void httpResquest(boolean showProgress, Context context, final String tag, String url,
			HashMap<String, Object> params) {
		// The dialog is created only when it was asked for and a context exists. Otherwise
		// progress stays null, and dismiss ignores it.
		final CustomProgress progress = showProgress && context != null ? CustomProgress.getInstance(context) : null;
		if (progress != null) {
			progress.show();
		}
		// The request is queued and the method returns at once; both callbacks below run later,
		// off this call.
		SysApplication.getRequestQueue().add(formPost(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is dismissed before parsing, so it also goes away when the reply is
				// malformed.
				dismiss(progress);
				HashMap<String, Object> result;
				try {
					result = jsonToMap(response);
				} catch (JSONException e) {
					// Text that is not a JSON object is reported exactly like a network failure,
					// under the same tag.
					SysApplication.err(tag);
					return;
				}
				SysApplication.success(tag, result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismiss(progress);
				// Timeouts, HTTP error statuses and connection failures all arrive here and end in
				// err(tag).
				SysApplication.err(tag);
			}
		}));
	}

	/**
	 * Hides the dialog and then clears it. Both steps are skipped when no dialog was shown.
	 */
	private static void dismiss(CustomProgress progress) {
		if (progress != null) {
			progress.dis();
			progress.clear();
		}
	}

	/** 表单POST（参数值转成字符串，null不发），返回文本按UTF-8解码 */
	static StringRequest formPost(String url, Map<String, Object> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Values are turned into strings while the request is built, so later changes to params do
		// not reach it. For example, {a:1, b:null} sends only a=1.
		final Map<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				form.put(entry.getKey(), entry.getValue().toString());
			}
		}
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Always decodes as UTF-8, whatever charset the response headers declare, which
				// StringRequest would otherwise follow.
				return Response.success(new String(response.data, Charset.forName("UTF-8")),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// No retries with a backoff of 1, so one timeout after Constant.TIMEOUT milliseconds goes
		// straight to the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(Constant.TIMEOUT, 0, 1f));
		return request;
	}

	/**
	 * JSON文本转HashMap：对象为HashMap，数组为ArrayList，整数为Integer（超出int为Long），小数为Double，null为null
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> jsonToMap(String json) throws JSONException {
		// Throws JSONException when the text is not a JSON object, and that includes a top-level
		// array.
		return (HashMap<String, Object>) toJava(new JSONObject(json));
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Recurses into each value, so objects and arrays nested at any depth come back as
				// HashMap and ArrayList.
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null. Strings, numbers and booleans pass through as
		// org.json produced them.
		return value == JSONObject.NULL ? null : value;
	}
}
