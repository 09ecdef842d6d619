/*
 * Shows one paged list of suppliers, or of experts when isGys is false. lazyLoad restores id, type
 * and isGys from the arguments, wires pull-to-refresh and asks Http for page 1. Http builds a GET
 * URL from id and page. On success, page 1 gets a fresh GysAdapter and load-more listener, while
 * later pages append through adapter.addDatas. After each page, a size check on the list that
 * matches id decides whether more can load. The load-more listener then raises page and calls Http
 * again after a one-second delay; page and appData are shared by refresh, load-more and both
 * callbacks.
 */
package fragment;

import adapter.GysAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.LazyLoadFragment;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppData;
import mode.AppImg;

import view.LoadMoreRecyclerView;

public class GysItemFragment extends LazyLoadFragment {
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request: reset to 1 by lazyLoad and refresh, raised by load-more. A value of 1
     * in the callbacks means the list is built from scratch.
     */
    private int page = 1;
    private int id = 0;
    private GysAdapter adapter;
    private TextView tv_more;
    /**
     * True selects the supplier endpoint and false the expert one. It also picks which list ids 4
     * and 6 count in the more-pages test.
     */
    private boolean isGys = true;
    /**
     * Passed straight to GysAdapter; the one-argument constructor leaves it at 0.
     */
    private int type = 0;

    public GysItemFragment() {
    }

    @SuppressLint("ValidFragment")
    public GysItemFragment(int id) {
        this.id = id;
        keepInArguments();
    }
    @SuppressLint("ValidFragment")
    public GysItemFragment(int id, int type) {
        this.id = id;
        this.type = type;
        keepInArguments();
    }
    /**
     * Only this constructor can set isGys to false; the others keep true.
     */
    @SuppressLint("ValidFragment")
    public GysItemFragment(int id, int type, boolean isGys) {
        this.id = id;
        this.isGys = isGys;
        this.type = type;
        keepInArguments();
    }

    /**
     * The system recreates a fragment with the empty constructor and gives it back only its
     * arguments, so lazyLoad reads the fields from there.
     */
    private void keepInArguments() {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("type", type);
        args.putBoolean("isGys", isGys);
        setArguments(args);
    }

    /**
     * Holds the data of the last page fetched, not the whole list. Each response with a true
     * status replaces it, and each request failure resets it to an empty AppData.
     */
    AppData appData = new AppData();

    @Override
    protected void lazyLoad() {
        // Without arguments the fields keep the constructor's values, which for the empty
        // constructor are id 0, type 0 and isGys true.
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            type = getArguments().getInt("type");
            isGys = getArguments().getBoolean("isGys");
        }
        tv_more = (TextView) findViewById(R.id.tv_more);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once because Http shows its own progress bar. Going back to
                // page 1 makes the success callback build a new adapter instead of appending.
                swipeRefreshLayout.setRefreshing(false);
                page = 1;
                Http();
            }
        });
        // Every lazy load restarts at page 1, so a load after an earlier one rebuilds the list.
        page = 1;
        Http();
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_gys_item;
    }

    private void Http() {
        showProgressBar();
        String url = "https://www.procurement.example/api/v1/appSupplier.do?id=" + id + "&page=" + page;
        // For example, id 6 on page 2 sends the query id=6&page=2 to the supplier endpoint, or the
        // same query to the expert endpoint when isGys is false.
        if (!isGys) {
            url = "https://www.procurement.example/api/v1/appExpert.do?id=" + id + "&page=" + page;
        }
        NetWorkUtils.newInstance(getActivity()).apiCall(url, NetWorkUtils.API_GET, new HashMap<String, String>(), new APICallBack() {
            @Override
            public void apiOnFailure(String result) {
                Log.i("TAG",result);
                dismissProgressBar();
                appData = new AppData();
                // A failure on the first page replaces the list with a fixed message in tv_more.
                // On a later page the rows already shown stay and the load-more state is closed
                // with false, as when the last page is reached.
                if (page==1){
                    recyclerView.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("数据获取失败");
                }else {
                    recyclerView.notifyMoreFinish(false);
                }
            }

            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                Log.i("TAG", result);
                Gson gson = new Gson();
                // This local AppImg shadows the field of the same name, so the field is set only
                // through GysItemFragment.this.
                AppImg appData = gson.fromJson(result, AppImg.class);
                if (appData.isStatus()) {
                    GysItemFragment.this.appData = appData.getData();
                    if (page == 1) {
                        // The list comes back in place of a message that an earlier failure left.
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        // A new adapter on every first-page load drops rows from any earlier load,
                        // so refresh replaces the list rather than extending it.
                        adapter = new GysAdapter(GysItemFragment.this.appData, getActivity(), type, id, isGys);
                        recyclerView.switchLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                        boolean isHasMore = true;
                        // A full page of exactly 10 entries is read as a sign more may follow. The
                        // id picks the list counted: 1 getSupplierList, 3 getIndexMsgList, 4
                        // getIndexMsgList or getBlackList by isGys, 5 getBlackList, and 6 supplier
                        // or expert publicity by isGys. Id 2 matches no case, so isHasMore stays
                        // true. For example, page 1 for id 1 with 7 suppliers gives false.
                        switch (id) {
                            case 1:
                                if (GysItemFragment.this.appData.getSupplierList().size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 3:
                                if (GysItemFragment.this.appData.getIndexMsgList().size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 4:
                                if ((isGys ? GysItemFragment.this.appData.getIndexMsgList() : GysItemFragment.this.appData.getBlackList()).size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 5:
                                if (GysItemFragment.this.appData.getBlackList().size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 6:
                                if (isGys){
                                    if (GysItemFragment.this.appData.getSupplierPublicityList().size() == 10) {
                                        isHasMore = true;
                                    } else {
                                        isHasMore = false;
                                    }
                                }else {
                                    if (GysItemFragment.this.appData.getExpertPublicityList().size() == 10) {
                                        isHasMore = true;
                                    } else {
                                        isHasMore = false;
                                    }
                                }

                                break;
                        }
                        // The loading-more flag is set to the opposite of the test result, so it
                        // is true only when no more pages are expected.
                        recyclerView.setLoadingMore(isHasMore ? false : true);
                        recyclerView.notifyMoreFinish(isHasMore);
                        // The listener is registered only on the first page, so it survives while
                        // later pages append. Each trigger waits 1000 ms, stops the refresh
                        // spinner, moves to the next page and fetches it, landing in the append
                        // branch below.
                        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        page++;
                                        Http();
                                    }
                                }, 1000);
                            }
                        });
                    } else {
                        // Appends the new page's data to the adapter. The more-pages test below
                        // repeats the first-page one case for case, on this page's data only.
                        adapter.addDatas(GysItemFragment.this.appData);
                        boolean isHasMore = true;
                        switch (id) {
                            case 1:
                                if (GysItemFragment.this.appData.getSupplierList().size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 3:
                                if (GysItemFragment.this.appData.getIndexMsgList().size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 4:
                                if ((isGys ? GysItemFragment.this.appData.getIndexMsgList() : GysItemFragment.this.appData.getBlackList()).size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 5:
                                if (GysItemFragment.this.appData.getBlackList().size() == 10) {
                                    isHasMore = true;
                                } else {
                                    isHasMore = false;
                                }
                                break;
                            case 6:
                                if (isGys){
                                    if (GysItemFragment.this.appData.getSupplierPublicityList().size() == 10) {
                                        isHasMore = true;
                                    } else {
                                        isHasMore = false;
                                    }
                                }else {
                                    if (GysItemFragment.this.appData.getExpertPublicityList().size() == 10) {
                                        isHasMore = true;
                                    } else {
                                        isHasMore = false;
                                    }
                                }
                                break;
                        }

                        recyclerView.notifyMoreFinish(isHasMore);
                    }
                } else {
                    // A false status shows the server's msg on the first page. On later pages it
                    // leaves the rows in place and closes load-more with false.
                    if (page==1){
                        recyclerView.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText(appData.getMsg());
                    }else {
                        recyclerView.notifyMoreFinish(false);
                    }

                }
            }
        });
    }

}
