/*
 * Fixes the order every screen builds itself in: views first through initUI, then data through
 * initData, both in onCreate with the same saved state. It also swaps whole fragments into the
 * container that getFragmentContentId names, and sends the loading dialog to ProgressDialogUtil.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import utils.ProgressDialogUtil;

/**
 * 基类Activity：onCreate先initUI再initData，getFragmentContentId是addFragment的容器
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData may rely on views found in initUI, so the two calls must keep this order.
        initUI(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract void initUI(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    protected abstract int getFragmentContentId();

    /**
     * 用fragment替换容器中当前的fragment
     */
    protected void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContentId(), fragment).commit();
    }

    /**
     * 设置状态栏颜色
     */
    protected void setCustomStatusBarColor(int colorId) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
    }

    public void showProgressBar() {
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }
}
