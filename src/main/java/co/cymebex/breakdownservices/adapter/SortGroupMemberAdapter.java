package co.cymebex.breakdownservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.bean.GroupMemberBean;
import co.cymebex.breakdownservices.utils.PImageLoaderUtils;

import java.util.List;

/**
 * Brand list sorted by letter: logo and name per row, with a letter header on the first row of
 * each letter.
 */
public class SortGroupMemberAdapter extends BaseAdapter {
    private List<GroupMemberBean> list = null;
    private Context mContext;

    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list) {
        this.mContext = mContext;
        this.list = list;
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
        final GroupMemberBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_group_member, null);
            viewHolder.tvLetter = view.findViewById(R.id.catalog);
            viewHolder.ivLogo = view.findViewById(R.id.iv_brand_logo);
            viewHolder.tvTitle = view.findViewById(R.id.title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The header shows on the first row and wherever the letter differs from the row above;
        // both branches set visibility because recycled rows keep the previous state.
        String letter = mContent.getSortLetters();
        String previous = position > 0 ? list.get(position - 1).getSortLetters() : null;
        if (position == 0 || (letter != null && !letter.equals(previous))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(letter);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        PImageLoaderUtils.getInstance().displayIMG(mContent.getImg(), viewHolder.ivLogo, mContext);
        viewHolder.tvTitle.setText(mContent.getName());
        return view;
    }

    final static class ViewHolder {
        TextView tvLetter;
        ImageView ivLogo;
        TextView tvTitle;
    }

    /**
     * Returns the first row whose upper-cased first sort letter equals section, or -1 if none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
