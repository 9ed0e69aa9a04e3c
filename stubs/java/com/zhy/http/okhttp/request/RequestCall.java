// Stand-in for hongyang's okhttputils: runs a request on OkHttp and hands the result to the
// callback on the main thread; a transport failure or a non-2xx status goes to onError.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * The id handed to the callback is always 0 here. okhttputils passes the id set on the request
     * builder.
     */
    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMain(() -> callback.onError(call, null, e, 0));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("request failed, response's code is : " + response.code());
                        utils.runOnMain(() -> callback.onError(call, response, e, 0));
                        return;
                    }
                    final String body = response.body().string();
                    utils.runOnMain(() -> callback.onResponse(body, 0));
                } catch (final IOException e) {
                    utils.runOnMain(() -> callback.onError(call, response, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
