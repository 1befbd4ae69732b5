/*
 * Flattens one JSON object, given as text or as any object Gson can serialize, into a
 * name-to-value map one level deep.
 */
package com.mx.zenletor.alq;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalUtils {

	/**
	 * 把对象(JSON字符串或接口返回的data)转成Map: 数字为Double, 字符串为String, 嵌套对象为JSONObject
	 */
	public static Map<String, Object> getObjValue(Object obj) {
		Map<String, Object> map = new HashMap<>();
		try {
			// A String is parsed as JSON text as it is; any other object, such as a Gson-parsed
			// data field, is serialized back to JSON first.
			JSONObject json = new JSONObject(obj instanceof String ? (String) obj : new Gson().toJson(obj));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.get(key);
				// Every number becomes a Double, so an amount of 6 reads back as 6.0. A JSON null
				// comes through as JSONObject.NULL, not as Java null.
				map.put(key, value instanceof Number ? ((Number) value).doubleValue() : value);
			}
		} catch (JSONException e) {
			Log.e("ansen", "getObjValue 不是对象: " + obj);
		}
		// Input that is not a JSON object, including null, yields an empty map rather than an
		// exception.
		return map;
	}
}
