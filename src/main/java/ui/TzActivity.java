/*
 * Paged list screen: it builds the request URL from Intent extras, loads one page at a time with
 * GET, and shows the items through TzAdapter in a LoadMoreRecyclerView. Page 1 creates a new
 * adapter and load-more listener, later pages are appended, and pull to refresh starts again at
 * page 1. The fields page, appData and adapter carry state between the asynchronous responses. A
 * page is taken to have a successor when it holds exactly 10 index messages.
 */
package ui;

import adapter.TzAdapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppData;
import mode.AppImg;

import view.LoadMoreRecyclerView;

public class TzActivity extends BaseActivity {
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TzAdapter adapter;
    private TextView tv_more, barname;
    /**
     * 1-based; raised by the load-more runnable, reset to 1 by refresh, and read by the response
     * handlers to tell the first page from later ones.
     */
    private int page = 1;
    AppData appData = new AppData();

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tz);
        setCustomStatusBarColor(R.color.bar_2B9FA6);
        tv_more = (TextView) findViewById(R.id.tv_more);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.list);
        barname = (TextView) findViewById(R.id.barname);
        recyclerView.setHasFixedSize(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress bar from getDatasById shows
                // loading instead.
                swipeRefreshLayout.setRefreshing(false);
                page = 1;
                getDatasById();

            }
        });
        getDatasById();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void getDatasById() {
        showProgressBar();
        String url = "";
        // Extras are checked in this order, so a keyword wins over id, and id wins over gg_id.
        if (getIntent().getStringExtra("k") != null) {
            // Uri.encode escapes the keyword, so for example "a b" becomes "a%20b" and cannot
            // break the query.
            url = "https://www.portal.example/api/v1/search.do?key=" + Uri.encode(getIntent().getStringExtra("k")) + "&page=" + page;
        } else if (getIntent().getStringExtra("id") != null) {
            url = "https://www.portal.example/api/v1/indexList.do?id=" + getIntent().getStringExtra("id") + "&page=" + page;
        } else if (getIntent().getIntExtra("gg_id", 0) != 0) {
            // getIntExtra defaults to 0, so a gg_id of 0 counts as absent; type_id likewise falls
            // back to 0.
            url = "https://www.portal.example/api/v1/announcementList.do?id=" + getIntent().getIntExtra("gg_id", 0) + "&page=" + page + "&type_id=" + getIntent().getIntExtra("type_id", 0);
        }


        NetWorkUtils.newInstance(this).apiCall(url, NetWorkUtils.API_GET, new HashMap<String, String>(), new APICallBack() {
            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                Log.i("TAG", result);
                Gson gson = new Gson();
                AppImg appImg = gson.fromJson(result, AppImg.class);
                if (appImg.isStatus()) {
                    // Every successful page, not just the first, resets the bar title.
                    barname.setText(appImg.getData().getTitle());
                    appData = appImg.getData();
                    if (page == 1) {
                        // The list comes back in place of a message that an earlier failure left.
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        adapter = new TzAdapter(appData, TzActivity.this);

                        recyclerView.switchLayoutManager(new LinearLayoutManager(TzActivity.this));

                        recyclerView.setAdapter(adapter);
                        Log.i("TAG", (appData.getIndexMsgList().size() == 10) + "..." + appData.getSupplierList().size());

                        // With 7 items this gives false and load-more stops; with exactly 10 it
                        // stays on, and the next scroll asks for another page.
                        boolean isHasMore = (appData.getIndexMsgList().size() == 10);
                        recyclerView.notifyMoreFinish(isHasMore);
                        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // The next page is requested after a 1 second delay, and page is
                                // raised only inside the runnable, just before the request.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);

                                        page++;
                                        getDatasById();
                                    }
                                }, 1000);

                            }
                        });


                    } else {

                        // Later pages reach here only after page 1 succeeded and created the
                        // adapter, and the new page's data is appended to it.
                        adapter.addDatas(appData);
                        boolean isHasMore = (appData.getIndexMsgList().size() == 10);
                        recyclerView.notifyMoreFinish(isHasMore);
                    }
                } else {
                    // A false status on page 1 replaces the list with the server's message; on
                    // later pages it just ends load-more.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText(appImg.getMsg());
                    } else {
                        recyclerView.notifyMoreFinish(false);
                    }
                }
            }

            @Override
            public void apiOnFailure(String error) {
                Log.i("TAG", error);
                dismissProgressBar();
                // A failure clears the last page's data; page 1 then shows a fixed failure text in
                // place of the list.
                appData = new AppData();
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("数据获取失败");
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            }
        });
    }
}
