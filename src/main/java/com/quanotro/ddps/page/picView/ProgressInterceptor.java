/*
 * Reports download progress for Glide image loads. Module replaces Glide's URL loader with an
 * OkHttp client that carries this interceptor. intercept wraps each response whose exact URL
 * string has a registered listener, so every read from the body updates a percentage. Callers
 * register with addListener before starting the load and must call removeListener themselves,
 * because nothing here removes entries. The static map is shared by all instances and threads, so
 * every access goes through a synchronized method.
 */
package com.quanotro.ddps.page.picView;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 图片下载进度：Glide 经 OkHttp 下载时，按 url 把已读百分比报给登记的 ProgressListener。
 */
public class ProgressInterceptor implements Interceptor {

    private static final Map<String, ProgressListener> LISTENERS = new HashMap<>();

    public static synchronized void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static synchronized void removeListener(String url) {
        LISTENERS.remove(url);
    }

    private static synchronized ProgressListener listener(String url) {
        return LISTENERS.get(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is sent before the listener is looked up, so a listener registered while the
        // request is in flight is still picked up.
        Response response = chain.proceed(chain.request());
        final ProgressListener listener = listener(chain.request().url().toString());
        // Unregistered URLs and bodiless responses are returned untouched.
        if (listener == null || response.body() == null) {
            return response;
        }
        final ResponseBody body = response.body();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;
            // Starting at -1 makes the first read always report, even at 0%.
            int last = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // End of stream returns -1, which must not be taken off the running total.
                read += n == -1 ? 0 : n;
                // An unknown length (-1) or an empty body reports 0. Example: 500 of 2000 bytes
                // gives 100*500/2000 = 25. The product is a long, so large files do not overflow.
                int progress = body.contentLength() > 0 ? (int) (100 * read / body.contentLength()) : 0;
                if (progress != last) {
                    last = progress;
                    // Called inside read(), so it runs on whichever thread consumes the body.
                    listener.onProgress(progress);
                }
                return n;
            }
        });
        // Keeps the original type and length; only source() is replaced, by the counting stream.
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }

    /** Glide 的 OkHttp 加载器带上本拦截器（在清单的 meta-data 中登记）。 */
    public static class Module implements com.bumptech.glide.module.GlideModule {
        @Override
        public void applyOptions(Context context, GlideBuilder builder) {
        }

        @Override
        public void registerComponents(Context context, Glide glide) {
            // Only loads that go through Glide's GlideUrl-to-InputStream loader pass this
            // interceptor.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
            glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        }
    }
}
