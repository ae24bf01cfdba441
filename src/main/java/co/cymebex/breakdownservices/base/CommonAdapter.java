/*
 * Base for list adapters. It holds the Context and an untyped data list, answers count, item and
 * id from that list, and leaves getView to subclasses, which cast each item to their own row type.
 */
package co.cymebex.breakdownservices.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现 getView。
 */
public abstract class CommonAdapter extends BaseAdapter {

    protected Context context;
    protected List mDatas;

    public CommonAdapter(Context context, List datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
