/*
 * Stand-in for the iFlytek speech SDK's event listener (com.iflytek.cloud.SpeechListener): the
 * three callbacks the app implements.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {

	void onEvent(int eventType, Bundle params);

	void onData(byte[] data);

	void onCompleted(SpeechError error);
}
