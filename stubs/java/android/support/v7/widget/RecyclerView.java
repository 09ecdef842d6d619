/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget), which no registry
 * here serves. Only the members that the app calls. The list work is handed on to the framework's
 * ListView, which does the scrolling and the recycling of rows; an Adapter is shown through a
 * BaseAdapter that creates a ViewHolder for each new row and binds it again for each reused one.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ListView lays out rows of any height, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Rows are always laid out as a vertical list, as a LinearLayoutManager would. */
    public void setLayoutManager(LayoutManager layout) {
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : adapter.listAdapter);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // No null check here; RecyclerView.ViewHolder throws on a null itemView.
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                // viewType is always 0 here, where RecyclerView passes getItemViewType(position).
                VH holder = convertView == null ? onCreateViewHolder(parent, 0) : (VH) convertView.getTag();
                holder.itemView.setTag(holder);
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            listAdapter.notifyDataSetChanged();
        }
    }
}
