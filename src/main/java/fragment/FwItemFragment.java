/*
 * Shows one paged list of entries fetched from BASE + APPSERVICE with this fragment's id and page
 * number and bound to an FwAdapter. lazyLoad restores the id, finds the views, wires
 * pull-to-refresh and makes the first request. Refresh resets to page 1, and reaching the list end
 * schedules the next page after one second. Each reply either builds a new adapter for page 1 or
 * appends to the existing one, and load-more stays on only while a full page of 10 arrives.
 */
package fragment;

import adapter.FwAdapter;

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

import constants.Constants;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppData;
import mode.AppImg;

import view.LoadMoreRecyclerView;

public class FwItemFragment extends LazyLoadFragment {

    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FwAdapter adapter;
    private int page = 1;
    private TextView tv_more;
    private AppData appData;
    /**
     * Id sent in the query; 0 until the constructor or the arguments supply it.
     */
    private int id=0;
    public FwItemFragment() {
    }

    /**
     * A non-default constructor is used for the id. On recreation the system calls the empty one,
     * and the id comes back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public FwItemFragment(int id) {
        this.id=id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    @Override
    protected void lazyLoad() {
        // Without arguments the id keeps its field value, which is 0 after the empty constructor.
        if (getArguments() != null)
            id = getArguments().getInt("id");

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        tv_more = (TextView) findViewById(R.id.tv_more);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                Http();
                // The swipe spinner is stopped at once, without waiting for the reply; Http shows
                // its own progress bar meanwhile.
                swipeRefreshLayout.setRefreshing(false);
            }

        });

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

    private void Http(){
        showProgressBar();

        // The query is built by concatenation, e.g. id 2 and page 3 give BASE +
        // "/appService.do?id=2&page=3", sent as a GET with an empty parameter map.
        NetWorkUtils.newInstance(getActivity()).apiCall(Constants.BASE + Constants.APPSERVICE+"?id="+id+"&page="+page, NetWorkUtils.API_GET, new HashMap(), new APICallBack() {
            @Override
            public void apiOnFailure(String result) {
                Log.i("TAG",result);
                dismissProgressBar();
                appData=new AppData();
                // A failure on page 1 swaps the list for a message; a failure on a later page only
                // ends load-more and keeps the rows already shown.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("数据获取失败");
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            }

            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                Log.i("TAG",result);
                Gson gson = new Gson();
                AppImg appImg = gson.fromJson(result, AppImg.class);
                // A false status is handled like a network failure, except that the server's
                // message is shown.
                if(appImg.isStatus()){
                    appData=appImg.getData();
                    if(page == 1){
                        // The list comes back in place of a message that an earlier failure left.
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        // A fresh adapter for each first page drops earlier rows, so a refresh
                        // starts the list over.
                        adapter=new FwAdapter(appData,getActivity());
                        recyclerView.switchLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                        Log.i("TAG",(appData.getIndexMsgList().size() == 10)+"..."+appData.getSupplierList().size());
                        // Exactly 10 messages leaves load-more on; a page of 7, say, turns it off
                        // because no further page is expected.
                        recyclerView.notifyMoreFinish(appData.getIndexMsgList().size() == 10 ? true:false);
                        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Each load-more waits 1000 ms, stops any refresh spinner,
                                // advances page and requests it; the listener is set anew on every
                                // page-1 reply.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        page ++;
                                        Http();
                                    }
                                }, 1000);
                            }
                        });

                    }else{
                        // Later pages extend the adapter's AppData in place; the adapter built for
                        // page 1 exists here because page only grows through the load-more
                        // listener set up there.
                        adapter.addDatas(appData);
                        recyclerView.notifyMoreFinish(appData.getIndexMsgList().size() == 10 ? true:false);
                    }

                }else{
                    if(page == 1){
                        recyclerView.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText(appImg.getMsg());
                    }else{
                        recyclerView.notifyMoreFinish(false);
                    }

                }

            }
        });
    }

}
