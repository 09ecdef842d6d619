/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): receives the body of a 2xx answer as text, or
 * the failure of any other answer or call.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
