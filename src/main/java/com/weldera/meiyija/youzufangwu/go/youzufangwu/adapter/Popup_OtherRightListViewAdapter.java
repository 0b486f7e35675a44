/*
 * Supplies rows for a ListView in a popup, each row showing the parent name of one
 * MetroStationEntity. The screen width is read once, when the adapter is built, and every row size
 * and padding scales from it. Sizing, padding and hiding the top line happen only when a row is
 * first inflated. Recycled rows carry a ViewHolder in their tag and only get new text. setList
 * swaps in a new list and asks the view to redraw.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MetroStationEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.DotView;

import java.util.ArrayList;
import java.util.List;

public class Popup_OtherRightListViewAdapter extends BaseAdapter{
	Context context;
	List<MetroStationEntity> list;
	/**
	 * Screen width from ScreenUtils. The factors in getView are fractions of it.
	 */
	int width;
	
	public Popup_OtherRightListViewAdapter(Context context) {
		super();
		this.context = context;
		this.list = new ArrayList<MetroStationEntity>();
		width = ScreenUtils.getScreenWidth(context);
	}
	
	public void setList(List<MetroStationEntity> list){
		// Keeps the caller's list object itself rather than a copy, so it must not be null,
		// because getCount calls size on it.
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
		ViewHolder viewHolder = null;
		// A view without a ViewHolder tag is inflated anew instead of being cast.
		if (convertView == null||convertView.getTag()==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_otherrightlistview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.item_rel = (RelativeLayout) convertView.findViewById(R.id.otherrightlistview_item_rel);
			viewHolder.item_topline = (TextView) convertView.findViewById(R.id.otherrightlistview_item_topline);
			viewHolder.item_bottomline = (DotView) convertView.findViewById(R.id.otherrightlistview_item_bottomline);
			viewHolder.item_tv = (TextView) convertView.findViewById(R.id.otherrightlistview_item_tv);
			
			SizeView.LinViewSizeHeight(width, viewHolder.item_rel, 0.083333);
			
			// The int cast truncates these fractions. On a screen 1080 wide the row sides get 30
			// and the text gets 38.
			viewHolder.item_rel.setPadding((int)(width*0.027778),0, (int)(width*0.027778), 0);
			viewHolder.item_tv.setPadding((int)(width*0.03611111111),0, 0, 0);
			
			// INVISIBLE still keeps the line's space in the layout. It is set only at inflation,
			// so recycled rows stay hidden too.
			viewHolder.item_topline.setVisibility(View.INVISIBLE);
			//设置tag
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (list!=null&&list.size()!=0) {
			MetroStationEntity entity = list.get(position);
			viewHolder.item_tv.setText(entity.getParentName());
		}
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout item_rel;
		TextView item_topline;
		DotView item_bottomline;
		TextView item_tv;
	}

}
