/*
 * Sends raw string bodies as HTTP POST requests to a settable URL, through a b_2 instance created
 * lazily and reused. Before each send, d works out the proxy from the active network: on a mobile
 * connection with a system default proxy host it uses that proxy, and otherwise it uses none.
 * a(String) returns the raw response. a(String, headers) returns the body as a string. Both give
 * null when the send fails.
 */
package com.alipay.android.app.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class a_2 {
    /**
     * Obtained from b_2.b() on the first send and reused by every later send from this object.
     */
    private b_2 c = null;
    private Context a;
    private String b;

    public a_2(Context context){
        this(context, null);
    }

    public a_2(Context context, String url){
        this.a = context;
        this.b = url;
    }

    /**
     * Returns null when no network is active or when the service lookup throws.
     */
    private NetworkInfo b(){
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    // 获取当前有效的网络地址
    private HttpHost c(){
        // A null or unavailable network gives null, and the route then has no proxy.
        NetworkInfo info = b();
        if (info == null || !info.isAvailable()) {
            return null;
        }
        // Wi-Fi and every other non-mobile type skip the proxy and fall through to null.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (host != null)
                return new HttpHost(host, port);
        }
        return null;
    }
    
    /**
     * A null response from d makes getEntity throw inside the try, and the method then returns
     * null.
     */
    public String a(String request, ArrayList<BasicHeader> headerList){
    	HttpResponse response = d(request, headerList);
    	try {
    		return EntityUtils.toString(response.getEntity());
    	} catch (Exception e) {
    	}
    	return null;
    }

    /**
     * Gives null when b is null or malformed, which makes the send in d fail.
     */
    public URL a() {
        URL url = null;
        try {
            url = new URL(this.b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // 客户端采用HttpPost进行post请求，成功后获取response
    public HttpResponse a(String request) {
        return d(request, null);
    }

    private HttpResponse d(String request, ArrayList<BasicHeader> headerList) {
        URL url = this.a();
        HttpResponse response = null;
        HttpHost httpHost = null;
        HttpPost httpPost = null;

        try {
            if (c == null) {
                c = b_2.b();
            }

            // Set on every send, so a change between mobile and Wi-Fi between calls takes effect,
            // with null when c() finds no proxy.
            c.a().setParameter("http.route.default-proxy", c());

            String scheme = url.getProtocol();
            int port = url.getPort();
            if (port == -1)
                port = url.getDefaultPort();

            httpHost = new HttpHost(url.getHost(), port, scheme);
            httpPost = new HttpPost(this.b);
            // getBytes encodes with the platform default charset.
            ByteArrayEntity entity = new ByteArrayEntity(request.getBytes());
            httpPost.setEntity(entity);
            // The content type is added before the caller's headers, which are appended after it.
            httpPost.addHeader("Content-type", "application/octet-stream");
            if (headerList != null) {
                for (BasicHeader header : headerList)
                    httpPost.addHeader(header);
            }
            response = c.a(httpHost, httpPost);
        } catch (NullPointerException e) {
            // After a NullPointerException the send is tried once more with whatever host and post
            // were built so far.
            e.printStackTrace();
            try {
                response = c.a(httpHost, httpPost);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when both attempts fail or any other exception occurs.
        return response;
    }

    public void b(String url) {
        this.b = url;
    }
}
