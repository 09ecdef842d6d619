/*
 * Binds the message list inside an AppData to item_tz rows showing a name, a publish time and a
 * colour stripe, and opens DatailsActivity with the row's id when a row with a non-null id is
 * tapped. setData swaps the whole AppData and addDatas appends another page's messages to the
 * current list. Neither calls a notify method, so the caller has to tell the RecyclerView
 * afterwards.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

import mode.AppData;

import ui.DatailsActivity;

public class TzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private AppData mValues;
    /**
     * Background colour resources, used in turn by row position.
     */
    private int[] colors = {R.color.bar_DA7772, R.color.bar_E0A64B, R.color.bar_30BEC6, R.color.bar_81BA52};
    private Context context;
    public TzAdapter(AppData items,Context context){
        mValues = items;
        this.context=context;
    }

    public void setData(AppData datas) {
        mValues=datas;
    }
    /**
     * Appends into the list owned by the current AppData, so mValues and its message list must be
     * non-null.
     */
    public void addDatas(AppData datas) {
        mValues.getIndexMsgList().addAll(datas.getIndexMsgList());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tz, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder mHolder=(ViewHolder) holder;
        mHolder.tv_name.setText(mValues.getIndexMsgList().get(position).getName());
        mHolder.tv_bh.setText(mValues.getIndexMsgList().get(position).getPublishedAt());

        // Row position picks the colour by remainder: row 5 gives 5 % 4 = 1, the second colour,
        // and row 8 gives 0, the first.
        final int colorPos = position % colors.length;
        if(colorPos==0){
            mHolder.view_color.setBackgroundResource(colors[0]);
        }else if(colorPos==1){
            mHolder.view_color.setBackgroundResource(colors[1]);
        }else if(colorPos==2){
            mHolder.view_color.setBackgroundResource(colors[2]);
        }else{
            mHolder.view_color.setBackgroundResource(colors[3]);
        }
        mHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is looked up when the click happens; a null
                // id ignores the tap, while any other id, empty included, is passed as the "id"
                // extra.
                if(mValues.getIndexMsgList().get(position).getId() != null){
                    Intent in = new Intent(context,DatailsActivity.class);
                    in.putExtra("id",mValues.getIndexMsgList().get(position).getId());
                    context.startActivity(in);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.getIndexMsgList().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_name,tv_bh;
        public final View view_color;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_name=(TextView)  mView.findViewById(R.id.tv_name);
            tv_bh=(TextView)  mView.findViewById(R.id.tv_bh);
            view_color=mView.findViewById(R.id.view_color);

        }

    }
}
