/*
 * Lists filter choices for a popup as plain strings and adds a unit suffix chosen by the count
 * field. A count of 2 means square-metre areas, and any other value means prices per square metre
 * per month. setList sets count and the list together before redrawing, so the unit and the values
 * change as a pair. In getView the first entry is shown as is, the last gets an "and above"
 * suffix, and every entry in between gets the bare unit.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.DotView;

import java.util.ArrayList;
import java.util.List;

public class Popup_AreaPriceListViewAdapter extends BaseAdapter {

    Context context;
    List<String> list;
    int width;
    /**
     * Defaults to 2, so rows bound before the first setList would use the area unit.
     */
    int count = 2;
    public Popup_AreaPriceListViewAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(int count,List<String> list) {
        // Set before the list so both are in place when notifyDataSetChanged triggers getView.
        this.count = count;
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
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_areapricelistview_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.areapricelistview_item_rel);
            viewHolder.item_bottomline = (DotView) convertView.findViewById(R.id.areapricelistview_item_bottomline);
            viewHolder.item_tv = (TextView) convertView.findViewById(R.id.areapricelistview_item_tv);
            // Row height, side padding and text indent are all derived from the screen width once
            // per inflated row; 0.027778 of 1080 truncates to 30.
            SizeView.LinViewSizeHeight(width,viewHolder.item_rel,0.083333);
            viewHolder.item_rel.setPadding((int)(width*0.027778),0,(int)(width*0.027778),0);
            viewHolder.item_tv.setPadding((int)(width*0.03611111111),0,0,0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list != null && list.size() != 0){
            // Example with count 2 and list ["any", "50", "100"]: rows read "any", "50㎡" and
            // "100㎡以上".
            if(count == 2){
                // Position 0 is tested first, so a one-item list shows its only entry as is,
                // without the "and above" suffix.
                if(position == 0){
                    viewHolder.item_tv.setText(list.get(position));
                } else if(position == list.size()-1){
                    viewHolder.item_tv.setText(list.get(position)+"㎡以上");
                } else {
                    viewHolder.item_tv.setText(list.get(position)+"㎡");
                }
            } else {
                // Same layout as the area branch, with the per-square-metre-per-month price unit
                // instead.
                if(position == 0){
                    viewHolder.item_tv.setText(list.get(position));
                } else if(position == list.size()-1){
                    viewHolder.item_tv.setText(list.get(position)+"元/㎡/月以上");
                } else {
                    viewHolder.item_tv.setText(list.get(position)+"元/㎡/月");
                }
            }
        }
        return convertView;
    }
    class ViewHolder{
        RelativeLayout item_rel;
        DotView item_bottomline;
        TextView item_tv;
    }
}
