/*
 * Feeds the building's pictures to an AdapterView, one image per row. setList replaces the list
 * and calls notifyDataSetChanged, so the view asks getCount and getView again. getView inflates a
 * row only when no tagged recycled row is offered, and keeps that row's ImageView in a ViewHolder
 * tag. It then hands the picture's estateUrl, run through TextUtil.modifyString, to the
 * ImageLoader singleton to show in that ImageView.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficePictureListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the building's photo gallery; each item shows one picture from its estateUrl.
 */
public class Activity_OfficeBuildpicGalleryAdapter extends BaseAdapter {

    Context context;
    List<OfficePictureListEntity> list;

    public Activity_OfficeBuildpicGalleryAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getCount is 0 and nothing is drawn until setList is
        // called.
        list = new ArrayList<OfficePictureListEntity>();
    }

    public void setList(List<OfficePictureListEntity> list) {
        // Keeps the caller's list object itself, not a copy, and getCount and getView read it from
        // then on.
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
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row without a ViewHolder tag is inflated afresh, because reading its tag
        // would give null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_officebuildgallery, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_iv = (ImageView) convertView.findViewById(R.id.item_officebuildpicgallery_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() != 0) {
            ImageLoader.getInstance().displayImage(TextUtil.modifyString(list.get(position).getEstateUrl()), viewHolder.item_iv);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView item_iv;
    }
}
