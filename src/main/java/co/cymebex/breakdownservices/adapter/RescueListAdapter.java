/*
 * Shows the worker's open rescue orders and wires each row's actions. getView fills the row like
 * the history list but without a price. It binds three clicks to the order at that position: the
 * phone area dials the owner's mobile, the finish button opens an InputDialog for the price, and
 * the voucher button starts RescueServiceOverActivity with the order id. The confirmed price and
 * id go to the OnRescueAccomplishListener given at construction. The adapter sends no request
 * itself.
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
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.CommonAdapter;
import co.cymebex.breakdownservices.bean.RescueTabulationModel;
import co.cymebex.breakdownservices.model.OnRescueAccomplishListener;
import co.cymebex.breakdownservices.ui.RescueServiceOverActivity;
import co.cymebex.breakdownservices.utils.AppTools;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ViewHolder;
import co.cymebex.breakdownservices.widgets.InputDialog;

import java.util.List;

/**
 * The worker's current rescues, each with a call button, a finish button (asks for the price)
 * and a button to submit the proof photo.
 */
public class RescueListAdapter extends CommonAdapter {

    /**
     * May be null: onInputConfirm checks it, so confirming a price then does nothing beyond
     * returning null to the dialog.
     */
    private OnRescueAccomplishListener onRescueAccomplishListener;

    public RescueListAdapter(Context context, List datas, OnRescueAccomplishListener onRescueAccomplishListener) {
        super(context, datas);
        this.onRescueAccomplishListener = onRescueAccomplishListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listeners below can capture it; each bind captures the order now
        // at this position.
        final RescueTabulationModel.DataBean.ListBean listBean = (RescueTabulationModel.DataBean.ListBean) mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rescue_list, null);
        }
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_user_phone = ViewHolder.get(convertView, R.id.tv_user_phone);
        FrameLayout fl_user_name_call = ViewHolder.get(convertView, R.id.fl_user_name_call);
        TextView tv_rescue_address = ViewHolder.get(convertView, R.id.tv_rescue_address);
        TextView tv_car_type = ViewHolder.get(convertView, R.id.tv_car_type);
        TextView tv_plate_number = ViewHolder.get(convertView, R.id.tv_plate_number);
        TextView tv_service_item = ViewHolder.get(convertView, R.id.tv_service_item);
        TextView tv_create_time = ViewHolder.get(convertView, R.id.tv_create_time);
        Button btn_accomplish = ViewHolder.get(convertView, R.id.btn_accomplish);
        Button btn_voucher = ViewHolder.get(convertView, R.id.btn_voucher);

        // Listeners are set again on every bind so that a recycled row acts on its current
        // listBean.
        fl_user_name_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials through AppTools.call with the order's mobile, the same number shown in
                // tv_user_phone below.
                AppTools.call(context, listBean.getMobile());
            }
        });
        btn_accomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, so its callback refers to the listBean
                // captured when this row was last bound.
                InputDialog inputDialog = new InputDialog(context, new InputDialog.IDialogInputListener() {
                    @Override
                    public String onInputConfirm(String inputText) {
                        // An empty price keeps the dialog open with the error on the field.
                        if (TextUtils.isEmpty(inputText)) {
                            return "价格不能为空";
                        }
                        if (onRescueAccomplishListener != null) {
                            // The int id becomes text by concatenation with "", e.g. id 42 gives
                            // "42"; the price goes on as typed, checked only for being non-empty.
                            onRescueAccomplishListener.onRescueAccomplish("" + listBean.getId(), inputText);
                        }
                        // Returning null reports no error to the dialog, unlike the message
                        // returned above for an empty input.
                        return null;
                    }
                });
                inputDialog.setTitle("完成救援");
                inputDialog.setHint("请输入救援价格");
                inputDialog.show();
            }
        });
        btn_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the order id travels, as a String extra under the key "id", e.g. id 7 is
                // sent as "7".
                context.startActivity(new Intent(context, RescueServiceOverActivity.class).putExtra("id", "" + listBean.getId()));
            }
        });

        StrUtil.setText(tv_user_name, "车主：" + listBean.getRealname());
        StrUtil.setText(tv_user_phone, listBean.getMobile());
        StrUtil.setText(tv_rescue_address, "救援地址：" + listBean.getAddress());
        StrUtil.setText(tv_car_type, "车型：" + listBean.getModelinfo());
        StrUtil.setText(tv_plate_number, "车牌号：" + listBean.getPlate_number());
        // Joins service titles with "/", e.g. [A, B, C] gives "A/B/C"; no list gives "".
        String rescue = "";
        if (listBean.getRescue() != null) {
            for (int i = 0; i < listBean.getRescue().size(); i++) {
                if (i == listBean.getRescue().size() - 1) {
                    rescue += (listBean.getRescue().get(i)).getTitle();
                } else {
                    rescue += (listBean.getRescue().get(i)).getTitle() + "/";
                }
            }
        }
        StrUtil.setText(tv_service_item, "服务项：" + rescue);
        StrUtil.setText(tv_create_time, "申请时间：" + listBean.getCreate_at());
        return convertView;
    }
}
