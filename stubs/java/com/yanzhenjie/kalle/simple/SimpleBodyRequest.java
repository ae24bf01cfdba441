// Stand-in for the Kalle HTTP client's POST request (com.yanzhenjie.kalle.simple.SimpleBodyRequest): only
// the members this app calls; the transfer is done by one shared OkHttp client on its own threads.
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.FormBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A POST request with a form body, sent asynchronously; the callback runs on the main thread.
 */
public final class SimpleBodyRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private SimpleBodyRequest() {
    }

    /**
     * Builds and sends one POST: the body set with body, or else the parameters added with param
     * as a url-encoded body.
     */
    public static class Api {

        private final String url;
        private final FormBody.Builder params = FormBody.newBuilder();
        private FormBody body;

        /**
         * Used by Kalle.post.
         */
        public Api(String url) {
            this.url = url;
        }

        public Api param(String key, String value) {
            params.param(key, value);
            return this;
        }

        public Api body(FormBody body) {
            this.body = body;
            return this;
        }

        /**
         * Sends the request in the background. A 2xx reply gives a succeeded response with the
         * body text; a non-2xx status gives "HTTP code message", a transport error its message.
         */
        public void perform(final SimpleCallback<String> callback) {
            Request request;
            try {
                request = new Request.Builder().url(url)
                        .post((body != null ? body : params.build()).toRequestBody()).build();
            } catch (IllegalArgumentException e) {
                // An address OkHttp cannot use (e.g. not http/https) is a failure like any other.
                deliver(callback, SimpleResponse.<String, String>failure(messageOf(e)));
                return;
            }

            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, SimpleResponse.<String, String>failure(messageOf(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    SimpleResponse<String, String> result;
                    try {
                        ResponseBody responseBody = response.body();
                        String text = responseBody == null ? "" : responseBody.string();
                        if (response.isSuccessful()) {
                            result = SimpleResponse.success(text);
                        } else {
                            result = SimpleResponse.failure("HTTP " + response.code() + " " + response.message());
                        }
                    } catch (IOException e) {
                        result = SimpleResponse.failure(messageOf(e));
                    } finally {
                        response.close();
                    }
                    deliver(callback, result);
                }
            });
        }
    }

    private static String messageOf(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    private static void deliver(final SimpleCallback<String> callback, final SimpleResponse<String, String> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }
}
