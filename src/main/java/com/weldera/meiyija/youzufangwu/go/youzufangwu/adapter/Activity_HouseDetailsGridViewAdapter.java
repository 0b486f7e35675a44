/*
 * Fills a grid with house facility entries, one cell per HouseFacilityEntity showing its name, a
 * colon, and a yes, no or not-set label. setList swaps in a new list and refreshes the grid.
 * getView reuses cells through a tagged ViewHolder and pads each cell by a fraction of the screen
 * width read once at construction.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.HouseFacilityEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_HouseDetailsGridViewAdapter extends BaseAdapter {

    Context context;
    List<HouseFacilityEntity> list;
    int width;

    public Activity_HouseDetailsGridViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<HouseFacilityEntity>();
        width = ScreenUtils.getScreenWidth(context);
    }

    public void setList(List<HouseFacilityEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_housedetailsgridview, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.item_lin = (LinearLayout) convertView.findViewById(R.id.item_housesdetailsgridview_lin);
            viewHolder.left_tv = (TextView) convertView.findViewById(R.id.item_housesdetailsgridview_left_tv);
            viewHolder.right_tv = (TextView) convertView.findViewById(R.id.item_housesdetailsgridview_right_tv);

            // With a 1080-pixel width, (int)(1080 * 0.027778) gives 30 pixels of padding on each
            // side.
            viewHolder.item_lin.setPadding((int) (width * 0.027778), 0, (int) (width * 0.027778), 0);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() != 0) {
            // The appended colon is the full-width form, which matches the Chinese labels set on
            // right_tv.
            viewHolder.left_tv.setText(TextUtil.modifyString(list.get(position).getName()) + "：");
            // Status 1 shows "has" and 2 shows "none". Any other value, including 0, shows "not
            // set", so every cell gets its text rewritten even when its view is recycled.
            if (list.get(position).getStatus() == 1) {
                viewHolder.right_tv.setText("有");
            } else if (list.get(position).getStatus() == 2) {
                viewHolder.right_tv.setText("无");
            } else {
                viewHolder.right_tv.setText("未设置");
            }

        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout item_lin;
        TextView left_tv;
        TextView right_tv;
    }
}
