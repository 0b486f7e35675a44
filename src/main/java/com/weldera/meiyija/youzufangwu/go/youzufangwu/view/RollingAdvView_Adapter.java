/*
 * Adapter that shows a list of string maps as rolling advert items, each an image loaded from the
 * "img" entry with an optional caption from "txt". setList swaps in the list and caption mode
 * together and triggers a redraw. getView inflates a row only when no tagged view can be reused,
 * and binds through a cached ViewHolder.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RollingAdvView_Adapter extends BaseAdapter {
	Context context;
	List<HashMap<String, String>> list;
	/**
	 * Caption mode, set only by setList; it starts at 0, so captions stay hidden until setList
	 * passes 1 or 2.
	 */
	int num;
	/**
	 * Screen width read once in the constructor; caption padding is derived from it.
	 */
	int width;

	public RollingAdvView_Adapter(Context context) {
		this.context = context;
		list = new ArrayList<HashMap<String, String>>();
		width = ScreenUtils.getScreenWidth(context);
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to it show up on the next
	 * redraw.
	 */
	public void setList(List<HashMap<String, String>> list, int num) {
		this.num = num;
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
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated.
		if (convertView != null && convertView.getTag() != null)
			viewHolder = (ViewHolder) convertView.getTag();
		else {
			convertView = LayoutInflater.from(context).inflate(R.layout.rollingadv_gallery_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.rollingadv_gallery_iv = (ImageView) convertView.findViewById(R.id.rollingadv_gallery_iv);
			viewHolder.rollingadv_gallery_tv = (TextView) convertView.findViewById(R.id.rollingadv_gallery_tv);
			// Padding is 2.8% of screen width on each side and 8% below; for a width of 1080 that
			// is 30, 30 and 86 pixels.
			viewHolder.rollingadv_gallery_tv.setPadding((int) (width * 0.028), 0, (int) (width * 0.028), (int) (width * 0.08));
			convertView.setTag(viewHolder);
		}
		try {
			if (null != list && list.size() != 0) {
				ImageLoader.getInstance().displayImage(TextUtil.modifyString(list.get(position).get("img")), viewHolder.rollingadv_gallery_iv);
				// num selects the caption style: 1 = left-aligned, 2 = centered, otherwise hidden
				if (num == 1) {
					viewHolder.rollingadv_gallery_tv.setVisibility(View.VISIBLE);
					viewHolder.rollingadv_gallery_tv.setGravity(Gravity.LEFT);
					viewHolder.rollingadv_gallery_tv.setText(TextUtil.modifyString(list.get(position).get("txt")));
				} else if (num == 2) {
					viewHolder.rollingadv_gallery_tv.setVisibility(View.VISIBLE);
					viewHolder.rollingadv_gallery_tv.setGravity(Gravity.CENTER_HORIZONTAL);
					viewHolder.rollingadv_gallery_tv.setText(TextUtil.modifyString(list.get(position).get("txt")));
				} else {
					viewHolder.rollingadv_gallery_tv.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// errors while binding an item are ignored
		}
		// The view is returned even if binding failed, so a recycled row can keep its previous
		// image and caption.
		return convertView;
	}

	/**
	 * Cached in the row's tag so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView rollingadv_gallery_iv;
		TextView rollingadv_gallery_tv;

	}
}
