/*
 * Shows the hot-line list held in an AppData, one row per entry with its service content, phone
 * number and a colour bar. Tapping a row opens a confirm dialog whose confirm button hands the
 * number to the phone dialer. Every call reads the list through mValues, so setData and addDatas
 * change what getItemCount and onBindViewHolder see. Neither of them notifies the RecyclerView, so
 * the caller must do that after changing the data.
 */
package adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

import mode.AppData;

/**
 * 服务热线
 */

public class FwAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by the count, the binding and the click handlers; its hot-line list must be non-null,
     * since each of them calls size or get on it directly.
     */
    private AppData mValues;
    /**
     * Used to build the confirm dialog and to start the dialer activity from it.
     */
    private Context context;

    public FwAdapter(AppData items, Context context) {
        mValues = items;
        this.context = context;
    }

    /**
     * Swaps the whole data source; rows already bound keep their old text until the caller
     * notifies the adapter.
     */
    public void setData(AppData datas) {
        mValues = datas;
    }

    /**
     * Appends the new page in place, so the current AppData's hot-line list must accept addAll.
     */
    public void addDatas(AppData datas) {
        mValues.getHotLineList().addAll(datas.getHotLineList());
    }

    /**
     * Four bar colours reused in turn down the list by row position.
     */
    private int[] colors = new int[]{R.color.bar_DA7772,
            R.color.bar_E0A64B, R.color.bar_30BEC6, R.color.bar_81BA52};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tz, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        mHolder.tv_name.setText(mValues.getHotLineList().get(position).getServiceContent());
        mHolder.tv_bh.setText(mValues.getHotLineList().get(position).getContactPhoneNumber());
        // Picks the bar colour by position: for example, row 5 gives 5 % 4 = 1 and takes the
        // second colour, and row 8 gives 0 and starts the cycle again.
        int colorPos = position % colors.length;
        if (colorPos == 0) {
            mHolder.view_color.setBackgroundResource(colors[0]);
        } else if (colorPos == 1) {
            mHolder.view_color.setBackgroundResource(colors[1]);
        } else if (colorPos == 2) {
            mHolder.view_color.setBackgroundResource(colors[2]);
        } else {
            mHolder.view_color.setBackgroundResource(colors[3]);
        }
        // The listener is set again on every bind because holders are recycled; the click reads
        // the entry at the position captured when this row was bound.
        mHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(LayoutInflater.from(mHolder.mView.getContext()),
                        "温馨提示", mValues.getHotLineList().get(position).getContactPhoneNumber());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.getHotLineList().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_name;
        public final TextView tv_bh;
        public final View view_color;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_name = (TextView) mView.findViewById(R.id.tv_name);
            tv_bh = (TextView) mView.findViewById(R.id.tv_bh);
            view_color = mView.findViewById(R.id.view_color);
        }


    }

    /**
     * The last parameter carries the phone number; it appears both in the prompt text and in the
     * tel: URI.
     */
    private void showDialog(LayoutInflater inflater, String dialogTitle,
                            final String title) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View show_view = inflater.inflate(R.layout.dialog_message, null);
        TextView mTxtContent = (TextView) show_view.findViewById(R.id.tv_content);
        TextView mTxtTitle = (TextView) show_view.findViewById(R.id.tv_title);
        Button btnSubmit = (Button) show_view.findViewById(R.id.btn_submit);
        Button btnCancel = (Button) show_view.findViewById(R.id.btn_cancel);
        mTxtTitle.setText(dialogTitle);
        // The prompt is the fixed text followed by the number, so an empty number still shows the
        // prompt with nothing after it.
        mTxtContent.setText("是否拨打电话 " + title);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call there.
                Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + title));
                context.startActivity(in);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content view must be set before show, or the dialog opens without this layout.
        dialog.setContentView(show_view);
        dialog.show();
    }

}
