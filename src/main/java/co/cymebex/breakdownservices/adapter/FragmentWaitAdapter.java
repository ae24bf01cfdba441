/*
 * Binds each FindRescueListModel.DataBean.ListBean to an item_fragment_wait row, filling labelled
 * text fields and wiring a button that opens RescueOrderInfo with the bean and a call action for
 * the owner's mobile number. Listeners are set again on every getView call, so a recycled row acts
 * on the bean it now shows. The rescue time line is built from the start and end times with
 * DateUtil.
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
import co.cymebex.breakdownservices.bean.FindRescueListModel;
import co.cymebex.breakdownservices.rescueorder.RescueOrderInfo;
import co.cymebex.breakdownservices.utils.AppTools;
import co.cymebex.breakdownservices.utils.DateUtil;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ViewHolder;

import java.util.List;

public class FragmentWaitAdapter extends CommonAdapter {

    private String statusStr;

    public FragmentWaitAdapter(Context context, List datas, String statusStr) {
        super(context, datas);
        this.statusStr = statusStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be of this bean type; the final local lets the click listeners below capture
        // this row's bean.
        final FindRescueListModel.DataBean.ListBean listBean = (FindRescueListModel.DataBean.ListBean) mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_wait, null);
        }
        TextView tv_create_time = ViewHolder.get(convertView, R.id.tv_create_time);
        TextView tv_rescue_time = ViewHolder.get(convertView, R.id.tv_rescue_time);
        TextView tv_service_item = ViewHolder.get(convertView, R.id.tv_service_item);
        TextView tv_rescue_address = ViewHolder.get(convertView, R.id.tv_rescue_address);
        TextView tv_car_type = ViewHolder.get(convertView, R.id.tv_car_type);
        TextView tv_plate_number = ViewHolder.get(convertView, R.id.tv_plate_number);
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        FrameLayout fl_user_name_call = ViewHolder.get(convertView, R.id.fl_user_name_call);
        Button usercommit = ViewHolder.get(convertView, R.id.usercommit);
        usercommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean goes to the details screen as the "findrescue" extra.
                context.startActivity(new Intent(context, RescueOrderInfo.class).putExtra("findrescue", listBean));
            }
        });
        fl_user_name_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTools.call(context, listBean.getMobile());
            }
        });

        StrUtil.setText(tv_create_time, "申请时间：" + listBean.getCreate_at());
        String rescue = "";
        // Joins the service titles with "/" and no trailing slash, e.g. titles "A", "B", "C" give
        // "A/B/C"; an empty list gives an empty string, and a null list throws.
        for(int i=0;i<listBean.getRescue().size();i++){
            if(i==listBean.getRescue().size()-1){
                rescue+=(listBean.getRescue().get(i)).getTitle();
            }else {
                rescue+=(listBean.getRescue().get(i)).getTitle()+"/";
            }
        }
        StrUtil.setText(tv_service_item, "服务项：" + rescue);
        StrUtil.setText(tv_rescue_address, "救援地址：" + listBean.getAddress());
        StrUtil.setText(tv_car_type, "车型：" + listBean.getModelinfo());
        StrUtil.setText(tv_plate_number, "车牌号：" + listBean.getPlate_number());
        StrUtil.setText(tv_user_name, "车主：" + listBean.getRealname());
        // Four cases: neither time set shows nothing; only a start or only an end shows that time
        // as MM-dd HH:mm; both show the start as MM-dd HH:mm, a hyphen, then the end as HH:mm with
        // no date.
        if(TextUtils.isEmpty(listBean.getStartrescuetime())&&TextUtils.isEmpty(listBean.getEndrescuetime())){
            StrUtil.setText(tv_rescue_time,"");
        }else {
            if(TextUtils.isEmpty(listBean.getEndrescuetime())){
                StrUtil.setText(tv_rescue_time,""+ DateUtil.getStringByFormat(listBean.getStartrescuetime(),"MM-dd HH:mm"));
            }else if(TextUtils.isEmpty(listBean.getStartrescuetime())){
                StrUtil.setText(tv_rescue_time,""+ DateUtil.getStringByFormat(listBean.getEndrescuetime(),"MM-dd HH:mm"));
            }else {
                StrUtil.setText(tv_rescue_time,""+ DateUtil.getStringByFormat(listBean.getStartrescuetime(),"MM-dd HH:mm")+"-"+DateUtil.getStringByFormat(listBean.getEndrescuetime(),"HH:mm"));
            }
        }
        return convertView;
    }
}
