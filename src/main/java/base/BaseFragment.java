/*
 * Inflates the layout that getLayoutId names and hands the root view to initView before returning
 * it, so subclasses find their widgets there; the loading dialog goes through the host activity.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utils.ProgressDialogUtil;

/**
 * 基类Fragment：加载getLayoutId的布局并交给initView
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    public void showProgressBar() {
        ProgressDialogUtil.showLoading(getActivity());
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(getActivity());
    }
}
