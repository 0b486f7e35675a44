/*
 * Fills the left column of another popup with DistrictEntity entries, one
 * popup_otherleftlistview_item row each. setList swaps in a new list and triggers a redraw.
 * getView inflates or reuses a row, writes the entry's name and styles the row from its isclick
 * flag. Flagged entries get the list background colour with top and bottom lines and no right
 * line. Others get a white background and only the right line. The highlight depends only on those
 * flags, so the caller must change the flags and redraw to move it.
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

public class Popup_OtherLeftListViewAdapter extends BaseAdapter {
    Context context;
    List<DistrictEntity> list;
    /**
     * Screen width read at construction; row height and text indent are computed from it.
     */
    int width;
    public Popup_OtherLeftListViewAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(List<DistrictEntity> list) {
        // Stores the list reference as given; flag changes made by the caller on it show after the
        // next notify.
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
        // Rows without a holder tag are inflated anew, so the one-time hiding and sizing below
        // apply only to them.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_otherleftlistview_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.otherleftview_item_rel);
            viewHolder.item_rightline = (TextView) convertView.findViewById(R.id.otherleftview_item_rightline);
            viewHolder.item_topline = (TextView) convertView.findViewById(R.id.otherleftview_item_topline);
            viewHolder.item_bottomline = (TextView) convertView.findViewById(R.id.otherleftview_item_bottomline);
            viewHolder.item_tv = (TextView) convertView.findViewById(R.id.otherleftview_item_tv);
            // A new row starts with both horizontal lines hidden; the bind step sets them again on
            // every call.
            viewHolder.item_topline.setVisibility(View.GONE);
            viewHolder.item_bottomline.setVisibility(View.GONE);
            SizeView.LinViewSizeHeight(width,viewHolder.item_rel,0.083333);
            // Text indent is width × 0.063889 cast to int: 69 on a 1080-wide screen.
            viewHolder.item_tv.setPadding((int)(width*0.063889),0,0,0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list != null && list.size() != 0){

            viewHolder.item_tv.setText(list.get(position).getName());
            // Both branches set the background and every line's visibility, since a recycled row
            // still shows the previous entry's highlight state.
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
