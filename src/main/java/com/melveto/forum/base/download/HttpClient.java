/*
 * Holds one shared OkHttpClient with a 75 MiB disk cache, 15-second timeouts and two interceptors.
 * download() queues a request asynchronously and cancels the previously started call. It stores
 * the callback as the listener that the progress interceptor attaches to each response. The
 * progress body wraps the response source so that every read reports the running byte count, the
 * content length and whether the end was reached. The cache interceptor rewrites response headers
 * to allow public caching for one hour.
 */
package com.melveto.forum.base.download;

import android.util.Log;

import com.melveto.forum.util.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Describe:okhttp工具类，下载&&网页缓存
 * 下载使用okhttp拦截器实现进度监听
 */

public class HttpClient {
    private OkHttpClient client;
    private static HttpClient instance;
    private Call call;
    private FileDownloadCallback listener;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * ************************************OkHttpClient with 下载进度监听*********************************
     */

    // 下载
    public void download(String url, FileDownloadCallback callback) {
        this.listener = callback;
        Request request = new Request.Builder().url(url).build();
        // 异步
        Call newCall = client.newCall(request);

        // Only one call is tracked, so starting a download cancels the one started before it.
        if (call == null) {
            call = newCall;
        } else {
            call.cancel();
            call = newCall;
        }

        // enqueue runs the request on OkHttp's dispatcher threads, so the callback methods run off
        // the calling thread.
        newCall.enqueue(callback);
    }

    class ProgressInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            // The listener field is read when the response arrives, not when the request was
            // queued.
            return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
        }
    }

    interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes, boolean done);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.body = responseBody;
            this.listener = listener;
        }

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
            // The source is wrapped once and cached, so repeated source() calls share one byte
            // counter.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long bytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytes = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    bytesRead += bytes != -1 ? bytes : 0;
                    // For example, reads of 3000 and then 2000 bytes followed by the end report
                    // 3000, then 5000, then 5000 with done set to true. The second argument is -1
                    // when the length is unknown.
                    listener.onProgress(bytesRead, body.contentLength(), bytes == -1);
                    return bytes;
                }
            };
        }
    }

    /**
     * ************************************OkHttpClient with Cache*********************************
     */
    private HttpClient() {
        // CacheInterceptor is added first, so it wraps ProgressInterceptor and rewrites the
        // headers of the already progress-wrapped response.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(createCache())
                    .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CacheInterceptor())
                    .addInterceptor(new ProgressInterceptor())
                    .build();
        }
    }

    // 创建缓存
    private Cache createCache() {
        File file = new File(MediaFileUtils.getVideoCacheDir() + "cache");
        // The cache is capped at 75 × 1024 × 1024 = 78,643,200 bytes.
        return new Cache(file, 75 * 1024 * 1024);
    }

    class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Log.d("interceptor", "");
            return chain.proceed(request)
                    .newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public,max-age=3600")
                    .build();
        }
    }
}
