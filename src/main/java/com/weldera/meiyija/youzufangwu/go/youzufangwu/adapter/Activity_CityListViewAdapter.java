/*
 * Supplies rows of city names to a list view, each row showing one CityEntity name with a dotted
 * divider beneath it. The caller replaces the whole data set through setList, which triggers a
 * refresh. getView then builds or reuses each row. Paddings scale from the screen width read once
 * at construction, so every row on a given device is sized the same way.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CityEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.DotView;

import java.util.ArrayList;
import java.util.List;

public class Activity_CityListViewAdapter extends BaseAdapter {

    Context context;
    List<CityEntity> list;
    /**
     * Screen width in pixels, read once in the constructor and used as the base for every size
     * ratio in getView.
     */
    int width;

    public Activity_CityListViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<CityEntity>();
        width = ScreenUtils.getScreenWidth(context);
    }

    public void setList(List<CityEntity> list) {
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
        // A recycled view with no ViewHolder tag is treated like a fresh one and re-inflated, so
        // the cast in the else branch only ever sees tagged views.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_citylistview, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.citylistview_item_rel);
            viewHolder.item_bottomline = (DotView) convertView.findViewById(R.id.citylistview_item_bottomline);
            viewHolder.item_tv = (TextView) convertView.findViewById(R.id.citylistview_item_tv);

            SizeView.LinViewSizeHeight(width, viewHolder.item_rel, 0.111111);
            // With a 1080-pixel width, (int)(1080 * 0.048611) gives 52 pixels of left and right
            // padding; the int casts truncate rather than round.
            viewHolder.item_rel.setPadding((int) (width * 0.048611), 0, (int) (width * 0.048611), 0);
            viewHolder.item_tv.setPadding((int) (width * 0.055556), 0, 0, 0);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(list!=null && list.size() !=0){
            viewHolder.item_tv.setText(TextUtil.modifyString(list.get(position).getName()));
            // The divider is hidden only under the last row. The VISIBLE branch is still needed
            // because a recycled view that last served as the final row would otherwise keep its
            // divider hidden.
            if(position == list.size()-1){
                viewHolder.item_bottomline.setVisibility(View.GONE);
            }else{
                viewHolder.item_bottomline.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout item_rel;
        DotView item_bottomline;
        TextView item_tv;
    }
}
