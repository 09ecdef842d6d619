/*
 * Sends HTTP requests through OkHttpUtils after checking that a network is active, and hands the
 * outcome to an APICallBack. One apiCall overload sends a GET or a form POST, chosen by a type
 * code. The other always POSTs, optionally with a file and a token cookie. Both wrap the caller's
 * callback in MyStringCallback, which forwards the response body or the exception message. When no
 * network is available, a toast is shown instead and the callback is never called.
 */
package httputils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.LruCache;

import base.AbaseApp;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import utils.ToastUtil;

public class NetWorkUtils {
    /**
     * Type codes for the first apiCall; a value matching neither case sends nothing and never
     * calls the callback.
     */
    public static final int API_GET = 3030;
    public static final int API_POST = 5050;
    private GetBuilder get_builder;
    private PostFormBuilder post_builder;
    private Context context;
    LruCache<String, Bitmap> lrucaChe = null;
    public static NetWorkUtils netWorkUtils = null;

    @TargetApi(12)
    private NetWorkUtils(Context context) {
        this.context = context;
    }

    /**
     * Creates a new instance on every call and stores it in the static field, replacing any
     * earlier one; the context is kept for the network check and the offline toast.
     */
    public static NetWorkUtils newInstance(Context context) {
        netWorkUtils = new NetWorkUtils(context);
        return netWorkUtils;
    }


    /**
     * Params that are null or empty are skipped, so the request goes to basic_url exactly as
     * given.
     */
    public void apiCall(String basic_url, int type, Map<String, String> params, final APICallBack apiCallBack) {
        Log.i("TAG", basic_url);
        if (isOpenNet(context)) {

            switch (type) {
                //get方法
                case API_GET:
                    // Each call takes a new builder, so nothing of an earlier call on this instance
                    // goes with it.
                    get_builder = OkHttpUtils.get();
                    get_builder.url(basic_url);

                    if (params != null && params.size() > 0) {
                        get_builder.params(params);
                        Log.i("TAG", params.toString());
                    }
                    // The call runs asynchronously; the outcome reaches apiCallBack later through
                    // MyStringCallback.
                    get_builder.build().execute(new MyStringCallback(apiCallBack));
                    break;
                //post方法
                case API_POST:
                    post_builder = OkHttpUtils.post();
                    post_builder.url(basic_url);

                    if (params != null && params.size() > 0) {
                        post_builder.params(params);
                        Log.i("TAG", params.toString());
                    }
                    post_builder.build().execute(new MyStringCallback(apiCallBack));

                    break;
            }

        } else {
            ToastUtil.show(context, "请检查网络连接");

        }

    }

    private class MyStringCallback extends StringCallback {

        APICallBack callBack;

        public MyStringCallback(APICallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Only the exception's message is passed on, which can be null for an exception
            // created without one.
            callBack.apiOnFailure(e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("net", "返回数据="+response);
            callBack.apiOnSuccess(response);
        }
    }

    /**
     * Upload variant: always a multipart POST, with the file under the form field name picture and
     * the token sent as a user_token cookie.
     */
    public void apiCall(String basic_url, File file, Map<String, String> params, final APICallBack apiCallBack) {
        Log.i("TAG", basic_url);
        if (isOpenNet(context)) {


                post_builder = OkHttpUtils.post();
                // The cookie header is added only when the stored token is non-empty.
                if (!AbaseApp.getToken().equals("")) {
                post_builder.addHeader("cookie", "user_token=" + AbaseApp.getToken());
            }
                if (file != null) {
                    post_builder.addFile("picture", file.getName(), file);
                    Log.e("TAG", file.getAbsolutePath());
                    Log.e("TAG", file.getName());
                }
                post_builder.url(basic_url);
                if (params != null && params.size() > 0) {
                    post_builder.params(params);
                    Log.i("TAG", params.toString());
                }
                post_builder.build().execute(new MyStringCallback(apiCallBack));

        } else {
            ToastUtil.show(context, "请检查网络连接");

        }

    }

    //判断网络
    public static boolean isOpenNet(Context context) {
        // Uses the application context and treats a missing active network as offline; being
        // static, it needs no instance.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }

        return false;
    }

}
