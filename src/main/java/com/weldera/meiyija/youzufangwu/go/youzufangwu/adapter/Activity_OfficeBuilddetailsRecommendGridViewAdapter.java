/*
 * Supplies the recommended-listing grid on an office building page. Each cell shows a picture, a
 * name and a monthly price per square metre taken from an OffiCerecommendList entry. The list is
 * replaced whole through setList, which refreshes the grid. getView creates or reuses cells
 * through a tagged ViewHolder and scales image height and text padding from the screen width
 * captured in the constructor.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OffiCerecommendList;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Activity_OfficeBuilddetailsRecommendGridViewAdapter extends BaseAdapter {

    Context context;
    List<OffiCerecommendList> list;
    int width;

    public Activity_OfficeBuilddetailsRecommendGridViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<OffiCerecommendList>();
        width = ScreenUtils.getScreenWidth(context);
    }

    public void setList(List<OffiCerecommendList> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_officebuilddetails_recommendgridview, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_officebuilddetails_recommendgridview_iv);
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_officebuilddetails_recommendgridview_name);
            viewHolder.item_price = (TextView) convertView.findViewById(R.id.item_officebuilddetails_recommendgridview_price);

            // Image height is a fraction of the screen width, so the picture keeps the same
            // proportion to the screen on every device.
            SizeView.RelViewSizeHeight(width, viewHolder.item_image, 0.277778);

            // At a 1080-pixel width, this top padding is (int)(1080 * 0.041667) = 45 pixels.
            viewHolder.item_price.setPadding(0, (int) (width * 0.041667), 0, 0);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() != 0) {

            // Image loading is handed to the shared ImageLoader with the entity's picture address,
            // so the picture may appear after getView has already returned.
            ImageLoader.getInstance().displayImage(TextUtil.modifyString(list.get(position).getPictureUrl()), viewHolder.item_image);
            viewHolder.item_name.setText(TextUtil.modifyString(list.get(position).getName()));
            // The price is concatenated raw with the yuan per square metre per month unit, unlike
            // the name, which goes through TextUtil.modifyString.
            viewHolder.item_price.setText(list.get(position).getPrice() + "元/㎡/月");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView item_image;
        TextView item_name;
        TextView item_price;
    }
}
