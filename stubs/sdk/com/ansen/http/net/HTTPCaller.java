/*
 * Replacement for the HTTP library's caller (served by no registry): a form-encoded POST off the main thread,
 * the JSON answer read with Gson, the callback on the main thread with the object or with null.
 */
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HTTPCaller {

	private static final HTTPCaller instance = new HTTPCaller();
	private final Gson gson = new Gson();

	public static HTTPCaller getInstance() {
		return instance;
	}

	public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
		post(clazz, url, null, params, callback);
	}

	public <T> void post(Class<T> clazz, String url, Map<String, String> headers, List<NameValuePair> params, RequestDataCallback<T> callback) {
		new Thread(() -> {
			T result = null;
			try {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : params) {
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.name, "UTF-8"))
							.append('=').append(URLEncoder.encode(pair.value, "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				if (headers != null) {
					headers.forEach(connection::setRequestProperty);
				}
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.toString().getBytes("UTF-8"));
				}
				try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
					result = gson.fromJson(reader, clazz);
				}
			} catch (IOException | JsonParseException e) {
				Log.e("HTTPCaller", "post " + url + " failed: " + e);
			}
			T data = result;
			new Handler(Looper.getMainLooper()).post(() -> callback.dataCallback(data));
		}).start();
	}
}
