/*
 * Shows the HTML content of one item whose id comes in the Intent extra id. initUI sets up the
 * WebView and then requests the details by GET. On success the JSON is parsed with Gson into
 * AppImg, and its content is loaded into the WebView. When status is false, the server's msg is
 * toasted and the screen closes instead.
 */
package ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import base.BaseActivity;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppImg;

import utils.ToastUtil;

public class DatailsActivity extends BaseActivity {
    private WebView tv_content;
    public static final int FILE_RESULT_CODE = 1;


    @TargetApi(11)
    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_datails);
        setCustomStatusBarColor(R.color.bar_2B9FA6);

        tv_content = (WebView) findViewById(R.id.tv_content);
        // JavaScript and pinch zoom are on with the on-screen zoom buttons hidden, and wide
        // viewport with overview mode lets a wide page start zoomed out to the screen width.
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setSupportZoom(true);
        tv_content.getSettings().setBuiltInZoomControls(true);
        tv_content.getSettings().setUseWideViewPort(true);
        tv_content.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕
        tv_content.getSettings().setLoadWithOverviewMode(true);

        // Called after the WebView settings so that the loaded content uses them.
        getDatails();
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void getDatails() {
        showProgressBar();
        // The id is appended to the query as given; a missing extra turns into the text null
        // through string concatenation. The empty map adds no params.
        NetWorkUtils.newInstance(this).apiCall("https://www.portal.example/api/v1/appDatailsById.do?id=" + getIntent().getStringExtra("id") + "&url=https://www.portal.example", NetWorkUtils.API_GET, new HashMap<String, String>(), new APICallBack() {
            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                Log.i("TAG", result);
                Gson gson = new Gson();
                AppImg appImg = gson.fromJson(result, AppImg.class);
                if (appImg.isStatus()) {
                    // Given with a base URL, the content is read as UTF-8 text, so a '#' or '%' in it
                    // stays text.
                    tv_content.loadDataWithBaseURL(null, appImg.getData().getContent(), "text/html", "UTF-8", null);
                } else {
                    ToastUtil.show(DatailsActivity.this, appImg.getMsg());
                    finish();
                }
            }

            @Override
            public void apiOnFailure(String error) {
                // A network failure only toasts the error; the screen stays open with an empty
                // WebView.
                dismissProgressBar();
                ToastUtil.show(DatailsActivity.this, error);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
