/*
 * Binds FavoritesEntity records to rows of a favorites list, each row showing a time header, a
 * picture loaded through the shared ImageLoader, a price, an area, a decoration label and two
 * tappable controls. Data arrives whole through setList. Taps are not handled here: getView wires
 * both controls to the IFavoritesAdapter registered with setIFavoritesAdapter and passes the row
 * position, so the owning screen decides what happens. That listener has to be set before the user
 * can tap a row. Sizes and margins scale from the screen width read at construction.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.FavoritesEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Activity_FavoritesListViewAdapter extends BaseAdapter {

    /**
     * Receiver of row taps; it stays null until setIFavoritesAdapter is called.
     */
    IFavoritesAdapter mIFavoritesAdapter;
    Context context;
    List<FavoritesEntity> list;
    int width;

    public Activity_FavoritesListViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<FavoritesEntity>();
        width = ScreenUtils.getScreenWidth(context);
    }

    public void setList(List<FavoritesEntity> list) {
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favoriteslistview, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.time_rel = (LinearLayout) convertView.findViewById(R.id.favoriteslistview_time_rel);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.favoriteslistview_time_tv);
            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.favoriteslistview_item_rel);
            viewHolder.item_right_iv = (ImageView) convertView.findViewById(R.id.favoriteslistview_item_right_iv);
            viewHolder.item_right_tv = (TextView) convertView.findViewById(R.id.favoriteslistview_item_right_tv);
            viewHolder.item_left_iv = (ImageView) convertView.findViewById(R.id.favoriteslistview_item_left_iv);
            viewHolder.item_left_ptice = (TextView) convertView.findViewById(R.id.favoriteslistview_item_left_ptice);
            viewHolder.item_left_type = (TextView) convertView.findViewById(R.id.favoriteslistview_item_left_type);
            viewHolder.item_left_area = (TextView) convertView.findViewById(R.id.favoriteslistview_item_left_area);

            // The height and margins of the time header and of the item block are given as
            // fractions of the screen width, so the layout keeps its proportions across screen
            // sizes.
            SizeView.LinViewSizeHeightMargin(width, viewHolder.time_rel, 0.111111, 0.027778, 0.000000, 0.027778, 0.000000);
            SizeView.LinViewSizeHeightMargin(width, viewHolder.item_rel, 0.166667, 0.041667, 0.027778, 0.027778, 0.027778);
            SizeView.RelViewSizeAll(width, viewHolder.item_right_iv, 0.055556, 0.055556);
            SizeView.RelViewSizeAll(width, viewHolder.item_right_tv, 0.166667, 0.069444);
            SizeView.LinViewSizeAllMargin(width, viewHolder.item_left_iv, 0.208333, 0.166667, 0.000000, 0.000000, 0.027778, 0.000000);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() != 0) {
            FavoritesEntity fe = list.get(position);
            ImageLoader.getInstance().displayImage(TextUtil.modifyString(fe.getPictureUrl()), viewHolder.item_left_iv);
            viewHolder.time_tv.setText(TextUtil.modifyString(fe.getCreateTime()));
            // Price is shown in yuan per square metre per month and area in square metres, both by
            // plain concatenation of the entity values.
            viewHolder.item_left_ptice.setText(fe.getPrice() + "元/㎡/月");
            viewHolder.item_left_area.setText(fe.getArea() + "㎡");
            Log.e("str", "我的收藏 房源id = " + fe.getHouseId());
            // Decoration codes 1 to 4 map to luxury, fine, simple and bare-shell finish. Any other
            // code, including 0, shows "no limit", so the label is always rewritten, even on a
            // recycled row.
            if (fe.getDecoration() == 1) {
                viewHolder.item_left_type.setText("豪装");
            } else if (fe.getDecoration() == 2) {
                viewHolder.item_left_type.setText("精装");
            } else if (fe.getDecoration() == 3) {
                viewHolder.item_left_type.setText("简装");
            } else if (fe.getDecoration() == 4) {
                viewHolder.item_left_type.setText("毛坯");
            } else {
                viewHolder.item_left_type.setText("不限");
            }
        }
        /**
         * 收藏
         */
        viewHolder.item_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIFavoritesAdapter.onClickCollection(position);
            }
        });
        /**
         * 预约预览
         */
        viewHolder.item_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIFavoritesAdapter.onClickAppointment(position);
            }
        });
        return convertView;
    }

    public void setIFavoritesAdapter(IFavoritesAdapter mIFavoritesAdapter) {
        this.mIFavoritesAdapter = mIFavoritesAdapter;
    }

    /**
     * Callback for the two per-row actions. Each method receives the adapter position of the
     * tapped row, which the receiver can pass to getItem to look up the record.
     */
    public interface IFavoritesAdapter {
        void onClickCollection(int position);

        void onClickAppointment(int position);
    }

    class ViewHolder {
        LinearLayout time_rel;
        TextView time_tv;
        RelativeLayout item_rel;
        TextView item_right_tv;
        ImageView item_right_iv;
        ImageView item_left_iv;
        TextView item_left_ptice;
        TextView item_left_type;
        TextView item_left_area;
    }
}
