/*
 * Replacement for the HTTP library's form field (the library is served by no registry).
 */
package com.ansen.http.net;

public class NameValuePair {

	final String name;
	final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
