/*
 * Shows BusinessCircleEntity names in the right-hand column of an address popup, one
 * popup_addressrightlistview_item row per entry. setList replaces the list and redraws. getView
 * inflates or reuses a row and applies fixed sizing and padding once per new row. After that it
 * writes only the entry's name, so no per-entry state changes how a row looks.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.DotView;

import java.util.ArrayList;
import java.util.List;

public class Popup_AddressRightListViewAdapter extends BaseAdapter {
    Context context;
    List<BusinessCircleEntity> list;
    /**
     * Screen width from the constructor, the base for the row height and paddings.
     */
    int width;
    public Popup_AddressRightListViewAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(List<BusinessCircleEntity> list) {
        this.list = list;
        // Asks the attached list to rebuild its rows from the new list.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view with no holder tag is treated like a missing one, so sizing and padding are
        // applied only to freshly inflated rows.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_addressrightlistview_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.addressrightlistview_item_rel);
            viewHolder.item_topline = (TextView) convertView.findViewById(R.id.addressrightlistview_item_topline);
            viewHolder.item_bottomline = (DotView) convertView.findViewById(R.id.addressrightlistview_item_bottomline);
            viewHolder.item_tv = (TextView) convertView.findViewById(R.id.addressrightlistview_item_tv);
            SizeView.LinViewSizeHeight(width,viewHolder.item_rel,0.083333);
            // Side padding is width × 0.027778, truncated to int: 30 on a 1080-wide screen.
            viewHolder.item_rel.setPadding((int)(width*0.027778),0,(int)(width*0.027778),0);
            viewHolder.item_tv.setPadding((int)(width*0.03611111111),0,0,0);

            // INVISIBLE rather than GONE hides the top line but keeps its space in the layout;
            // this adapter never shows it again.
            viewHolder.item_topline.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the name is bound; the dotted bottom line keeps its layout state for every entry.
        if(list != null && list.size() != 0){
            BusinessCircleEntity be = list.get(position);
            viewHolder.item_tv.setText(be.getName());
        }
        return convertView;
    }
    class ViewHolder{
        RelativeLayout item_rel;
        TextView item_topline;
        DotView item_bottomline;
        TextView item_tv;
    }
}
