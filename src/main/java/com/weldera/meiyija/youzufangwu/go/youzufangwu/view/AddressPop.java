/*
 * Shows a full-screen popup with two lists side by side, a left list of DistrictEntity items and a
 * right list of BusinessCircleEntity items, and reports taps back through IAddressPop. The caller
 * fills the left list with setLeftAdapterData and the right list with setRightAdapterData. A
 * listener must be registered with setOnIAddressPop before the user can tap, because every handler
 * calls it directly. Both data setters write the same count field, so whichever ran last decides
 * the count passed to the click callbacks. A left tap also marks the chosen district as selected
 * and redraws the left list before reporting.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_AddressLeftListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_AddressRightListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

import java.util.List;

/**
 * 租房主页--区域商圈弹框
 */
public class AddressPop extends PopupWindow {
    //定义变量
    private Context mContext;
    /**
     * Screen size is read once at construction; only width feeds the layout sizing below.
     */
    private int width, height;
    View addressPopView;
    LinearLayout pop_address_all, pop_address_lin;
    ListView pop_address_left_lv, pop_address_right_lv;
    Popup_AddressLeftListViewAdapter mPopup_AddressLeftListViewAdapter;
    Popup_AddressRightListViewAdapter mPopup_AddressRightListViewAdapter;

    /**
     * Shared by both lists: each data setter overwrites it, and it is passed back unchanged in the
     * left and right click callbacks.
     */
    int count;
    IAddressPop mIAddressPop;
    /**
     * The same list reference given to the left adapter, kept so a tap can update its isclick
     * flags; it is null until setLeftAdapterData runs.
     */
    List<DistrictEntity> ld;

    /**
     * 构造函数
     */
    public AddressPop(Context context) {
        mContext = context;
        width = ScreenUtils.getScreenWidth(context);
        height = ScreenUtils.getScreenHeight(context);
        init();
    }

    /**
     * 初始化UI
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addressPopView = inflater.inflate(R.layout.pop_address, null);
        pop_address_all = (LinearLayout) addressPopView
                .findViewById(R.id.pop_address_all);
        pop_address_lin = (LinearLayout) addressPopView
                .findViewById(R.id.pop_address_lin);
        // The sizing helper receives the screen width rather than the height, with the factor 0.5.
        SizeView.LinViewSizeHeight(width, pop_address_lin, 0.5);

        pop_address_left_lv = (ListView) addressPopView.findViewById(R.id.pop_address_left_lv);
        mPopup_AddressLeftListViewAdapter = new Popup_AddressLeftListViewAdapter(mContext);
        pop_address_left_lv.setAdapter(mPopup_AddressLeftListViewAdapter);

        pop_address_right_lv = (ListView) addressPopView.findViewById(R.id.pop_address_right_lv);
        mPopup_AddressRightListViewAdapter = new Popup_AddressRightListViewAdapter(mContext);
        pop_address_right_lv.setAdapter(mPopup_AddressRightListViewAdapter);

        // 设置弹出窗体的View
        this.setContentView(addressPopView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);

        // Because the window fills the screen, taps on pop_address_all outside the lists reach
        // onClickBg; the popup does not dismiss itself here.
        pop_address_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIAddressPop.onClickBg();
            }
        });

        pop_address_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first so only one district stays selected; for example,
                // with three districts and a tap on position 1, the flags become false, true,
                // false.
                for (int i = 0; i < ld.size(); i++) {
                    ld.get(i).setIsclick(false);
                }
                ld.get(position).setIsclick(true);
                // Redraws the left list so it shows the new selection before the listener runs.
                mPopup_AddressLeftListViewAdapter.notifyDataSetChanged();
                mIAddressPop.onClickLeftListView(position,count);
            }
        });


        pop_address_right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position and the stored count are reported; this class keeps no
                // selection state for the right list.
                mIAddressPop.onClickRightListView(position,count);
            }
        });
    }


    /**
     * 设置左边数据
     */
    public void setLeftAdapterData(int count,List<DistrictEntity> ld) {
        // The list is stored before it is handed to the adapter, so left-tap positions index the
        // same entries.
        this.ld = ld;
        this.count=count;
        mPopup_AddressLeftListViewAdapter.setList(ld);
    }

    /**
     * 设置右边数据
     */
    public void setRightAdapterData(int count,List<BusinessCircleEntity> lb) {
        // Replaces count even if setLeftAdapterData set it, and leaves ld untouched.
        this.count=count;
        mPopup_AddressRightListViewAdapter.setList(lb);
    }

    /**
     * 定义接口设置数据
     */
    public interface IAddressPop {
        /**
         * 点击空白区域关闭弹框
         */
        void onClickBg();

        /**
         * 左边列表点击
         */
        void onClickLeftListView(int p,int count);

        /**
         * 右边列表点击
         */
        void onClickRightListView(int p,int count);
    }

    /**
     * 调用设置接口
     */
    public void setOnIAddressPop(IAddressPop mIAddressPop) {
        this.mIAddressPop = mIAddressPop;
    }

}
