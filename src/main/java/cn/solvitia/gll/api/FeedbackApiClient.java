/*
 * Sends feedback fields as a form POST through StoryApiClient.postForm and turns the reply into a
 * BaseResponse. A request failure or an unparsable reply does not escape: either one yields a
 * response with rc "error" and a fixed message, and the exception is only printed.
 */
package cn.solvitia.gll.api;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.BaseResponse;

import java.util.Map;

import org.json.JSONException;

public class FeedbackApiClient {

    public static BaseResponse submitFeedback(AppContext appContext, Map<String,Object> params) {
        // Stays the empty default when postForm returns null.
        BaseResponse  feedbackResponse = new BaseResponse();
        try {
            String rtFeedbackContent = StoryApiClient.postForm(appContext, "http://story-api.example//storyRoom/feedbackAjax.do", params);
            if(rtFeedbackContent != null) {
                feedbackResponse = BaseResponse.parseResponse(rtFeedbackContent);
            }
        } catch (AppException e) {
            feedbackResponse.setRc("error");
            feedbackResponse.setMessage("\u670d\u52a1\u5668\u51fa\u73b0\u95ee\u9898");
            e.printStackTrace();
        } catch (JSONException e) {
            feedbackResponse.setRc("error");
            feedbackResponse.setMessage("\u6570\u636e\u89e3\u6790\u51fa\u73b0\u95ee\u9898");
            e.printStackTrace();
        }
        return feedbackResponse;
    }
}
