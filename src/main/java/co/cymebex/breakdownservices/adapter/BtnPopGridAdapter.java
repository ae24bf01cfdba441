/*
 * Shows each entry of the adapter's data list as the text of the single TextView in
 * layout_btn_item.
 */
package co.cymebex.breakdownservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.CommonAdapter;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ViewHolder;

import java.util.List;

public class BtnPopGridAdapter extends CommonAdapter {

    public BtnPopGridAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item must be a String; any other type throws ClassCastException here.
        final String date = (String) mDatas.get(position);
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; ViewHolder.get then finds
            // the creame TextView inside it.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_btn_item, null);
        }
        TextView creame = ViewHolder.get(convertView, R.id.creame);
        StrUtil.setText(creame, date);
        return convertView;
    }
}
