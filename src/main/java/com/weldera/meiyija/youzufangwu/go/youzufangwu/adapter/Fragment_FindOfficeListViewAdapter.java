/*
 * Binds a list of RecommendOfficeEntity records to list rows, one item_findofficelistview row per
 * entry. setList swaps in the caller's list and asks the attached view to redraw, and the view
 * then calls getCount and getView. getView gives each newly inflated row a ViewHolder and sizes
 * its parts once against the screen width read in the constructor. On every call it fills the
 * picture, name, region, price and house-count text from the entry at that position.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.RecommendOfficeEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment_FindOfficeListViewAdapter extends BaseAdapter {

    Context context;
    List<RecommendOfficeEntity> list;
    /**
     * Screen width, read once at construction and reused for every row's sizing, so it is not
     * refreshed if the screen size changes later.
     */
    int width;
    public Fragment_FindOfficeListViewAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount returns 0 until setList is first called.
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(List<RecommendOfficeEntity> list) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear the next time the adapter is notified.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row with no holder tag is handled like a missing one and inflated fresh, so
        // the lookups and sizing below run once per inflated row, not on every bind.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_findofficelistview,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_image = (ImageView)convertView.findViewById(R.id.item_findofficelistview_image);
            viewHolder.item_type = (TextView)convertView.findViewById(R.id.item_findofficelistview_type);
            viewHolder.item_lin = (LinearLayout)convertView.findViewById(R.id.item_findofficelistview_lin);
            viewHolder.item_name = (TextView)convertView.findViewById(R.id.item_findofficelistview_name);
            viewHolder.item_rel = (RelativeLayout)convertView.findViewById(R.id.item_findofficelistview_rel);
            viewHolder.item_price = (TextView)convertView.findViewById(R.id.item_findofficelistview_price);
            viewHolder.item_add = (TextView)convertView.findViewById(R.id.item_findofficelistview_add);
            // Image height, margins and the type label's size are passed to SizeView as fractions
            // of the stored screen width.
            SizeView.RelViewSizeHeight(width,viewHolder.item_image,0.416667);
            SizeView.LinMargin(width,viewHolder.item_lin,0.027778,0.019444,0.027778,0.019444);
            SizeView.LinMargin(width,viewHolder.item_rel,0.0,0.013889,0.0,0.0);
            SizeView.RelViewSizeAll(width,viewHolder.item_type,0.222222,0.083333);
            // The holder goes into the tag so a recycled row can skip findViewById and the sizing
            // calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With an empty or null list, binding is skipped and the row is returned as it was
        // inflated or recycled.
        if(list != null && list.size() != 0){

            RecommendOfficeEntity re = list.get(position);
            ImageLoader.getInstance().displayImage(TextUtil.modifyString(re.getPictureUrl()),viewHolder.item_image);
            viewHolder.item_name.setText(TextUtil.modifyString(re.getName()));
            viewHolder.item_add.setText(TextUtil.modifyString(re.getRegionName()));
            // Price is joined straight to the per-square-metre-per-month unit and a trailing
            // "from" marker, without a modifyString pass.
            viewHolder.item_price.setText(re.getPrice()+"元/㎡/月 起");
            // The house count passes through modifyString before the "layouts" suffix is added.
            viewHolder.item_type.setText(TextUtil.modifyString(re.getHouseCount())+"个户型");
        }
        return convertView;
    }
    class ViewHolder{
        ImageView item_image;
        TextView item_type;
        LinearLayout item_lin;
        TextView item_name;
        RelativeLayout item_rel;
        TextView item_price;
        TextView item_add;
    }
}
