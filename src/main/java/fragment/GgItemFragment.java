/*
 * Shows one tab of announcements as a vertical LinearLayout holding one SyItemView row per entry.
 * When the fragment is lazily loaded, it reads its id from the arguments and Http fetches that
 * id's list with a GET request. apiOnSuccess parses the JSON with Gson into AppImg and hands each
 * row to setMssage, which fills in text, colour and icon and wires a tap that opens TzActivity.
 * The id field is shared by the request URL and by every row's tap.
 */
package fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import base.AbaseApp;
import base.LazyLoadFragment;

import com.google.gson.Gson;
import com.plap.zh.jdcg.R;

import httputils.APICallBack;
import httputils.NetWorkUtils;

import java.util.HashMap;

import mode.AppImg;

import ui.TzActivity;

import utils.ToastUtil;

import view.SyItemView;

public class GgItemFragment extends LazyLoadFragment {
    private LinearLayout linearLayout;
    /**
     * Sent as the id query parameter and also passed as "gg_id" when a row is tapped; kept in the
     * arguments, which a fragment that the system recreates gets back.
     */
    private int id = 0;
    @Override
    protected void lazyLoad() {
        // Arguments win over the field, so a fragment built with GgItemFragment(int) and one
        // recreated by the system load the same id. With no arguments id stays 0 and the request
        // goes out with id=0.
        if (getArguments() != null)
            id = getArguments().getInt("id");
        // The layout must be found before Http runs, since the success callback fills it.
        linearLayout = (LinearLayout) findViewById(R.id.ll_gg);
        Http();
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_gg_item;
    }
    /**
     * Needed so the framework can recreate the fragment; its id comes back from the arguments.
     */
    public GgItemFragment() {
    }

    @SuppressLint("ValidFragment")
    public GgItemFragment(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }
    private void Http() {
        // The progress bar is shown here and dismissed first thing in both callbacks, so it closes
        // on success and on failure alike. The empty map means no extra request parameters.
        showProgressBar();
        NetWorkUtils.newInstance(getActivity()).apiCall("https://www.procurement.example/api/v1/announcement.do?id="+id, NetWorkUtils.API_GET, new HashMap<String, String>(), new APICallBack() {
            @Override
            public void apiOnFailure(String result) {
                dismissProgressBar();
                // On failure the callback's result string is shown to the user as a toast.
                ToastUtil.show(getActivity(),result);
            }
            @Override
            public void apiOnSuccess(String result) {
                dismissProgressBar();
                Log.i("TAG",result);
                Gson gson = new Gson();
                // A body that Gson cannot parse as AppImg throws here, after the progress bar is
                // already gone.
                AppImg appData = gson.fromJson(result, AppImg.class);
                if (appData.isStatus()) {
                    // Clearing old rows first keeps a repeated load from appending a second copy
                    // of the list.
                    if (linearLayout.getChildCount()!=0){
                        linearLayout.removeAllViews();
                    }
                    for (int i = 0; i < appData.getData().getIndexMsgList().size(); i++) {
                        // If the fragment is no longer attached, getActivity() is null and the
                        // application context is used so the row can still be built.
                        SyItemView type_wz = new SyItemView(getActivity() == null ? AbaseApp.getContext() : getActivity(), null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        type_wz.setLayoutParams(params);

                        // Type ids 11 to 17 each pick a fixed label, colour and icon. Colours
                        // repeat in a cycle of four, so 11 and 15 share one. Any other type id
                        // skips setMssage, and the row is still added below with nothing set and
                        // no tap handler.
                        switch (appData.getData().getIndexMsgList().get(i).getType_id()) {
                            case 11:
                                setMssage(type_wz, 11,appData.getData().getIndexMsgList().get(i).getName(), "物资",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_30BEC6, R.mipmap.zh_gg_wz);
                                break;
                            case 12:
                                setMssage(type_wz, 12,appData.getData().getIndexMsgList().get(i).getName(), "工程",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_81BA52, R.mipmap.zh_gg_gc);
                                break;
                            case 13:
                                setMssage(type_wz, 13,appData.getData().getIndexMsgList().get(i).getName(), "服务",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_E0A64B, R.mipmap.zh_gg_fw);
                                break;
                            case 14:
                                setMssage(type_wz, 14,appData.getData().getIndexMsgList().get(i).getName(), "进口",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_DA7772, R.mipmap.zh_gg_jk);
                                break;
                            case 15:
                                setMssage(type_wz, 15,appData.getData().getIndexMsgList().get(i).getName(), "需求",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_30BEC6, R.mipmap.zh_gg_xq);
                                break;
                            case 16:
                                setMssage(type_wz, 16,appData.getData().getIndexMsgList().get(i).getName(), "成交",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_81BA52, R.mipmap.zh_gg_cj);
                                break;
                            case 17:
                                setMssage(type_wz, 17,appData.getData().getIndexMsgList().get(i).getName(), "废标",appData.getData().getIndexMsgList().get(i).getPublishedAt(), R.color.bar_E0A64B, R.mipmap.zh_gg_fb);
                                break;
                        }
                        linearLayout.addView(type_wz);
                    }
                } else {
                    // A false status shows the server's msg instead and leaves any earlier rows in
                    // place.
                    ToastUtil.show(getActivity(), appData.getMsg());
                }
            }
        });
    }
    /**
     * Copies the row's title, time, label text, colour resource and icon resource onto the view
     * and wires its tap.
     */
    private void setMssage(SyItemView type_wz, final int type_id,String title, String type, String time, int typecolor, int typeImage){
        type_wz.setTitle(title);
        type_wz.setImage(typeImage);
        type_wz.setTypeText(type);
        type_wz.setTypeColor(typecolor);
        type_wz.setTv_time(time);
        type_wz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), TzActivity.class);
                // Each tapped row sends the fragment's own id as gg_id, the same for all rows, and
                // its own type id as type_id. Only the type tells rows apart when opening
                // TzActivity.
                in.putExtra("gg_id",id);
                in.putExtra("type_id",type_id);
                startActivity(in);
            }
        });
    }
}
