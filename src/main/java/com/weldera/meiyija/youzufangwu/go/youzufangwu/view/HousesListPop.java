/*
 * Shows a full-screen popup listing the houses of one office entry. It has a header with the
 * entry's name and its parent and region names, and a list fed by a
 * Popup_HousesListListViewAdapter. The constructor reads the screen size once, and init inflates
 * the layout, scales its views from that size and wires the clicks. setHouseData fills the header
 * and replaces the list contents; setHouseCollection and setHouseUnCollection then flip one row's
 * collect flag. Every click is forwarded to the IHousesListPop set with setIHousesListPop,
 * including the collection and appointment taps the adapter reports back through this class, so
 * that listener must be set before the popup takes taps.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_HousesListListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapHouseListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapOfficeEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HousesListPop extends PopupWindow implements Popup_HousesListListViewAdapter.IHousesListPopAdapter{
    private Context mContext;
    /**
     * Screen width and height in pixels, read once at construction; the layout sizes set in init
     * are fractions of these and are not recomputed later.
     */
    private int width;
    private int height;
    View houseslistPopView;
    RelativeLayout pop_houseslist_all;
    LinearLayout pop_houseslist_lin;
    RelativeLayout pop_houseslist_top_rel;
    LinearLayout pop_houseslist_right_lin;
    ImageView pop_houseslist_right_iv;
    TextView pop_houseslist_right_tv;
    TextView pop_houseslist_right_line;
    LinearLayout pop_houseslist_left_lin;
    TextView pop_houseslist_left_name;
    ImageView pop_houseslist_left_iv;
    TextView pop_houseslist_left_tv;
    ListView pop_houseslist_lv;
    Popup_HousesListListViewAdapter mPopup_HousesListListViewAdapter;
    /**
     * House rows last given to the adapter; the collection setters look rows up here by the same
     * position the list view and adapter report.
     */
    List<MapHouseListEntity> li;

    public HousesListPop(Context mContext){
        this.mContext = mContext;
        width = ScreenUtils.getScreenWidth(mContext);
        height = ScreenUtils.getScreenHeight(mContext);
        init();
    }

    private void init(){
        houseslistPopView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_houseslist, null);
        pop_houseslist_all = (RelativeLayout) houseslistPopView.findViewById(R.id.pop_houseslist_all);
        pop_houseslist_lin = (LinearLayout) houseslistPopView.findViewById(R.id.pop_houseslist_lin);
        pop_houseslist_top_rel = (RelativeLayout) houseslistPopView.findViewById(R.id.pop_houseslist_top_rel);
        pop_houseslist_right_lin = (LinearLayout) houseslistPopView.findViewById(R.id.pop_houseslist_right_lin);
        pop_houseslist_right_iv = (ImageView) houseslistPopView.findViewById(R.id.pop_houseslist_right_iv);
        pop_houseslist_right_tv = (TextView) houseslistPopView.findViewById(R.id.pop_houseslist_right_tv);
        pop_houseslist_right_line = (TextView) houseslistPopView.findViewById(R.id.pop_houseslist_right_line);
        pop_houseslist_left_lin = (LinearLayout) houseslistPopView.findViewById(R.id.pop_houseslist_left_lin);
        pop_houseslist_left_name = (TextView) houseslistPopView.findViewById(R.id.pop_houseslist_left_name);
        pop_houseslist_left_iv = (ImageView) houseslistPopView.findViewById(R.id.pop_houseslist_left_iv);
        pop_houseslist_left_tv = (TextView) houseslistPopView.findViewById(R.id.pop_houseslist_left_tv);
        pop_houseslist_lv = (ListView) houseslistPopView.findViewById(R.id.pop_houseslist_lv);

        li = new ArrayList<MapHouseListEntity>();

        // The list block is scaled from screen height with factor 0.46875, while the header, icons
        // and paddings below are scaled from screen width.
        SizeView.RelViewSizeHeightMargin(height, pop_houseslist_lin, 0.46875, 0, 0, 0, 0.075);
        SizeView.LinViewSizeHeight(width, pop_houseslist_top_rel, 0.194444);
        // Paddings are cut to whole pixels: on a 1080-pixel-wide screen 1080 × 0.055556 = 60.0005
        // gives 60, and the 0.027778 factor used below gives 30.
        pop_houseslist_right_lin.setPadding((int)(width * 0.055556), 0, (int)(width * 0.055556), 0);
        SizeView.LinViewSizeAllMargin(width, pop_houseslist_right_iv, 0.055556, 0.055556, 0, 0, 0, 0.027778);
        SizeView.RelViewSizeHeight(width, pop_houseslist_right_line, 0.111111);
        pop_houseslist_left_lin.setPadding((int)(width * 0.027778), 0, (int)(width * 0.027778), 0);
        SizeView.LinViewSizeAllMargin(width, pop_houseslist_left_iv, 0.055556, 0.055556, 0.013889, 0, 0, 0);
        SizeView.LinMargin(width, pop_houseslist_left_tv, 0, 0.027778, 0, 0);
        // Uneven side padding: 45 pixels on the left and 30 on the right for a 1080-pixel-wide
        // screen.
        pop_houseslist_lv.setPadding((int)(width * 0.0416667), 0, (int)(width * 0.027778), 0);

        mPopup_HousesListListViewAdapter = new Popup_HousesListListViewAdapter(mContext);
        pop_houseslist_lv.setAdapter(mPopup_HousesListListViewAdapter);
        // Registers this popup as the adapter's callback, so taps on a row's collection or
        // appointment controls arrive in onClickCollection and onClickAppointment below.
        mPopup_HousesListListViewAdapter.setIHousesListPopAdapter(this);

        // The handlers below call mIHousesListPop with no null check, so a click before
        // setIHousesListPop throws a NullPointerException.
        pop_houseslist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIHousesListPop.onItemClick(position);
            }
        });

        pop_houseslist_left_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIHousesListPop.onHouseListTitleClick();
            }
        });

        // Taps on pop_houseslist_all that no inner clickable view consumes arrive here and are
        // reported as a background click.
        pop_houseslist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIHousesListPop.onHouseListBgClick();
            }
        });
        setContentView(houseslistPopView);
        // Filling the parent in both directions with focus off lets the popup cover the screen
        // while key events such as Back stay with the window underneath.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
    }

    /**
     * A null entry leaves the header and list as they were. Otherwise the header reads the name,
     * then parent-region, each passed through TextUtil.modifyString. The house list is replaced
     * wholesale rather than merged, so rows from an earlier entry never linger.
     */
    public void setHouseData(MapOfficeEntity me){
        if (me != null){
            pop_houseslist_left_name.setText(TextUtil.modifyString(me.getName()));
            pop_houseslist_left_tv.setText(TextUtil.modifyString(me.getParentName()) + "-"
                                                + TextUtil.modifyString(me.getRegionName()));
            li.clear();
            li.addAll(me.getHouseList());
            mPopup_HousesListListViewAdapter.setList(li);
        }
    }

    /**
     * Marks the row at position as collected (flag 1) and redraws. The size check only guards an
     * empty list; on a non-empty list a position outside 0..size-1 still makes get throw
     * IndexOutOfBoundsException.
     */
    public void setHouseCollection(int position){
        if (li.size() != 0){
            li.get(position).setIsCollect(1);
            mPopup_HousesListListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of setHouseCollection that writes 0; the same position range applies.
     */
    public void setHouseUnCollection(int position){
        if (li.size() != 0){
            li.get(position).setIsCollect(0);
            mPopup_HousesListListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter callback passed straight through; the position is the row index in li.
     */
    @Override
    public void onClickCollection(int position) {
        mIHousesListPop.onClickCollection(position);
    }

    @Override
    public void onClickAppointment(int position) {
        mIHousesListPop.onClickAppointment(position);
    }

    /**
     * Callback contract for the host; every position in it indexes the rows set by setHouseData.
     */
    public interface IHousesListPop{
        void onItemClick(int position);
        void onHouseListTitleClick();
        void onHouseListBgClick();
        void onClickCollection(int position);
        void onClickAppointment(int position);
    }

    IHousesListPop mIHousesListPop;

    public void setIHousesListPop(IHousesListPop mIHousesListPop) {
        this.mIHousesListPop = mIHousesListPop;
    }
}
