/*
 * Wraps a single OkHttpClient and a single Gson. The static get and post methods build requests
 * from alternating name/value strings; execute runs a request on the calling thread, and enqueue
 * runs it on OkHttp's threads. Both paths go through parse, which throws IOException for a non-2xx
 * status or a null Gson result, so a successful result is never null. enqueue reads the target
 * type from the ResultCallback subclass and posts either onResponse or onError to the main-looper
 * handler.
 */
package com.valvanex.ccwan.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the app. Answers are JSON read with Gson; async callbacks run on the main
 * thread.
 */
public class OkHttpClientManager {
    private static OkHttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread,
     * whichever thread OkHttp used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * GET url with the name/value pairs as query parameters; null values are left out.
     */
    public static Request get(String url, String... params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // Stepping by two reads params[i] as a name and params[i + 1] as its value; for example
        // ("page", "2", "gid", null) yields ?page=2 only.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.addQueryParameter(params[i], params[i + 1]);
            }
        }
        return new Request.Builder().url(builder.build()).build();
    }

    /**
     * POST url with the name/value pairs as a form body; null values are left out.
     */
    public static Request post(String url, String... params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.add(params[i], params[i + 1]);
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    /**
     * Blocking call: the parsed answer, or null on any failure.
     */
    public <T> T execute(Request request, Class<T> type) {
        // Failures in the call, in parse and in Gson all fall to the same catch and become null,
        // so callers cannot tell network, status and parse failures apart.
        try {
            Response response = client.newCall(request).execute();
            try {
                return parse(response, type);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void enqueue(final Request request, final ResultCallback<?> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Object result;
                try {
                    // Parsing happens on OkHttp's background thread, so the main thread only
                    // receives a finished object.
                    result = parse(response, callback.type);
                } catch (Exception e) {
                    sendError(request, e, callback);
                    return;
                } finally {
                    // finally closes the response on both the success and the error path;
                    // body().string() has already read the body in full.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        ((ResultCallback<Object>) callback).onResponse(result);
                    }
                });
            }
        });
    }

    private <T> T parse(Response response, Type type) throws IOException {
        // A non-2xx status such as 404 becomes IOException("HTTP 404") before the body is read.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        T result = gson.fromJson(response.body().string(), type);
        // Gson returns null for an empty body or a literal null. That case is turned into an error
        // so that callers never receive a null result.
        if (result == null) {
            throw new IOException("empty answer");
        }
        return result;
    }

    private void sendError(final Request request, final Exception e, final ResultCallback<?> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * T is read from the anonymous subclass, e.g. new ResultCallback&lt;List&lt;SlideResult&gt;&gt;() {...}.
     */
    public abstract static class ResultCallback<T> {
        final Type type;

        /**
         * Reads T from the generic superclass of the anonymous subclass. A raw subclass has a
         * plain Class there instead of a ParameterizedType, so this cast throws
         * ClassCastException.
         */
        public ResultCallback() {
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
