/*
 * Holds the fields of a payment request and serialises them on toString into nested JSON:
 * {"data":{"namespace":"com.alipay.mcashier","api_version":"1.0.0","api_name":"sdk_pay","params":{...}}}.
 */
package com.alipay.android.app.b;

import org.json.JSONObject;

// json格式的请求
public class c_2 {
    /**
     * Fields a to d hold clientKey, clientId, alixtid and installedClient, in constructor order.
     */
    private String a;

    private String b;

    private String c;

    private String d;

    private String e;// 网络类型

    private String f;// 业务数据

    public c_2(String clientKey, String clientId, String alixtid,
            String installedClient, String netWork, String orderInfo) {
        super();
        this.a = clientKey;
        this.b = clientId;
        this.c = alixtid;
        this.d = installedClient;
        this.e = netWork;
        this.f = orderInfo;
    }

    @Override
    public String toString() {
        try {
            JSONObject request = new JSONObject();
            // deviceVersion and platform are constants, not constructor arguments.
            request.put("deviceVersion", "Simulator");
            // A null argument removes its key, so a null field is absent from params rather than
            // written as null.
            request.put("clientKey", a);
            request.put("clientId", b);
            request.put("alixtid", c);
            request.put("installedClient", d);
            request.put("network", this.e);
            request.put("orderInfo", f);
            request.put("platform", "ANDROID");

            JSONObject params = new JSONObject();
            params.put("namespace", "com.alipay.mcashier");
            params.put("api_version", "1.0.0");
            params.put("api_name", "sdk_pay");
            params.put("params", request);

            JSONObject req = new JSONObject();
            req.put("data", params);
            return req.toString();
        } catch (Exception e) {
            // Any failure while building yields an empty string in place of JSON.
            String noRequest = "";
            return noRequest;
        }
    }
}
