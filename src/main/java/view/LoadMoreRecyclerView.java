/*
 * Asks its LoadMoreListener for the next page when scrolling shows the last row, at most once
 * until notifyMoreFinish clears loadingMore. notifyMoreFinish also records hasMore; false stops
 * further requests until a later call sets it true again.
 */
package view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * 滑到最后一行时加载更多的列表。notifyMoreFinish结束本次加载并刷新列表
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener loadMoreListener;
    private boolean hasMore = true;
    private boolean loadingMore = false;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行可见、还有更多且没有正在加载时才加载下一页
                if (loadMoreListener != null && hasMore && !loadingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before calling the listener so scroll events during the load don't ask
                    // again. E.g. first visible 7, 3 visible and total 10 give 10 >= 10 and load;
                    // totalItemCount > 0 keeps an empty list from triggering.
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void switchLayoutManager(LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Lets a caller mark a load as in progress or cancel it without touching hasMore.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * 结束加载更多，hasMore表示是否还有下一页
     */
    public void notifyMoreFinish(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        BaseAdapter adapter = (BaseAdapter) getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
