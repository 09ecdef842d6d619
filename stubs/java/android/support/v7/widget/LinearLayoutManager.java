/*
 * Stand-in for the support library's LinearLayoutManager (android.support.v7.widget): the
 * RecyclerView stand-in is a framework ListView, which always lays its rows out as a vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Context is ignored and no orientation is kept; LinearLayoutManager(Context) starts vertical.
     */
    public LinearLayoutManager(Context context) {
    }
}
