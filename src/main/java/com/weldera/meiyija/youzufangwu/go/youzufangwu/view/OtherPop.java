/*
 * Shows a full-screen popup with up to three side-by-side lists, each filled separately. The left
 * list takes DistrictEntity items, the middle one plain strings and the right one
 * MetroStationEntity items. Each tap on the left list keeps a single selection by setting the
 * isclick flag on exactly one of its entities. The count stored by setRightAdapterData goes to the
 * IOtherPop callback with the row position on every left, middle or right item click. showhiddle
 * decides whether the middle column takes space. setLeftAdapterData must run before the left list
 * is tapped, and setOnIOtherPop before any tap.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_OtherLeftListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_OtherMiddleListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_OtherRightListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MetroStationEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

import java.util.List;

public class OtherPop extends PopupWindow {
    private Context mContext;
    private int width;
    private int height;
    View otherPopView;
    LinearLayout pop_other_all;
    LinearLayout pop_other_lin;
    ListView pop_other_left_lv;
    Popup_OtherLeftListViewAdapter mPopup_OtherLeftListViewAdapter;
    ListView pop_other_middle_lv;
    Popup_OtherMiddleListViewAdapter mPopup_OtherMiddleListViewAdapter;
    ListView pop_other_right_lv;
    Popup_OtherRightListViewAdapter mPopup_OtherRightListViewAdapter;
    /**
     * The same list object passed to setLeftAdapterData, not a copy, so the isclick flags written
     * here also change the caller's entities.
     */
    List<DistrictEntity> lde;

    public OtherPop(Context mContext){
        this.mContext = mContext;
        width = ScreenUtils.getScreenWidth(mContext);
        height = ScreenUtils.getScreenHeight(mContext);
        init();
    }

    private void init(){
        otherPopView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_other, null);
        pop_other_all = (LinearLayout) otherPopView.findViewById(R.id.pop_other_all);
        pop_other_lin = (LinearLayout) otherPopView.findViewById(R.id.pop_other_lin);
        // The list block goes to LinViewSizeHeight with screen width and factor 0.5, so its size
        // follows the width rather than the height.
        SizeView.LinViewSizeHeight(width, pop_other_lin, 0.5);

        pop_other_left_lv = (ListView) otherPopView.findViewById(R.id.pop_other_left_lv);
        mPopup_OtherLeftListViewAdapter = new Popup_OtherLeftListViewAdapter(mContext);
        pop_other_left_lv.setAdapter(mPopup_OtherLeftListViewAdapter);

        pop_other_middle_lv = (ListView) otherPopView.findViewById(R.id.pop_other_middle_lv);
        mPopup_OtherMiddleListViewAdapter = new Popup_OtherMiddleListViewAdapter(mContext);
        pop_other_middle_lv.setAdapter(mPopup_OtherMiddleListViewAdapter);

        pop_other_right_lv = (ListView) otherPopView.findViewById(R.id.pop_other_right_lv);
        mPopup_OtherRightListViewAdapter = new Popup_OtherRightListViewAdapter(mContext);
        pop_other_right_lv.setAdapter(mPopup_OtherRightListViewAdapter);

        setContentView(otherPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);

        pop_other_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOtherPop.onOtherClickBg();
            }
        });

        pop_other_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared first and then the tapped one is set, so
                // after any tap exactly one district is marked; tapping row 2 after row 0 leaves
                // only row 2 true.
                for (int i = 0; i < lde.size(); i++){
                    lde.get(i).setIsclick(false);
                }
                lde.get(position).setIsclick(true);
                mPopup_OtherLeftListViewAdapter.notifyDataSetChanged();
                // count is whatever setRightAdapterData last stored, or 0 if it has never been
                // called.
                mIOtherPop.onOtherClickLeftListView(position, count);
            }
        });

        pop_other_right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIOtherPop.onOtherClickRightListView(position, count);
            }
        });

        pop_other_middle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIOtherPop.onOtherClickMiddleListView(position, count);
            }
        });
    }

    /**
     * Written only by setRightAdapterData and sent back unchanged with the item clicks of all
     * three lists; an int field starts at 0.
     */
    int count;
    /**
     * Resets every district's isclick flag to false before handing the list to the adapter, so a
     * newly shown list starts with no row marked.
     */
    public void setLeftAdapterData(List<DistrictEntity> ld){
        lde = ld;
        for (int i = 0; i < lde.size(); i++){
            lde.get(i).setIsclick(false);
        }
        mPopup_OtherLeftListViewAdapter.setList(ld);
    }
    /**
     * Stores count before giving the stations to the right adapter; count is not checked against
     * the list size.
     */
    public void setRightAdapterData(int count,List<MetroStationEntity> lb){
        this.count = count;
        mPopup_OtherRightListViewAdapter.setList(lb);
    }
    public void setMiddleAdapterData(List<String> lb){
        mPopup_OtherMiddleListViewAdapter.setList(lb);
    }
    /**
     * The right list is always made visible. The middle list is shown only when showMiddle is
     * true. GONE also frees its space in the layout.
     */
    public void showhiddle(boolean showMiddle){
        pop_other_right_lv.setVisibility(View.VISIBLE);
        if (showMiddle){
            pop_other_middle_lv.setVisibility(View.VISIBLE);
        }else{
            pop_other_middle_lv.setVisibility(View.GONE);
        }
    }

    public interface IOtherPop{
        void onOtherClickBg();
        void onOtherClickLeftListView(int position, int count);
        void onOtherClickRightListView(int position, int count);
        void onOtherClickMiddleListView(int position, int count);
    }

    IOtherPop mIOtherPop;

    /**
     * The click handlers call this listener without a null check, so it has to be set before the
     * popup takes taps.
     */
    public void setOnIOtherPop(IOtherPop mIOtherPop) {
        this.mIOtherPop = mIOtherPop;
    }
}
