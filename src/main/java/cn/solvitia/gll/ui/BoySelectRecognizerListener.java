/*
 * Gathers dictation results from the speech dialog into the activity's static speakText buffer.
 * When the last segment arrives, it passes the whole non-blank text to the activity's loadData.
 * Errors are ignored, and the buffer is not cleared here.
 */
package cn.solvitia.gll.ui;

import android.util.Log;

import cn.solvitia.gll.common.JsonParser;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * 听写监听器
 */
class BoySelectRecognizerListener implements RecognizerDialogListener {
	final BoySelectStoryActivity activity;

	BoySelectRecognizerListener(BoySelectStoryActivity instance) {
		activity = instance;
	}

	public void onError(SpeechError speecherror) {
	}

	public void onResult(RecognizerResult recognizerresult, boolean flag) {
		String s = recognizerresult.getResultString();
		String s1 = JsonParser.parseIatResult(s);
		// A segment that is only the ideographic full stop is dropped rather than appended.
		if (!s1.equals("\u3002")) {
			BoySelectStoryActivity.speakText = (new StringBuilder())
					.append(BoySelectStoryActivity.speakText).append(s1).toString();
		}
		// flag is true for the session's last result, so earlier segments only accumulate.
		if( flag ) {
			String txts = BoySelectStoryActivity.speakText;
			Log.i( "txts --", txts );
			if (txts != null && !"".equals(txts.trim())){
				Log.i("----txts=", txts);
				activity.loadData(txts);
			}
		}
	}
}
