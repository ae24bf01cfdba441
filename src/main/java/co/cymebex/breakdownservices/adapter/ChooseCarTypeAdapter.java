/*
 * Adapts a list of ChooseCarTypeBean for a ListView, showing each name with an optional letter
 * header, and answers SectionIndexer queries by matching first sort letters. getView reuses rows
 * through the nested ViewHolder stored as the view's tag, and updateListView swaps the backing
 * list and redraws.
 */
package co.cymebex.breakdownservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.bean.ChooseCarTypeBean;

import java.util.List;

public class ChooseCarTypeAdapter extends BaseAdapter implements SectionIndexer{
    private List<ChooseCarTypeBean> list = null;
    private Context mContext;

    public ChooseCarTypeAdapter(Context mContex, List<ChooseCarTypeBean> list) {
        this.mContext = mContex;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<ChooseCarTypeBean> list) {
        // The list is held by reference, so later changes to the passed list show after the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final ChooseCarTypeBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_choosecartype_item, null);
            viewHolder.tvTitle = view.findViewById(R.id.title);
            viewHolder.tvLetter = view.findViewById(R.id.catalog);
            viewHolder.topView=view.findViewById(R.id.top_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only beans whose type is the string "true" show the letter header and top view; every
        // other row hides both, which also clears a header left on a recycled row.
        if("true".equals(mContent.getType())){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
            viewHolder.topView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.topView.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getName());
        return view;

    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        View topView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the character code of the first sort letter as stored, e.g. "A" gives 65; an
        // empty sort-letter string throws.
        return list.get(i).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int i) {
        // Linear scan for the first item whose upper-cased first sort letter equals the section
        // code, e.g. section 66 matches the first entry starting "B" or "b"; -1 when none matches.
        for (int j = 0; j < getCount(); j++) {
            if(list.get(j).getSortLetters().toUpperCase().charAt(0)==i){
                return j;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Example: "  bmw" gives "B", while text starting with a digit or a Chinese character
        // gives "#"; an empty or blank string throws at substring.
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


}
