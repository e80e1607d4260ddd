/*
 * Stand-in for the iFlytek dictation dialog (com.iflytek.cloud.ui.RecognizerDialog). There is no
 * microphone or speech service here: the text it "hears" is set beforehand by the caller of the
 * run or test (setHeardText). Once shown, it answers its listener with that text as one last
 * result in the recognizer's JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}), or with an
 * error when nothing was heard, and closes.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
	private static String heardText;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private RecognizerDialogListener listener;

	/** The text the next dictation hears; null hears nothing. */
	public static void setHeardText(String text) {
		heardText = text;
	}

	public RecognizerDialog(Context context, final InitListener initListener) {
		super(context);
		TextView text = new TextView(context);
		text.setText("请开始说话…");
		text.setPadding(40, 40, 40, 40);
		setContentView(text);
		if (initListener != null) {
			handler.post(new Runnable() {
				public void run() {
					initListener.onInit(0);
				}
			});
		}
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final String text = heardText;
		handler.post(new Runnable() {
			public void run() {
				// A dialog cancelled before the answer comes gives no answer.
				if (!isShowing()) {
					return;
				}
				if (listener != null) {
					if (text == null || text.length() == 0) {
						listener.onError(new SpeechError("没有听到说话"));
					} else {
						listener.onResult(new RecognizerResult(toJson(text)), true);
					}
				}
				dismiss();
			}
		});
	}

	private static String toJson(String text) {
		try {
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			JSONArray cw = new JSONArray().put(new JSONObject().put("w", text));
			result.put("ws", new JSONArray().put(new JSONObject().put("cw", cw)));
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
