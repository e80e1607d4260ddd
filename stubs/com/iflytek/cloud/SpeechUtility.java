/*
 * Stand-in for the iFlytek speech SDK's setup (com.iflytek.cloud.SpeechUtility): there is no
 * speech service to sign in to, so it only keeps the parameters it is given.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
