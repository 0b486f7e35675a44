/*
 * Shows a list of plain strings as one-line text rows in a pop list. The screen width is read once
 * in the constructor. Each newly inflated row is sized from it: the row height through SizeView,
 * side padding on the row and a left inset on the text. Recycled rows skip that work and only take
 * the next string, run through TextUtil.modifyString. setList swaps in a list and notifies the
 * view.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Middle column of the other pop: the station names of the subway line chosen in the right
 * column, one string a row.
 */
public class Popup_OtherMiddleListViewAdapter extends BaseAdapter {
    Context context;
    List<String> list;
    /**
     * Screen width in pixels, read once at construction; every row is sized from this value.
     */
    int width;
    public Popup_OtherMiddleListViewAdapter(Context context) {
        this.context = context;
        // Empty until setList, so the list shows no rows at first.
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(List<String> list) {
        // The adapter keeps the caller's list object, not a copy, and reads entries from it on
        // each getView.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and size only when there is no reusable row with a ViewHolder tag; casting a
        // missing tag would leave viewHolder null.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_othermiddlelistview_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.othermiddlelistview_item_rel);
            viewHolder.item_tv = (TextView) convertView.findViewById(R.id.othermiddlelistview_item_tv);
            // Same row height and text inset as the other pop lists: at 720 px width the row is
            // (int)(720 × 0.083333) = 59 px high and the text starts 25 px from the left.
            SizeView.LinViewSizeHeight(width,viewHolder.item_rel,0.083333);
            // At 720 px the row gets (int)(720 × 0.027778) = 20 px of padding on both sides, at
            // 1080 px 30 px.
            viewHolder.item_rel.setPadding((int)(width*0.027778),0,(int)(width*0.027778),0);
            viewHolder.item_tv.setPadding((int)(width*0.03611111111),0,0,0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list != null && list.size() != 0){
            // The entry is the String itself, so no getter is called before TextUtil.modifyString.
            viewHolder.item_tv.setText(TextUtil.modifyString(list.get(position)));
        }
        return convertView;
    }
    class ViewHolder{
        RelativeLayout item_rel;
        TextView item_tv;
    }
}
