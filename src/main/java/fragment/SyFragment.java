/*
 * Builds the home screen from one request made when the view is created: a banner image list, the
 * server's app version and the latest entry of several article categories. initView binds the
 * views and calls Http. The success callback sets up the image carousel, compares versions to
 * start an update, and routes each list entry to one of the category rows by its type id. onResume
 * restarts the carousel once it exists. Tapping a row opens TzActivity with the category id in the
 * "id" extra.
 */
package fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppImg;

import ui.MainActivity;
import ui.TzActivity;

import utils.ToastUtil;
import utils.UpData;
import utils.ViewPagerUtils;

import view.SyItemView;

/**
 * 首页fragment
 */

public class SyFragment extends BaseFragment{
    private View view;
    public TextView barname;//标题
    public RelativeLayout btn_back;//左按钮
    public RelativeLayout rl_title;//标题
    private ViewPager vp;//图片视图
    /**
     * One summary row per category; type_fg takes ids "107" and "108", type_dt takes "110" and
     * "111".
     */
    private SyItemView type_dt,type_tz,type_fg,type_ts,type_cf;
    private LinearLayout xiaodian;
    /**
     * Null until the first successful response creates it, which is why onResume checks it.
     */
    ViewPagerUtils viewPagerUtils;

    /**
     * 类型
     */
    private static final String INDEX_DYNAMIC="110";//首页动态
    /**
     * Category ids compared with each entry's getLastArticleType().getId(); the ids "111", "107"
     * and "108" are matched as literals in Http.
     */
    private static final String NOTICE="109";//通知
    private static final String COMPLAINT_HANDLING="112";//投诉
    private static final String PUNISHMENT="113";//处罚

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        view = rootView;
        rl_title =(RelativeLayout)view.findViewById(R.id.rl_title);
        btn_back =(RelativeLayout)view.findViewById(R.id.btn_back);
        barname =(TextView)view.findViewById(R.id.barname);
        vp=view.findViewById(R.id.vp);
        type_dt=view.findViewById(R.id.type_dt);
        type_tz=view.findViewById(R.id.type_tz);
        type_fg=view.findViewById(R.id.type_fg);
        type_ts=view.findViewById(R.id.type_ts);
        type_cf=view.findViewById(R.id.type_cf);
        // Casts the host to MainActivity, so this fragment assumes it is shown inside that
        // activity.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).search();
            }
        });
        xiaodian=view.findViewById(R.id.xiaodian);
        // The request is issued every time the view is built.
        Http();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel only after Http has created it.
        if (viewPagerUtils!=null)
        viewPagerUtils.start();
    }
    /**
     *网络请求
     */
    private void Http(){
        showProgressBar();
        NetWorkUtils.newInstance(getActivity()).apiCall("https://www.portal.example/api/v1/indexNews.do", NetWorkUtils.API_GET, new HashMap(), new APICallBack() {
            @Override
            public void apiOnFailure(String result) {
                // On failure only the progress bar is hidden; the rows keep their layout defaults.
                dismissProgressBar();
            }

            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                // A screen left before the answer came has no activity to show it in.
                if (getActivity() == null)
                    return;
                Log.i("TAG",result);
                Gson gson = new Gson();
                final AppImg appImg = gson.fromJson(result,AppImg.class);
                if(appImg.isStatus()){
                    // The carousel takes the image URL list and its dot indicator container, and
                    // starts right away.
                    viewPagerUtils = new ViewPagerUtils(getActivity(),vp,xiaodian,appImg.getData().getImgUrl());
                    viewPagerUtils.initViewData(appImg.getData().getImgUrl());
                    viewPagerUtils.start();
                    try {
                        PackageManager manager = getActivity().getPackageManager();
                        PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                        // Versions are compared by stripping dots and parsing as integers, e.g.
                        // "1.2.3" becomes 123. Any difference, higher or lower, starts UpData with
                        // the server's download path appended to the base address.
                        int oldVersion= Integer.parseInt(info.versionName.replace(".",""));
                        int newVersion= Integer.parseInt(appImg.getData().getVersion().replace(".",""));

                        if (oldVersion!=newVersion){
                            new UpData(getActivity(),"https://www.portal.example"+appImg.getData().getDownloadUrl()).initDatas();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Only a missing package entry is caught here.
                        e.printStackTrace();
                    }
                    // Each entry is routed by its type id, and the first matching branch wins. If
                    // two entries map to the same row, the later one overwrites its title, time
                    // and click target.
                    for(int i=0;i<appImg.getData().getIndexMsgList().size();i++){
                        if (appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals(INDEX_DYNAMIC)||appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals("111")) {
                            // Passes the row its fixed category id; a "111" entry is still given
                            // "110".
                            type_dt.setId(INDEX_DYNAMIC);
                            type_dt.setTypeText("\u52a8\u6001");
                            type_dt.setTitle(appImg.getData().getIndexMsgList().get(i).getName());
                            type_dt.setTv_time(appImg.getData().getIndexMsgList().get(i).getPublishedAt());
                            type_dt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), TzActivity.class);
                                    // The dynamic row always opens the list for "110", whichever
                                    // of its two ids matched.
                                    intent.putExtra("id",INDEX_DYNAMIC);
                                    startActivity(intent);
                                }
                            });
                        }else if (appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals(NOTICE)) {
                            type_tz.setId(NOTICE);
                            type_tz.setTypeText("\u901a\u77e5");
                            type_tz.setTitle(appImg.getData().getIndexMsgList().get(i).getName());
                            type_tz.setTv_time(appImg.getData().getIndexMsgList().get(i).getPublishedAt());
                            type_tz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), TzActivity.class);
                                    intent.putExtra("id",NOTICE);
                                    startActivity(intent);
                                }
                            });
                        }else if (appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals(COMPLAINT_HANDLING)) {
                            type_ts.setId(COMPLAINT_HANDLING);
                            type_ts.setTypeText("\u6295\u8bc9");
                            type_ts.setTitle(appImg.getData().getIndexMsgList().get(i).getName());
                            type_ts.setTv_time(appImg.getData().getIndexMsgList().get(i).getPublishedAt());
                            type_ts.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), TzActivity.class);
                                    intent.putExtra("id",COMPLAINT_HANDLING);
                                    startActivity(intent);
                                }
                            });
                        }else if (appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals(PUNISHMENT)) {
                            type_cf.setId(PUNISHMENT);
                            type_cf.setTypeText("\u5904\u7f5a");
                            type_cf.setTitle(appImg.getData().getIndexMsgList().get(i).getName());
                            type_cf.setTv_time(appImg.getData().getIndexMsgList().get(i).getPublishedAt());
                            type_cf.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), TzActivity.class);
                                    intent.putExtra("id",PUNISHMENT);
                                    startActivity(intent);
                                }
                            });
                        }else if (appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals("107")||appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId().equals("108")) {
                            // Unlike the other rows, this one stores the matched id as its view
                            // tag. The click then sends whichever of "107" or "108" was seen last.
                            type_fg.setTag(appImg.getData().getIndexMsgList().get(i).getLastArticleType().getId());
                            type_fg.setTypeText("\u6cd5\u89c4");
                            type_fg.setTitle(appImg.getData().getIndexMsgList().get(i).getName());
                            type_fg.setTv_time(appImg.getData().getIndexMsgList().get(i).getPublishedAt());
                            type_fg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), TzActivity.class);
                                    intent.putExtra("id",type_fg.getTag().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        // Runs inside the loop, so these rows become visible only when at least
                        // one entry was returned.
                        type_tz.setVisibility(View.VISIBLE);
                        type_ts.setVisibility(View.VISIBLE);
                        type_cf.setVisibility(View.VISIBLE);
                        type_fg.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A rejected response shows the server's message as a toast and leaves the
                    // screen unfilled.
                    ToastUtil.show(getActivity(),appImg.getMsg());
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout expected to contain the title bar, carousel, dot container and all five rows.
        return R.layout.fragment_sy;
    }
}
