/*
 * Sends HTTP requests through one static AsyncHttpClient shared by every caller, wrapping it in
 * static methods that log the URL and issue a GET, a gzip-flagged JSON POST or a form POST, each
 * returning the library's RequestHandle. Because the client is shared, headers added to it by the
 * JSON POST stay on it and accompany later requests of any kind.
 */
package com.dranolix.android.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dranolix.android.api.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;

public class MAsyncHttpClient {

    private static final String KEY_CONTENTTYPE = "Content-Type";
    public static final String UTF8 = "utf-8";

    public static final String FORM_CONTENTTYPE = "multipart/form-data";
    private static final String DEFAULT_CONTENTTYPE = "application/json;charset=" + UTF8;
    private static final String TAG = MAsyncHttpClient.class.getCanonicalName();
    /**
     * The anonymous subclass's override of request creation only delegates unchanged to the base
     * class, so requests are built exactly as the library builds them.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
                HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, httpContext, uriRequest,
                    contentType, responseHandler, context);
        }
    };

    
    public static RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
        
        Log.d(TAG, "GET url:" + url);
        
        // The Accept-Charset header and the empty RequestParams apply to this request only, so no
        // query string is added beyond what the url already contains.
        Header header = new BasicHeader("Accept-Charset", UTF8);
        RequestParams params = new RequestParams();
        return asyncHttpClient.get(context, url, new Header[] {
            header
        }, params, responseHandler);
    }

    public static RequestHandle post(Context context, String url, HttpEntity entity,
            ResponseHandlerInterface responseHandler) {
        Log.d(TAG, "POST url:" + url);
        
        Header header = new BasicHeader(KEY_CONTENTTYPE, DEFAULT_CONTENTTYPE);
        // These two headers go onto the shared client rather than this request, so they remain set
        // for every request sent afterwards.
        asyncHttpClient.addHeader("Accept-Encoding", "gzip");
        asyncHttpClient.addHeader("Content-Encoding", "gzip");
        
        return asyncHttpClient.post(context, url, new Header[] {
            header
        }, entity, "application/json", responseHandler);
    }

    /**
     * Posts form parameters, used for multipart file uploads.
     */
    public static RequestHandle post(Context context, String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        // Logs the form parameters, including any session id added by the caller, before sending.
        Log.d(TAG, "----------" + params.toString());
        return asyncHttpClient.post(context, url, params, responseHandler);
    }
}
