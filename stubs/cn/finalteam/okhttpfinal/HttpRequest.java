/* Stand-in for OkHttpFinal's HttpRequest (not served by any registry): hands each request on to okhttp3 and
   reports to the callback on the main thread. */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** POST with a form body. */
    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()), params, callback);
    }

    /** GET with the parameters in the query. */
    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(query.build()), params, callback);
    }

    @SuppressWarnings("unchecked")
    private static void send(Request.Builder request, RequestParams params, final BaseHttpRequestCallback callback) {
        if (params.task != null) {
            request.tag(params.task.getHttpTaskKey());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        final boolean debug = OkHttpFinal.getInstance().debug;
        OkHttpFinal.getInstance().client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, -1, e.getMessage() == null ? e.toString() : e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (debug) {
                    Log.d("OkHttpFinal", call.request().url() + " -> " + response.code() + " " + body);
                }
                if (response.isSuccessful()) {
                    finish(callback, 0, null, body);
                } else {
                    finish(callback, response.code(), response.message(), null);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void finish(final BaseHttpRequestCallback callback, final int code, final String message, final String body) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (body != null) {
                        // The response text is always handed over as a String, unchecked, so a
                        // callback declared with some other T fails with a ClassCastException when
                        // its override is reached. OkHttpFinal instead converts the body to the
                        // callback's type.
                        callback.onHttpSuccess(body);
                    } else {
                        callback.onHttpFailure(code, message);
                    }
                } finally {
                    callback.onHttpFinish();
                }
            }
        });
    }
}
