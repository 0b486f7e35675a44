/*
 * Feeds a grid of office units listed under an office building, each cell showing a picture, a
 * decoration label, a price and an area. The owner replaces the data through setList. getView
 * inflates or reuses a cell, sizes it from the screen width read at construction, and then fills
 * it from the OfficeHouseList at that position. Pictures are requested from the shared
 * ImageLoader, which fills the image view itself.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficeHouseList;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Activity_OfficeBuilddetailsHouseGridViewAdapter extends BaseAdapter {

    Context context;
    List<OfficeHouseList> list;
    int width;

    public Activity_OfficeBuilddetailsHouseGridViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<OfficeHouseList>();
        width = ScreenUtils.getScreenWidth(context);
    }

    public void setList(List<OfficeHouseList> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_officebuilddetails_housegridview, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_officebuilddetails_housegridview_iv);
            viewHolder.item_lin = (LinearLayout) convertView.findViewById(R.id.item_officebuilddetails_housegridview_lin);
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_officebuilddetails_housegridview_name);
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.item_officebuilddetails_housegridview_rel);
            viewHolder.item_price = (TextView) convertView.findViewById(R.id.item_officebuilddetails_housegridview_price);
            viewHolder.item_area = (TextView) convertView.findViewById(R.id.item_officebuilddetails_housegridview_area);

            // Image height and paddings scale with screen width. At 1080 pixels, (int)(1080 *
            // 0.013889) gives 15 and (int)(1080 * 0.027778) gives 30, so the inner layout gets 15
            // pixels of padding at top and left and 30 at right and bottom.
            SizeView.LinViewSizeHeight(width, viewHolder.item_image, 0.277778);
            viewHolder.item_lin.setPadding((int) (width * 0.013889), (int) (width * 0.013889), (int) (width * 0.027778), (int) (width * 0.027778));
            viewHolder.item_rel.setPadding(0, (int) (width * 0.013889), 0, 0);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() != 0) {
            OfficeHouseList oe = list.get(position);
            ImageLoader.getInstance().displayImage(TextUtil.modifyString(oe.getPictureUrl()), viewHolder.item_image);
            // The status value is read as a decoration code: 0 no limit, 1 luxury, 2 fine, 3
            // simple, 4 bare shell. A value outside 0 to 4 matches no case and leaves the label
            // text as it was.
            switch (oe.getStatus()) {
                case 0:
                    viewHolder.item_name.setText("不限");
                    break;
                case 1:
                    viewHolder.item_name.setText("豪装");
                    break;
                case 2:
                    viewHolder.item_name.setText("精装");
                    break;
                case 3:
                    viewHolder.item_name.setText("简装");
                    break;
                case 4:
                    viewHolder.item_name.setText("毛坯");
                    break;
            }
            // Price and area are numbers turned into text with String.valueOf before passing
            // through TextUtil.modifyString; only the area gets a square-metre suffix.
            viewHolder.item_price.setText(TextUtil.modifyString(String.valueOf(oe.getPrice())));
            viewHolder.item_area.setText(TextUtil.modifyString(String.valueOf(oe.getArea())) + "㎡");

        }
        return convertView;
    }

    class ViewHolder {
        ImageView item_image;
        LinearLayout item_lin;
        TextView item_name;
        RelativeLayout item_rel;
        TextView item_price;
        TextView item_area;
    }
}
