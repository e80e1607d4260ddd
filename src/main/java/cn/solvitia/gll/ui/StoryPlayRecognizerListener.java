/*
 * Collects speech recognition results into the search box. On the last result, it opens
 * StorySearchActivity with the accumulated text as the "key" extra. Recognition errors are
 * ignored.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.util.Log;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import cn.solvitia.gll.common.JsonParser;

class StoryPlayRecognizerListener implements RecognizerDialogListener {
	final StoryPlayActivity activity;

	StoryPlayRecognizerListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		String result = JsonParser.parseIatResult(results.getResultString());
		// A result that is only a lone 。, ！ or ？ is dropped, so standalone sentence-ending
		// punctuation never lands in the search text; such results are still logged.
		if (!result.equals("。") && !result.equals("！") && !result.equals("？")) {
			activity.search_text.append(result);
		}
		Log.i("StoryPlayActivity", result);
		activity.search_text.setSelection(activity.search_text.length());
		if (isLast) {
			String key = activity.search_text.getText().toString();
			// Blank or whitespace-only text starts no search, so an empty recognition leaves the
			// user on the current screen.
			if (key != null && !key.trim().equals("")) {
				Intent intent = new Intent();
				intent.putExtra("key", key);
				intent.setClass(activity, StorySearchActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onError(SpeechError error) {
	}

}
