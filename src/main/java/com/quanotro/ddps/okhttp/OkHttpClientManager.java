/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and hands each result back on
 * the Android main thread. getAsyn and postAsyn build a Request, either a plain GET or a POST with
 * a url-encoded form, and pass it to deliverResult on the singleton. OkHttp runs the call on its
 * own thread. Each outcome (network failure, non-2xx status, body read or parse error, or success)
 * is posted through the main-looper Handler to the caller's ResultCallback. The callback picks how
 * the body is parsed from the type argument of its anonymous subclass.
 */
package com.quanotro.ddps.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;

/**
 * okhttp 封装：异步 GET 和表单 POST。结果在主线程回调，所以回调里可以直接操作界面。
 */
public class OkHttpClientManager {

    /**
     * Created on the first getInstance call and then kept; getInstance is synchronized, so
     * concurrent first calls still create only one.
     */
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // Bound to the main looper rather than the current thread's, so the manager can be created
        // from any thread and its callbacks still run on the UI thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpClientManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 异步 GET，参数已拼在 url 里
     */
    public static <T> void getAsyn(Context context, String url, ResultCallback<T> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance(context).deliverResult(callback, request);
    }

    /**
     * 异步 POST，参数以表单（application/x-www-form-urlencoded）提交
     */
    public static <T> void postAsyn(Context context, String url, ResultCallback<T> callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, e.g. {name: null} posts "name=", and a
                // null params map posts an empty form.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance(context).deliverResult(callback, request);
    }

    /**
     * Each call ends in one posted callback: onFailure for network errors, otherwise a status
     * check, then reading and parsing the body, with each failure turned into onError.
     */
    private <T> void deliverResult(final ResultCallback<T> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailedCallback(callback, req, e);
            }

            @Override
            public void onResponse(Response response) {
                // 非 2xx 当作失败处理
                if (!response.isSuccessful()) {
                    // The body is not read here; the status code becomes the message, e.g. a 404
                    // reports "HTTP 404".
                    sendFailedCallback(callback, request, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // string() reads the whole body into memory; a read error or a JSONException
                    // from parse lands in the catch below. parse runs on the OkHttp thread, so
                    // only the finished object crosses to the main thread.
                    String body = response.body().string();
                    sendSuccessCallback(callback, callback.parse(body));
                } catch (Exception e) {
                    sendFailedCallback(callback, request, e);
                }
            }
        });
    }

    private <T> void sendFailedCallback(final ResultCallback<T> callback, final Request request, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback drops the result without notice.
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private <T> void sendSuccessCallback(final ResultCallback<T> callback, final T result) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * 回调。泛型参数决定返回体的解析方式：String 原样返回，JSONArray 解析后返回。
     */
    public abstract static class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // For an anonymous subclass such as new ResultCallback<JSONArray>(){...}, the direct
            // generic superclass is ResultCallback<JSONArray>, so mType becomes JSONArray. A
            // subclass whose direct superclass is not parameterized falls back to String.
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            } else {
                mType = String.class;
            }
        }

        @SuppressWarnings("unchecked")
        T parse(String body) throws Exception {
            // Compared by identity, so only exactly JSONArray triggers parsing, and a malformed
            // body throws JSONException, which deliverResult reports through onError; any other
            // type gets the raw text.
            if (mType == JSONArray.class) {
                return (T) new JSONArray(body);
            }
            return (T) body;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
