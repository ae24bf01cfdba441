/*
 * Turns each finished rescue order (RescueTabulationModel.DataBean.ListBean) into an
 * item_rescue_history row with labelled owner, address, car, plate, services, request time and
 * price. getView reuses a recycled row when one is given and looks up its text views. It writes
 * every field on each call, so nothing carries over from the order the row held before. Unlike
 * RescueListAdapter, it sets no click listeners.
 */
package co.cymebex.breakdownservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.CommonAdapter;
import co.cymebex.breakdownservices.bean.RescueTabulationModel;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ViewHolder;

import java.util.List;

/**
 * Read-only rows of the worker's finished rescues, with the charged price.
 */
public class RescueHistoryAdapter extends CommonAdapter {

    public RescueHistoryAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RescueTabulationModel.DataBean.ListBean listBean = (RescueTabulationModel.DataBean.ListBean) mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rescue_history, null);
        }
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_rescue_address = ViewHolder.get(convertView, R.id.tv_rescue_address);
        TextView tv_car_type = ViewHolder.get(convertView, R.id.tv_car_type);
        TextView tv_plate_number = ViewHolder.get(convertView, R.id.tv_plate_number);
        TextView tv_service_item = ViewHolder.get(convertView, R.id.tv_service_item);
        TextView tv_create_time = ViewHolder.get(convertView, R.id.tv_create_time);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);

        StrUtil.setText(tv_user_name, "车主：" + listBean.getRealname());
        StrUtil.setText(tv_rescue_address, "救援地址：" + listBean.getAddress());
        StrUtil.setText(tv_car_type, "车型：" + listBean.getModelinfo());
        StrUtil.setText(tv_plate_number, "车牌号：" + listBean.getPlate_number());
        // Service titles are joined with "/" and no trailing slash: [Tow, Tire] gives "Tow/Tire",
        // a single title stands alone, and a null or empty list leaves "" so the label still
        // shows.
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
        // The price is the order's String shown after the yuan sign as is, with no number
        // formatting or rounding.
        StrUtil.setText(tv_price, "￥" + listBean.getPrice());
        return convertView;
    }
}
