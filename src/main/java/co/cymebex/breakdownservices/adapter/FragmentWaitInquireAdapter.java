/*
 * Binds each FindRescueListModel.DataBean.ListBean to an item_fragment_wait_inquire row and, from
 * the statusStr given at construction, sets the status label, which buttons and blocks show, and
 * where taps go. Every row gets the same text fields, call buttons and image listener. Statuses
 * "3" and "5" add an evaluate button that opens RescueCommitActivity; "2", "3" and "5" make the
 * whole row open RescueOrderInfo with "isEidt" false.
 */
package co.cymebex.breakdownservices.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.CommonAdapter;
import co.cymebex.breakdownservices.bean.FindRescueListModel;
import co.cymebex.breakdownservices.rescueorder.RescueCommitActivity;
import co.cymebex.breakdownservices.rescueorder.RescueOrderInfo;
import co.cymebex.breakdownservices.rescueorder.ShowImageActivity;
import co.cymebex.breakdownservices.utils.AppTools;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:待查询
 */

public class FragmentWaitInquireAdapter extends CommonAdapter {

    /**
     * Set once per adapter, so every row in one list takes the same status branch; "1", "2", "3"
     * and "5" have their own branches and any other value takes the last one.
     */
    private String statusStr;

    public FragmentWaitInquireAdapter(Context context, List datas, String statusStr) {
        super(context, datas);
        this.statusStr = statusStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners can capture this row's bean; items of another type throw
        // ClassCastException.
        final FindRescueListModel.DataBean.ListBean listBean = (FindRescueListModel.DataBean.ListBean) mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_wait_inquire, null);
        }
        TextView status = ViewHolder.get(convertView, R.id.status);
        TextView tv_create_time = ViewHolder.get(convertView, R.id.tv_create_time);
        TextView tv_rescue_time = ViewHolder.get(convertView, R.id.tv_rescue_time);
        TextView tv_service_item = ViewHolder.get(convertView, R.id.tv_service_item);
        TextView tv_rescue_address = ViewHolder.get(convertView, R.id.tv_rescue_address);
        TextView tv_car_type = ViewHolder.get(convertView, R.id.tv_car_type);
        TextView tv_plate_number = ViewHolder.get(convertView, R.id.tv_plate_number);
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_rescue_work = ViewHolder.get(convertView, R.id.tv_rescue_work);
        TextView tv_rescue_work_phone = ViewHolder.get(convertView, R.id.tv_rescue_work_phone);
        FrameLayout fl_rescue_work_call = ViewHolder.get(convertView, R.id.fl_rescue_work_call);
        FrameLayout fl_user_name_call = ViewHolder.get(convertView, R.id.fl_user_name_call);
        Button usercommit = ViewHolder.get(convertView, R.id.usercommit);
        TextView price = ViewHolder.get(convertView, R.id.price);
        final FrameLayout img = ViewHolder.get(convertView, R.id.img);
        // The listener is attached for every status, but the image button's visibility is set only
        // in the "3" and "5" branches.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowImageActivity.class);
                // The viewer gets a one-element list holding getImg(), and the index is passed as
                // the string "0", not as an int.
                List photos = new ArrayList();
                photos.add(listBean.getImg());
                intent.putStringArrayListExtra("photos", (ArrayList<String>) photos);
                intent.putExtra("index", "0");
                // Lets the start work even when context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        RelativeLayout priceall = ViewHolder.get(convertView, R.id.priceall);
        // The two call buttons dial the rescue worker's phone and the owner's mobile;
        // AppTools.call receives whatever the bean holds.
        fl_rescue_work_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTools.call(context, listBean.getRescue_man_tel());
            }
        });
        fl_user_name_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTools.call(context, listBean.getMobile());
            }
        });
        StrUtil.setText(tv_create_time, "申请时间：" + listBean.getCreate_at());
        // Unlike the waiting list, the rescue time here is the raw getTime value with no date
        // formatting.
        StrUtil.setText(tv_rescue_time, "救援时间：" + listBean.getTime());
        String rescue = "";
        // Same "/" join as in FragmentWaitAdapter, e.g. "A", "B" give "A/B".
        for (int i = 0; i < listBean.getRescue().size(); i++) {
            if (i == listBean.getRescue().size() - 1) {
                rescue += (listBean.getRescue().get(i)).getTitle();
            } else {
                rescue += (listBean.getRescue().get(i)).getTitle() + "/";
            }
        }
        StrUtil.setText(tv_service_item, "服务项：" + rescue);
        StrUtil.setText(tv_rescue_address, "救援地址：" + listBean.getAddress());
        StrUtil.setText(tv_car_type, "车型：" + listBean.getModelinfo());
        StrUtil.setText(tv_plate_number, "车牌号：" + listBean.getPlate_number());
        StrUtil.setText(tv_user_name, "车主：" + listBean.getRealname());
        StrUtil.setText(tv_rescue_work, "救援师傅：" + listBean.getRescue_man());
        StrUtil.setText(tv_rescue_work_phone, "" + listBean.getRescue_man_tel());
        // The price gets a yuan sign prefix, but its block is visible only in statuses "3" and
        // "5".
        StrUtil.setText(price, "￥" + listBean.getPrice());
        // Status "1" shows both call buttons and hides the evaluate button and price block; it
        // sets no row click listener.
        if ("1".equals(statusStr)) {
            status.setText("待沟通");
            usercommit.setVisibility(View.GONE);
            fl_rescue_work_call.setVisibility(View.VISIBLE);
            fl_user_name_call.setVisibility(View.VISIBLE);
            priceall.setVisibility(View.GONE);
        } else if ("2".equals(statusStr)) {
            status.setText("救援中");
            usercommit.setVisibility(View.GONE);
            fl_rescue_work_call.setVisibility(View.VISIBLE);
            fl_user_name_call.setVisibility(View.VISIBLE);
            priceall.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RescueOrderInfo.class).putExtra("findrescue", listBean).putExtra("isEidt",false));
                }
            });
        } else if ("3".equals(statusStr)) {
            // The evaluate button appears only when getIs_evaluate() is 1; both call buttons hide,
            // the price block shows, and the image button shows only when getImg() is non-empty.
            status.setText("已完成");
            if(listBean.getIs_evaluate()==1){
                usercommit.setVisibility(View.VISIBLE);
            }else {
                usercommit.setVisibility(View.GONE);
            }
            fl_rescue_work_call.setVisibility(View.GONE);
            fl_user_name_call.setVisibility(View.GONE);
            priceall.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(listBean.getImg())){
                img.setVisibility(View.GONE);
            }else {
                img.setVisibility(View.VISIBLE);
            }
            // The evaluate screen gets the order id as a string (id 42 becomes "42") and the
            // rescue worker's name.
            usercommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RescueCommitActivity.class).
                            putExtra("Rescue_id", ""+listBean.getId())
                            .putExtra("name",listBean.getRescue_man()));
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RescueOrderInfo.class).putExtra("findrescue", listBean).putExtra("isEidt",false));
                }
            });
        } else if("5".equals(statusStr)){
            // Status "5" repeats the "3" branch step for step and differs only in its label.
            status.setText("已取消");
            if(listBean.getIs_evaluate()==1){
                usercommit.setVisibility(View.VISIBLE);
            }else {
                usercommit.setVisibility(View.GONE);
            }
            fl_rescue_work_call.setVisibility(View.GONE);
            fl_user_name_call.setVisibility(View.GONE);
            priceall.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(listBean.getImg())){
                img.setVisibility(View.GONE);
            }else {
                img.setVisibility(View.VISIBLE);
            }
            usercommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RescueCommitActivity.class).
                            putExtra("Rescue_id", ""+listBean.getId())
                            .putExtra("name",listBean.getRescue_man()));
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RescueOrderInfo.class).putExtra("findrescue", listBean).putExtra("isEidt",false));
                }
            });
        }else {
            // Any other status clears the label and shows both call buttons, and leaves the price
            // block and image button visibility untouched.
            status.setText("");
            usercommit.setVisibility(View.GONE);
            fl_rescue_work_call.setVisibility(View.VISIBLE);
            fl_user_name_call.setVisibility(View.VISIBLE);
            usercommit.setVisibility(View.GONE);
        }
        return convertView;
    }
}
