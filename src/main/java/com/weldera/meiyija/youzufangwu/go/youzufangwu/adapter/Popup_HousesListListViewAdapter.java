/*
 * Fills a popup list of houses with MapHouseListEntity rows showing a picture, price, area, a
 * decoration label and a follow icon. setList supplies the data and triggers a redraw. getView
 * sizes each newly inflated row once and then binds the entry at that position. Taps on the follow
 * icon and on the right-hand text go, with the row position, to the IHousesListPopAdapter callback
 * set through setIHousesListPopAdapter. The caller then uses that position to act on the matching
 * list entry.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapHouseListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Popup_HousesListListViewAdapter extends BaseAdapter {
    Context context;
    List<MapHouseListEntity> list;
    int width;
    /**
     * Read when a row is tapped, not when it is bound, so the callback must be set before the user
     * can tap; a later set applies to all existing rows.
     */
    IHousesListPopAdapter mIHousesListPopAdapter;
    /**
     * Callback for row taps; each method gets the adapter position, which indexes the list last
     * passed to setList.
     */
    public interface IHousesListPopAdapter{
        public void onClickCollection(int position);
        public void onClickAppointment(int position);
    }
    public void setIHousesListPopAdapter(IHousesListPopAdapter mIHousesListPopAdapter){
        this.mIHousesListPopAdapter = mIHousesListPopAdapter;
    }
    /**
     * Starts with an empty list and reads the screen width once for all later row sizing.
     */
    public Popup_HousesListListViewAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.width = ScreenUtils.getScreenWidth(context);
    }
    public void setList(List<MapHouseListEntity> list) {
        // Keeps the caller's list reference, so positions reported through the callback index that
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view with no holder tag is inflated fresh; the sizing below then runs only for new
        // rows.
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_houseslistlistview_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.houseslistlistview_item_rel);
            viewHolder.item_right_iv = (ImageView) convertView.findViewById(R.id.houseslistlistview_item_right_iv);
            viewHolder.item_right_tv = (TextView) convertView.findViewById(R.id.houseslistlistview_item_right_tv);
            viewHolder.item_left_iv = (ImageView) convertView.findViewById(R.id.houseslistlistview_item_left_iv);
            viewHolder.item_left_ptice = (TextView) convertView.findViewById(R.id.houseslistlistview_item_left_ptice);
            viewHolder.item_left_type = (TextView) convertView.findViewById(R.id.houseslistlistview_item_left_type);
            viewHolder.item_left_area = (TextView) convertView.findViewById(R.id.houseslistlistview_item_left_area);
            // Row height, margins and the sizes of the icon, right text and picture are passed to
            // SizeView as fractions of the screen width.
            SizeView.LinViewSizeHeightMargin(width,viewHolder.item_rel,0.166667,0.0,0.027778,0.0,0.027778);
            SizeView.RelViewSizeAll(width,viewHolder.item_right_iv,0.055556,0.055556);
            SizeView.RelViewSizeAll(width,viewHolder.item_right_tv,0.166667,0.069444);
            SizeView.LinViewSizeAllMargin(width,viewHolder.item_left_iv,0.208333,0.166667,0.0,0.0,0.027778,0.0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list != null && list.size() != 0){
            ImageLoader.getInstance().displayImage(list.get(position).getPictureUrl(),viewHolder.item_left_iv);
            // Price gets the per-square-metre-per-month unit with no "from" marker; area gets the
            // square-metre unit.
            viewHolder.item_left_ptice.setText(list.get(position).getPrice()+"元/㎡/月");
            viewHolder.item_left_area.setText(list.get(position).getArea()+"㎡");
            // Decoration codes 1 to 4 map to luxury, fine, simple and bare-shell finish labels;
            // any other value, including 0, shows the "any" label.
            if(list.get(position).getDecoration() == 1){
                viewHolder.item_left_type.setText("豪装");
            } else if(list.get(position).getDecoration() ==2){
                viewHolder.item_left_type.setText("精装");
            } else if(list.get(position).getDecoration() ==3){
                viewHolder.item_left_type.setText("简装");
            } else if(list.get(position).getDecoration() ==4){
                viewHolder.item_left_type.setText("毛坯");
            } else {
                viewHolder.item_left_type.setText("不限");
            }

            // Only 0 counts as not followed; any other value shows the followed icon, and both
            // branches set the icon so recycled rows do not keep the old one.
            if(list.get(position).getIsCollect() == 0){
                viewHolder.item_right_iv.setImageResource(R.mipmap.pop_houseslist_follow_unclick);
            } else {
                viewHolder.item_right_iv.setImageResource(R.mipmap.pop_houseslist_follow_click);
            }
        }
        // Listeners are attached on every bind, outside the list check, so a recycled row drops
        // its old listener and reports the position captured by the final parameter for this bind.
        viewHolder.item_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIHousesListPopAdapter.onClickCollection(position);
            }
        });
        // The right-hand text reports the same position to the appointment callback.
        viewHolder.item_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIHousesListPopAdapter.onClickAppointment(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        RelativeLayout item_rel;
        ImageView item_right_iv;
        TextView item_right_tv;
        ImageView item_left_iv;
        TextView item_left_ptice;
        TextView item_left_type;
        TextView item_left_area;
    }
}
