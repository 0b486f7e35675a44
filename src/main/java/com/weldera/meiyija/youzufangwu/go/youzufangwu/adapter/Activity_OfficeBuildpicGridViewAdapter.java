/*
 * Renders selectable tabs naming panoramas of an office building, one TextView per
 * OfficePanoramaListEntity. Selection state lives in the entities themselves: getView reads
 * isClick on each entry to choose a highlighted or plain style. To move the highlight, the caller
 * updates those flags and then refreshes the adapter, for example through setList, which calls
 * notifyDataSetChanged.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficePanoramaListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_OfficeBuildpicGridViewAdapter extends BaseAdapter {

    Context context;
    List<OfficePanoramaListEntity> list;
    int width;

    public Activity_OfficeBuildpicGridViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<OfficePanoramaListEntity>();
        width = ScreenUtils.getScreenWidth(context);
    }

    public void setList(List<OfficePanoramaListEntity> list) {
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
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_officebuildpicgridview, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.item_officebuildpic_tv = (TextView) convertView.findViewById(R.id.item_officebuildpic_tv);

            // Both tab dimensions are given as the same fraction of the screen width, so the tab
            // scales with the device.
            SizeView.LinViewSizeAll(width, viewHolder.item_officebuildpic_tv, 0.111111, 0.111111);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() != 0) {

            // Both branches set the background and the text colour, so a recycled tab never keeps
            // the style of the entry it last showed.
            if (list.get(position).isClick()) {
                viewHolder.item_officebuildpic_tv.setBackgroundResource(R.drawable.officebuildpic_leftcirclesimage);
                viewHolder.item_officebuildpic_tv.setTextColor(context.getResources().getColor(R.color.top_color));
            } else {
                viewHolder.item_officebuildpic_tv.setBackgroundResource(R.color.transparent_color);
                viewHolder.item_officebuildpic_tv.setTextColor(context.getResources().getColor(R.color.white_color));
            }

            viewHolder.item_officebuildpic_tv.setText(TextUtil.modifyString(list.get(position).getPanoramaName()));
        }
        return convertView;
    }
    class ViewHolder {
        TextView item_officebuildpic_tv;
    }
}
