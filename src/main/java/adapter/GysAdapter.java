/*
 * Binds one of several lists from a shared AppData to a RecyclerView, chosen by three constructor
 * values. isGys picks between the supplier set and the expert set of lists. type 1 selects the
 * status or publicity row layouts, and any other type shows notice rows. id picks which list in
 * AppData supplies the rows. onCreateViewHolder, the ViewHolder constructor, onBindViewHolder,
 * getItemCount and addDatas all branch on these fields, so they must stay in step: the inflated
 * layout decides which views the holder finds, and binding touches only those views. Notice rows
 * open DatailsActivity with the item id, status rows show a label and a colour taken from a code,
 * and publicity rows add one coloured button per category name.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

import mode.AppData;

import ui.DatailsActivity;

import view.LinearLayoutEx;

/**
 * 供应商管理adapter
 */

public class GysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared data source; each list is read fresh on every count, bind and click.
     */
    private AppData mValues;
    private Context context;
    /**
     * 1 selects the status or publicity layouts; any other value gives item_tz notice rows.
     */
    private int type;
    /**
     * Selects the list, and the numbers mean different lists in each set. The black list is 5 in
     * the supplier set and 4 in the expert set, while 6 is the publicity list in both.
     */
    private int id;
    /**
     * True reads the supplier lists and false the expert lists. The constructor assigns it from a
     * primitive, so it is never null when unboxed in the branches.
     */
    private Boolean isGys = true;

    public GysAdapter(AppData items, Context context, int type, int id,
                      boolean isGys) {
        mValues = items;
        this.id = id;
        this.context = context;
        this.type = type;
        this.isGys = isGys;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter.
     */
    public void setData(AppData datas) {
        mValues = datas;
    }

    /**
     * Appends to the same list that getItemCount counts for this isGys and id. For id 2 and
     * unlisted ids nothing is appended, which matches their count of 0.
     */
    public void addDatas(AppData datas) {

        if (isGys) {
            switch (id) {
                case 1:
                    mValues.getSupplierList().addAll(datas.getSupplierList());
                    break;
                case 2:
                    break;
                case 5:
                    mValues.getBlackList().addAll(datas.getBlackList());
                    break;
                case 6:
                    mValues.getSupplierPublicityList().addAll(datas.getSupplierPublicityList());
                    break;
                // In the supplier set, ids 3 and 4 both page the notice list.
                case 3:
                    mValues.getIndexMsgList().addAll(datas.getIndexMsgList());
                    break;
                case 4:
                    mValues.getIndexMsgList().addAll(datas.getIndexMsgList());
                    break;
                default:
                    break;
            }
        } else {
            switch (id) {
                case 1:
                    mValues.getSupplierList().addAll(datas.getSupplierList());
                    break;
                case 2:
                    break;
                // In the expert set the black list is id 4, not 5.
                case 4:
                    mValues.getBlackList().addAll(datas.getBlackList());
                    break;
                case 6:
                    mValues.getExpertPublicityList().addAll(datas.getExpertPublicityList());
                    break;
                case 3:
                    mValues.getIndexMsgList().addAll(datas.getIndexMsgList());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Bar colours cycled by position on notice rows only.
     */
    private int[] colors = new int[]{R.color.bar_2B9FA6,
            R.color.bar_8F63B3, R.color.bar_30BEC6, R.color.bar_81BA52};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (type == 1) {//列表显示为item_gys_status
            // The two publicity layouts differ: the supplier one also has tv_command_type, which
            // the holder looks up only when isGys is true.
            if (id == 6) {
                if (isGys) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_nrk_gys, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_nrk_zj, parent, false);
                }
            } else {

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_gys_status, parent, false);
            }

        } else {//列表显示为item_tz
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tz, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isGys) {
            if (type == 1) {
                final ViewHolder mHolder = (ViewHolder) holder;
                // Punish type "0" and "1" each set a label and a colour. Any other value sets
                // neither, so a recycled holder keeps the text and colour of the row it showed
                // before.
                if (id == 5) {//供应商黑名单
                    mHolder.tv_name.setText(mValues.getBlackList().get(position).getName());
                    if (mValues.getBlackList().get(position).getPunishType().equals("0")) {
                        mHolder.tv_status.setText("警告");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_DA7772);
                    } else if (mValues.getBlackList().get(position).getPunishType().equals("1")) {
                        mHolder.tv_status.setText("不得参与");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_8F63B3);
                    }
                } else if (id == 1) {//供应商我的供应商
                    mHolder.tv_name.setText(mValues.getSupplierList().get(position).getSupplierName());
                    // Status codes 1, 4 and 6 share one label and colour, 5, 7 and 9 share a
                    // second, 8 has a third, and every other code falls back to the no-status
                    // label on global_bg.
                    if (mValues.getSupplierList().get(position).getSupplierStatus().equals("1") || mValues.getSupplierList().get(position).getSupplierStatus().equals("4") || mValues.getSupplierList().get(position).getSupplierStatus().equals("6")) {
                        mHolder.tv_status.setText("审核通过");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_81BA52);
                    } else if (mValues.getSupplierList().get(position).getSupplierStatus().equals("5") || mValues.getSupplierList().get(position).getSupplierStatus().equals("7") || mValues.getSupplierList().get(position).getSupplierStatus().equals("9")) {
                        mHolder.tv_status.setText("复核通过");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_30BEC6);
                    } else if (mValues.getSupplierList().get(position).getSupplierStatus().equals("8")) {
                        mHolder.tv_status.setText("考察合格");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_E0A64B);
                    } else {
                        mHolder.tv_status.setText("无状态");
                        mHolder.gys_item_title.setBackgroundResource(R.color.global_bg);
                    }
                } else if (id == 6) {//供应商拟入库
                    mHolder.tv_command_type.setText(mValues.getSupplierPublicityList().get(position).getBusinessNature());//业务性质
                    mHolder.company_name.setText(mValues.getSupplierPublicityList().get(position).getSupplierName());//公司名字
                    mHolder.company_trial.setText("初审单位:" + mValues.getSupplierPublicityList().get(position).getOrgName());//初审单位
                    mHolder.instructions.setText(mValues.getSupplierPublicityList().get(position).getAuditOpinion());//初审意见
                    // The audit date is passed as epoch milliseconds and shown as year.month.day
                    // by getDateStr.
                    mHolder.time.setText(getDateStr(mValues.getSupplierPublicityList().get(position).getAuditDate()));
                    // Holders are recycled, so the buttons added for an earlier row must be
                    // removed first, or each rebind would add more buttons.
                    if (mHolder.linearLayout.getChildCount() > 0) {
                        mHolder.linearLayout.removeAllViews();
                    }
                    // String.split drops trailing empty parts, so "物资生产,工程," gives two names. An
                    // inner empty part, as in "a,,b", is still produced and is skipped by the
                    // check below.
                    String[] typeNames = mValues.getSupplierPublicityList().get(position).getSupplierTypeNames().split(",");//供应商类别
                    for (int i = 0; i < typeNames.length; i++) {
                        if (!typeNames[i].equals("")) {
                            Button radioButton = new Button(context);
                            // Each button gets a fixed size from the px180 and px60 dimensions
                            // plus 10 raw pixels of margin on every side.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources()
                                    .getDimensionPixelOffset(R.dimen.px180),
                                    context.getResources().getDimensionPixelOffset(R.dimen.px60));
                            layoutParams.setMargins(10, 10, 10, 10);
                            radioButton.setLayoutParams(layoutParams);
                            // getDimensionPixelSize already returns pixels, so the text size is
                            // given in PX units and is not scaled a second time.
                            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px34));
                            radioButton.setTextColor(context.getResources().getColor(R.color.white));
                            // Each of the four known names gets its own background image. A name
                            // outside these still adds a button, but with no text and the default
                            // background.
                            if (typeNames[i].equals("物资生产")) {
                                radioButton.setBackgroundResource(R.mipmap.red);
                                radioButton.setText("物资生产");
                            } else if (typeNames[i].equals("物资销售")) {
                                radioButton.setBackgroundResource(R.mipmap.green);
                                radioButton.setText("物资销售");
                            } else if (typeNames[i].equals("工程")) {
                                radioButton.setBackgroundResource(R.mipmap.blue);
                                radioButton.setText("工程");
                            } else if (typeNames[i].equals("服务")) {
                                radioButton.setBackgroundResource(R.mipmap.yellow);
                                radioButton.setText("服务");
                            }
                            radioButton.setGravity(Gravity.CENTER);
                            radioButton.setPadding(10, 0, 10, 0);
                            mHolder.linearLayout.addView(radioButton);
                        }
                    }
                }
            } else {
                // Notice rows for every type other than 1 in the supplier set.
                final ViewHolder mHolder = (ViewHolder) holder;
                mHolder.tv_name.setText(mValues.getIndexMsgList().get(position).getName());
                mHolder.tv_bh.setText(mValues.getIndexMsgList().get(position).getPublishedAt());
                // For example, row 6 gives 6 % 4 = 2 and takes the third colour.
                int colorPos = position % colors.length;
                Log.i("colorPos", "colorPos==" + colorPos);
                if (colorPos == 0) {
                    mHolder.view_color.setBackgroundResource(colors[0]);
                } else if (colorPos == 1) {
                    mHolder.view_color.setBackgroundResource(colors[1]);
                } else if (colorPos == 2) {
                    mHolder.view_color.setBackgroundResource(colors[2]);
                } else {
                    mHolder.view_color.setBackgroundResource(colors[3]);
                }
                mHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only items with a non-null id navigate; the id is passed as the "id"
                        // extra.
                        if (mValues.getIndexMsgList().get(position).getId() != null) {
                            Intent in = new Intent(context, DatailsActivity.class);
                            in.putExtra("id", mValues.getIndexMsgList().get(position).getId());
                            context.startActivity(in);
                        }
                    }
                });
            }
        } else {

            if (type == 1) {
                final ViewHolder mHolder = (ViewHolder) holder;
                if (id == 1) {//供应商我的供应商
                    mHolder.tv_name.setText(mValues.getSupplierList().get(position).getSupplierName());
                    // In the expert set, codes 4, 6 and 8 share one label, 7 has another, and
                    // every other code falls back to the no-status label on global_bg.
                    if (mValues.getSupplierList().get(position).getSupplierStatus().equals("4") || mValues.getSupplierList().get(position).getSupplierStatus().equals("6") || mValues.getSupplierList().get(position).getSupplierStatus().equals("8")) {
                        mHolder.tv_status.setText("复审通过");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_30BEC6);
                    } else if (mValues.getSupplierList().get(position).getSupplierStatus().equals("7")) {
                        mHolder.tv_status.setText("复查通过");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_E0A64B);
                    } else {
                        mHolder.tv_status.setText("无状态");
                        mHolder.gys_item_title.setBackgroundResource(R.color.global_bg);
                    }
                } else if (id == 4) {//黑名单
                    mHolder.tv_name.setText(mValues.getBlackList().get(position).getName());
                    // Punish types "1", "2" and "3" each map to a label and a colour; other values
                    // set neither.
                    if (mValues.getBlackList().get(position).getPunishType().equals("1")) {
                        mHolder.tv_status.setText("警告");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_DA7772);
                    } else if (mValues.getBlackList().get(position).getPunishType().equals("2")) {
                        mHolder.tv_status.setText("严重警告");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_E0714B);
                    } else if (mValues.getBlackList().get(position).getPunishType().equals("3")) {
                        mHolder.tv_status.setText("取消资格");
                        mHolder.gys_item_title.setBackgroundResource(R.color.bar_636DB3);
                    }
                } else if (id == 6) {//专家拟入库
                    // The expert's name goes into the company_name view, which both publicity
                    // layouts share.
                    mHolder.company_name.setText(mValues.getExpertPublicityList().get(position).getRelName());//公司名字
                    mHolder.company_trial.setText("初审单位:" + mValues.getExpertPublicityList().get(position).getOrgName());//初审单位
                    mHolder.instructions.setText(mValues.getExpertPublicityList().get(position).getAuditOpinion());//初审意见
                    // The expert list supplies the audit time through getAuditAt, formatted the
                    // same way as the supplier audit date.
                    mHolder.time.setText(getDateStr(mValues.getExpertPublicityList().get(position).getAuditAt()));
                    // The parts are compared with category names below, so each comma-separated
                    // part must be one of those names to get a styled button.
                    String[] typeNames = mValues.getExpertPublicityList().get(position).getExpertsTypeId().split(",");
                    // Clears the buttons left from a previous bind before adding this row's
                    // buttons.
                    if (mHolder.linearLayout.getChildCount() > 0) {
                        mHolder.linearLayout.removeAllViews();
                    }
                    for (int i = 0; i < typeNames.length; i++) {
                        if (!typeNames[i].equals("")) {
                            Button radioButton = new Button(context);
                            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px34));
                            radioButton.setTextColor(context.getResources().getColor(R.color.white));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.px180), context.getResources().getDimensionPixelOffset(R.dimen.px60));
                            layoutParams.setMargins(10, 10, 10, 10);
                            radioButton.setLayoutParams(layoutParams);
                            if (typeNames[i].equals("物资技术")) {
                                radioButton.setBackgroundResource(R.mipmap.red);
                                radioButton.setText("物资技术");
                            } else if (typeNames[i].equals("工程技术")) {
                                radioButton.setBackgroundResource(R.mipmap.green);
                                radioButton.setText("工程技术");
                            } else if (typeNames[i].equals("服务技术")) {
                                radioButton.setBackgroundResource(R.mipmap.blue);
                                radioButton.setText("服务技术");
                            } else if (typeNames[i].equals("物资服务经济")) {
                                // This category replaces the params set above with ones using
                                // px250 as the width dimension, and uses its own background image.
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.px250), context.getResources().getDimensionPixelOffset(R.dimen.px60));
                                layoutParams1.setMargins(10, 10, 10, 10);
                                radioButton.setLayoutParams(layoutParams1);
                                radioButton.setBackgroundResource(R.mipmap.blue1);

                                radioButton.setText("物资服务经济");
                            } else if (typeNames[i].equals("工程经济")) {
                                radioButton.setBackgroundResource(R.mipmap.yellow);
                                radioButton.setText("工程经济");
                            }
                            radioButton.setGravity(Gravity.CENTER);
                            radioButton.setPadding(10, 0, 10, 0);
                            mHolder.linearLayout.addView(radioButton);
                        }
                    }
                }
                // Rows of this kind take no click action; passing null removes any listener on the
                // row view.
                mHolder.mView.setOnClickListener(null);

            } else {
                // Notice rows for the expert set, bound the same way as in the supplier set.
                final ViewHolder mHolder = (ViewHolder) holder;
                mHolder.tv_name.setText(mValues.getIndexMsgList().get(position).getName());
                mHolder.tv_bh.setText(mValues.getIndexMsgList().get(position).getPublishedAt());
                int colorPos = position % colors.length;
                Log.i("colorPos", "colorPos==" + colorPos);
                if (colorPos == 0) {
                    mHolder.view_color.setBackgroundResource(colors[0]);
                } else if (colorPos == 1) {
                    mHolder.view_color.setBackgroundResource(colors[1]);
                } else if (colorPos == 2) {
                    mHolder.view_color.setBackgroundResource(colors[2]);
                } else {
                    mHolder.view_color.setBackgroundResource(colors[3]);
                }
                mHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mValues.getIndexMsgList().get(position).getId() != null) {
                            Intent in = new Intent(context, DatailsActivity.class);
                            in.putExtra("id", mValues.getIndexMsgList().get(position).getId());
                            context.startActivity(in);
                        }
                    }
                });
            }
        }

    }


    /**
     * The count comes from the same isGys and id mapping as addDatas. id 2 and unlisted ids give
     * 0, so those combinations show an empty list.
     */
    @Override
    public int getItemCount() {
        int num = 0;
        if (isGys) {
            switch (id) {
                case 1:
                    num = mValues.getSupplierList().size();
                    break;
                case 2:
                    num = 0;
                    break;
                case 5:
                    num = mValues.getBlackList().size();
                    break;
                case 6:
                    num = mValues.getSupplierPublicityList().size();
                    break;
                case 3:
                    num = mValues.getIndexMsgList().size();
                    break;
                case 4:
                    num = mValues.getIndexMsgList().size();
                    break;
                default:
                    break;
            }
        } else {
            // Expert set: 1 is the supplier list, 4 the black list, 6 expert publicity and 3
            // notices.
            switch (id) {
                case 1:
                    num = mValues.getSupplierList().size();
                    break;
                case 2:
                    num = 0;
                    break;
                case 4:
                    num = mValues.getBlackList().size();
                    break;
                case 6:
                    num = mValues.getExpertPublicityList().size();
                    break;
                case 3:
                    num = mValues.getIndexMsgList().size();
                    break;
                default:
                    break;
            }
        }
        return num;
    }

    /**
     * As an inner class it reads the adapter's type, id and isGys to decide which views to look
     * up. Fields not used by the inflated layout stay null, and binding must touch only the fields
     * for its branch.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        //供应商
        public LinearLayout gys_item_title;
        public TextView tv_status;
        public TextView tv_name;
        //供应商和专家的拟入库
        public TextView company_name;
        public TextView company_trial;
        public TextView instructions;
        public TextView time;
        public LinearLayoutEx linearLayout;
        //只有供应商的拟入库
        public TextView tv_command_type;
        //通知公告
        public TextView tv_bh;
        public View view_color;


        /**
         * The branches here mirror onCreateViewHolder, so each lookup runs against the layout that
         * was actually inflated.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            if (type == 1) {
                if (id == 6) {
                    if (isGys) {
                        linearLayout = (LinearLayoutEx) mView.findViewById(R.id.linearLayout);
                        tv_command_type = (TextView) mView.findViewById(R.id.tv_command_type);
                        company_name = (TextView) mView.findViewById(R.id.company_name);
                        company_trial = (TextView) mView.findViewById(R.id.company_trial);
                        time = (TextView) mView.findViewById(R.id.time);
                        instructions = (TextView) mView.findViewById(R.id.instructions);
                    } else {
                        linearLayout = (LinearLayoutEx) mView.findViewById(R.id.linearLayout);
                        company_name = (TextView) mView.findViewById(R.id.company_name);
                        company_trial = (TextView) mView.findViewById(R.id.company_trial);
                        instructions = (TextView) mView.findViewById(R.id.instructions);
                        time = (TextView) mView.findViewById(R.id.time);
                    }
                } else {
                    // Status layouts fill tv_status, tv_name, tv_bh and gys_item_title, which the
                    // id 1, 4 and 5 bindings use.
                    tv_status = (TextView) mView.findViewById(R.id.tv_status);
                    tv_name = (TextView) mView.findViewById(R.id.tv_name);
                    tv_bh = (TextView) mView.findViewById(R.id.tv_bh);
                    gys_item_title = (LinearLayout) mView.findViewById(R.id.gys_item_title);
                }
            } else {
                // Notice layouts fill only tv_name, tv_bh and view_color.
                tv_name = (TextView) mView.findViewById(R.id.tv_name);
                tv_bh = (TextView) mView.findViewById(R.id.tv_bh);
                view_color = mView.findViewById(R.id.view_color);
            }
        }


    }

    /**
     * Turns epoch milliseconds into a year.month.day string. Calendar.getInstance uses the
     * device's default time zone, so the date shown depends on that zone. For example, 0 gives
     * 1970.01.01 in UTC or any zone east of it.
     */
    private static String getDateStr(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        Formatter ft = new Formatter(Locale.CHINA);
        // %1$ makes all three conversions reuse the single Calendar argument, and tm and td are
        // zero-padded to two digits, so a March 5 date shows as 03 and 05.
        return ft.format("%1$tY.%1$tm.%1$td", cal).toString();
    }

}
