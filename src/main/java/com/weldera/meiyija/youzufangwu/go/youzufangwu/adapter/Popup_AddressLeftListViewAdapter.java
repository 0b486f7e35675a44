/*
 * Fills the left column of an address popup with DistrictEntity entries, one
 * popup_addressleftlistview_item row each. setList swaps in a new list and triggers a redraw.
 * getView then inflates or reuses a row and styles it by the entry's isclick flag. A flagged entry
 * is drawn on the list background colour with top and bottom lines and no right line, and the
 * others are white with a right-side line. The highlight follows the flags alone, so a selection
 * change shows only after the flags change and the adapter redraws.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

import java.util.ArrayList;
import java.util.List;

public class Popup_AddressLeftListViewAdapter extends BaseAdapter {
    Context context;
    List<DistrictEntity> list;
    /**
     * Screen width captured once in the constructor and used for row height and text padding.
     */
    int width;
    public Popup_AddressLeftListViewAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(List<DistrictEntity> list) {
        // Stores the caller's list itself, so the isclick flags the rows read are those in that
        // same list.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A missing view or a view with no holder tag is inflated fresh, and the sizing below then
        // runs once for that row.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_addressleftlistview_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.addressleftview_item_rel);
            viewHolder.item_rightline = (TextView) convertView.findViewById(R.id.addressleftview_item_rightline);
            viewHolder.item_topline = (TextView) convertView.findViewById(R.id.addressleftview_item_topline);
            viewHolder.item_bottomline = (TextView) convertView.findViewById(R.id.addressleftview_item_bottomline);
            viewHolder.item_tv = (TextView) convertView.findViewById(R.id.addressleftview_item_tv);
            // Both lines start hidden on a new row; the bind step sets them again on every call
            // anyway.
            viewHolder.item_topline.setVisibility(View.GONE);
            viewHolder.item_bottomline.setVisibility(View.GONE);
            // Row height is passed to SizeView as a fraction of the screen width.
            SizeView.LinViewSizeHeight(width,viewHolder.item_rel,0.083333);
            // Left padding is the width times 0.063889, truncated by the int cast: 1080 gives 69.
            viewHolder.item_tv.setPadding((int)(width*0.063889),0,0,0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list != null && list.size() != 0){

            viewHolder.item_tv.setText(list.get(position).getName());
            // Each branch sets the background and all three lines, because a recycled row still
            // carries the previous entry's look.
            if(list.get(position).isclick()){
                viewHolder.item_rel.setBackgroundResource(R.color.list_bg_color);
                viewHolder.item_rightline.setVisibility(View.GONE);
                viewHolder.item_topline.setVisibility(View.VISIBLE);
                viewHolder.item_bottomline.setVisibility(View.VISIBLE);
            } else {
                viewHolder.item_rel.setBackgroundResource(R.color.white_color);
                viewHolder.item_rightline.setVisibility(View.VISIBLE);
                viewHolder.item_topline.setVisibility(View.GONE);
                viewHolder.item_bottomline.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
    class ViewHolder{
        RelativeLayout item_rel;
        TextView item_rightline;
        TextView item_topline;
        TextView item_bottomline;
        TextView item_tv;
    }
}
