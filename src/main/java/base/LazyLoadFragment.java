/*
 * Both onCreateView and setUserVisibleHint call isCanLoadData, because the visibility hint may
 * arrive before or after the view is built. onDestroyView clears both flags, so a rebuilt view
 * loads again.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utils.ProgressDialogUtil;

/**
 * ViewPager的懒加载Fragment：视图已创建且对用户可见时才调用lazyLoad，不可见时调用stopLoad
 */
public abstract class LazyLoadFragment extends Fragment {
    private View view;
    private boolean isInit = false;
    private boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        isInit = true;
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * lazyLoad runs on every visible check, not only the first; isLoad only records that a
     * stopLoad is owed. For example: visible gives lazyLoad, hidden gives stopLoad, and hidden
     * again does nothing.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
            isLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    protected void stopLoad() {
    }

    /**
     * Valid only after onCreateView has set view.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public void showProgressBar() {
        ProgressDialogUtil.showLoading(getActivity());
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(getActivity());
    }
}
