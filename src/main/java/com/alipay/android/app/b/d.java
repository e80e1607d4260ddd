/*
 * Parses a JSON response string and keeps the "sign" string and the "params" object found under
 * its top-level "data" object. a() returns the params.
 */
package com.alipay.android.app.b;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    private String a;
    private JSONObject b;

    /**
     * Malformed JSON or a missing "data" object leaves both fields null, so a() returns null and
     * callers must check for it.
     */
    public d(String json) {
        try {
            JSONObject data = new JSONObject(json);
            JSONObject responseObject = data.optJSONObject("data");
            if (responseObject != null) {
                a = responseObject.optString("sign");
                b = responseObject.optJSONObject("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject a() {
        return b;
    }
}
