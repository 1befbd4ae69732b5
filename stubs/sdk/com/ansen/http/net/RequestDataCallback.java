/*
 * Replacement for the HTTP library's callback: the parsed answer, or null when the request failed.
 */
package com.ansen.http.net;

public interface RequestDataCallback<T> {
	void dataCallback(T data);
}
