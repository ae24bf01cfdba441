/*
 * Binds hot-brand entries to grid cells. getView casts the item at the position to
 * HotBrandListModel.DataBean.ListBean and inflates item_hot_brand only when no recycled cell is
 * passed in. It then loads the logo through PImageLoaderUtils and sets the name through StrUtil.
 * The list is held by CommonAdapter, so every element must be that ListBean type or the cast
 * fails.
 */
package co.cymebex.breakdownservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.CommonAdapter;
import co.cymebex.breakdownservices.bean.HotBrandListModel;
import co.cymebex.breakdownservices.utils.PImageLoaderUtils;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ViewHolder;

import java.util.List;

/**
 * Grid of hot brands: logo above the brand name.
 */
public class HotBrandAdapter extends CommonAdapter {

    public HotBrandAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotBrandListModel.DataBean.ListBean listBean = (HotBrandListModel.DataBean.ListBean) mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_brand, null);
        }
        ImageView iv_hot_brand = ViewHolder.get(convertView, R.id.iv_hot_brand);
        TextView tv_hot_brand_name = ViewHolder.get(convertView, R.id.tv_hot_brand_name);
        // The image and the name are set on every call, recycled or not, so a reused cell never
        // keeps the brand it showed before.
        PImageLoaderUtils.getInstance().displayIMG(listBean.getImg(), iv_hot_brand, context);
        StrUtil.setText(tv_hot_brand_name, listBean.getName());
        return convertView;
    }
}
