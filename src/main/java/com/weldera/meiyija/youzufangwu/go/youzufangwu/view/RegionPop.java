/*
 * Shows a small wrap-content popup holding one list of districts, sized from the screen width.
 * setRegionData hands the districts to Popup_RegionListViewAdapter. A tap on a row reports only
 * its position to the IRegionPop set through setOnIRegionPop. That listener must be set before any
 * tap, because the handler calls it directly.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_RegionListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

import java.util.List;

public class RegionPop extends PopupWindow {
    private Context mContext;
    private int width;
    private int height;
    View regionView;
    LinearLayout pop_region_all;
    LinearLayout pop_region_lin;
    ListView pop_region_lv;
    Popup_RegionListViewAdapter mPopup_RegionListViewAdapter;

    public RegionPop(Context mContext){
        this.mContext = mContext;
        width = ScreenUtils.getScreenWidth(mContext);
        height = ScreenUtils.getScreenHeight(mContext);
        init();
    }

    private void init(){
        regionView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_region, null);
        pop_region_all = (LinearLayout) regionView.findViewById(R.id.pop_region_all);
        pop_region_lin = (LinearLayout) regionView.findViewById(R.id.pop_region_lin);
        // Both factors apply to screen width: 0.472222 and 0.375 of it, about 510 and 405 pixels
        // on a 1080-pixel-wide screen.
        SizeView.LinViewSizeAll(width, pop_region_lin, 0.472222, 0.375);
        pop_region_lv = (ListView) regionView.findViewById(R.id.pop_region_lv);
        mPopup_RegionListViewAdapter = new Popup_RegionListViewAdapter(mContext);
        pop_region_lv.setAdapter(mPopup_RegionListViewAdapter);

        setContentView(regionView);
        // Unlike the full-screen popups, this one wraps its content, so its size comes from the
        // list block scaled above; focus stays off so key events go to the window below.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);

        pop_region_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIRegionPop.onClickRegionPopListView(position);
            }
        });
    }

    /**
     * Passes the list to the adapter as given; positions later reported to
     * onClickRegionPopListView index this list.
     */
    public void setRegionData(List<DistrictEntity> li){
        mPopup_RegionListViewAdapter.setList(li);
    }

    public interface IRegionPop{
        void onClickRegionPopListView(int position);
    }

    IRegionPop mIRegionPop;

    public void setOnIRegionPop(IRegionPop mIRegionPop){
        this.mIRegionPop = mIRegionPop;
    }

}
