/*
 * Runs a keyword search against a remote endpoint and shows the results in a list that pages in
 * more rows as the user scrolls. The editor's action key and pull-to-refresh both reset page to 1
 * and call getDatasById with the current text. The request callback uses page to choose between
 * building a new list and appending to the current one. The load-more listener raises page and
 * fetches again with the same key. The close button hands control back to the hosting MainActivity
 * through show().
 */
package fragment;

import adapter.TzAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseFragment;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppData;
import mode.AppImg;

import ui.MainActivity;

import view.LoadMoreRecyclerView;

/**
 * 搜索条件查询
 */
public class SearchFragment extends BaseFragment {
    /**
     * Search box; its text is read again on every submit and refresh, while load-more keeps the
     * key captured when the first page arrived.
     */
    private EditText edit_text;
    private LoadMoreRecyclerView recyclerView;//recyclerview
    private TzAdapter adapter;//适配器
    private TextView tv_more;//暂无更多
    /**
     * 1-based page number sent with each request; 1 means a new search that rebuilds the list,
     * higher means append. It is reset to 1 before each new search and raised only by the
     * load-more runnable.
     */
    private int page=1;//页码
    /**
     * Payload of the most recent page; replaced on each successful response and emptied on
     * failure.
     */
    AppData     appData =new AppData();
    private MainActivity activity;
    /**
     * With this constructor activity stays null, so the close button does nothing.
     */
    public SearchFragment(){}

    /**
     * Keeps the host so the close button can call back into it; the lint check is suppressed
     * because it flags fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(MainActivity activity){
        this.activity=activity;
    }

    private View view;
    private TextView search_close_img;//x


    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        view = rootView;
       edit_text = rootView.findViewById(R.id.edit_text);
        //回车键事件
        edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Hides the soft keyboard before searching, only while the input method is active.
                InputMethodManager imm = (InputMethodManager) edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(edit_text.getApplicationWindowToken() , 0);
                }
                // Resetting to page 1 makes the callback treat the response as a new result set
                // and replace the old adapter instead of appending to it.
                page=1;
                getDatasById(edit_text.getText().toString());
                // Returning false leaves the event unconsumed, so default editor-action handling
                // still runs.
                return false;
            }
        });
        search_close_img = rootView.findViewById(R.id.search_close_img);
        search_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when built with a host and this fragment is still attached to that
                // same activity instance.
                if (activity!=null){
                    if (getActivity()==activity){
                        activity.show();
                    }
                }
            }
        });
        tv_more=rootView.findViewById(R.id.tv_more);
        recyclerView =rootView.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the pull spinner at once; the progress bar shown by getDatasById covers
                // the loading time instead.
                swipeRefreshLayout.setRefreshing(false);
                page=1;
                getDatasById(edit_text.getText().toString());
            }
        });
    }
    /**
     *获取数据
     */
    private void getDatasById(final String key){
        // Fetches the current page for key; the same callback serves first loads, refreshes and
        // next-page loads, so page must be set before each call.
        showProgressBar();
        // Uri.encode percent-encodes the key so spaces and non-ASCII text survive the query
        // string; for example key "a b" on page 3 ends the address with ?key=a%20b&page=3.
        String url= "https://www.portal.example/api/v1/search.do"+"?key="+Uri.encode(key)+"&page="+page;
        NetWorkUtils.newInstance(getActivity()).apiCall(url, NetWorkUtils.API_GET, new HashMap(), new APICallBack() {
            @Override
            public void apiOnFailure(String result) {
                dismissProgressBar();
                appData = new AppData();
                // A failed first page swaps the list for a fixed error message; a failed later
                // page only ends loading with no more to come, keeping the rows already shown.
                if (page==1){
                    recyclerView.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("\u6570\u636e\u83b7\u53d6\u5931\u8d25");
                }else {
                    recyclerView.notifyMoreFinish(false);
                }
            }

            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                Log.i("TAG",result);
                Gson gson = new Gson();
                AppImg appImg = gson.fromJson(result,AppImg.class);
                // The status flag decides success; when it is false the branch below shows the
                // server's message instead.
                if(appImg.isStatus()){
                    appData =appImg.getData();
                    //显示RC，隐藏暂无内容
                    tv_more.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // First page: builds a fresh adapter and layout manager, so results from an
                    // earlier search are dropped.
                    if (page==1){
                        adapter=new TzAdapter(appData, getActivity());
                        recyclerView.switchLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                        // Passes true only when exactly 10 items came back; for example 10 items
                        // gives true and 7 gives false.
                        recyclerView.notifyMoreFinish(appData.getIndexMsgList().size() == 10);
                        // Registered only on the first page; it captures this call's key, so later
                        // pages continue the same query even if the box has since been edited.
                        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                //延迟1秒后加载下一页
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        // Raised before the request so the callback sees page
                                        // above 1 and appends.
                                        page++;
                                        getDatasById(key);
                                    }
                                }, 1000);
                            }
                        });
                    }else {
                        // Later pages are added to the existing adapter, which must have been
                        // created by the first-page branch.
                        adapter.addDatas(appData);
                        recyclerView.notifyMoreFinish(appData.getIndexMsgList().size() == 10);
                    }
                }else {
                    //隐藏RC，显示暂无内容
                    if (page==1){
                        // A rejected first page hides the list and shows the server's message; a
                        // rejected later page just stops further loading.
                        recyclerView.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText(appImg.getMsg());
                    }else {
                        recyclerView.notifyMoreFinish(false);
                    }
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen, expected to contain every id looked up in initView.
        return R.layout.search_layout;
    }
}
