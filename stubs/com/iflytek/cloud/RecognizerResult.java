/*
 * Stand-in for the iFlytek speech SDK's recognition result (com.iflytek.cloud.RecognizerResult):
 * the result as the recognizer's JSON.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
