/*
 * Shows a full-screen popup holding one list of strings and reports either a background tap or a
 * list tap through IAreaPricePop. setData stores a count and forwards it with the strings to the
 * adapter. Each item tap then returns that stored count together with the row position.
 * setOnIAreaPricePop must be called before any tap, because the handlers call the listener without
 * a check.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_AreaPriceListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

import java.util.List;

/**
 * 租房主页--面积价格弹框
 */
public class AreaPricePop extends PopupWindow {
    //定义变量
    private Context mContext;
    private int width, height;
    View areaPriceView;
    LinearLayout pop_areaprice_all, pop_areaprice_lin;
    ListView pop_areaprice_lv;
    Popup_AreaPriceListViewAdapter mPopup_AreaPriceListViewAdapter;
    IAreaPricePop mIAreaPricePop;
    /**
     * Set only by setData and passed back unchanged with every item tap.
     */
    int count;

    /**
     * 构造函数
     */
    public AreaPricePop(Context context) {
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
        areaPriceView = inflater.inflate(R.layout.pop_areaprice, null);
        pop_areaprice_all = (LinearLayout) areaPriceView
                .findViewById(R.id.pop_areaprice_all);
        pop_areaprice_lin = (LinearLayout) areaPriceView
                .findViewById(R.id.pop_areaprice_lin);
        // The panel is sized from the screen width with the factor 0.5, the same as in the address
        // popup.
        SizeView.LinViewSizeHeight(width, pop_areaprice_lin, 0.5);

        pop_areaprice_lv = (ListView) areaPriceView.findViewById(R.id.pop_areaprice_lv);
        mPopup_AreaPriceListViewAdapter = new Popup_AreaPriceListViewAdapter(mContext);
        pop_areaprice_lv.setAdapter(mPopup_AreaPriceListViewAdapter);

        // 设置弹出窗体的View
        this.setContentView(areaPriceView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);

        // Taps on pop_areaprice_all outside the list reach onClickAreaPricePopBg; the popup does
        // not dismiss itself here.
        pop_areaprice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIAreaPricePop.onClickAreaPricePopBg();
            }
        });

        pop_areaprice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count comes first and the position second, the reverse of the argument order
                // in the address popup's callbacks.
                mIAreaPricePop.onClickAreaPricePopListView(count,position);
            }
        });
    }


    /**
     * 设置数据
     */
    public void setData(int c, List<String> li) {
        count=c;
        // The adapter receives c along with the strings, and the same value is kept here for the
        // click callback.
        mPopup_AreaPriceListViewAdapter.setList(c,li);
    }

    /**
     * AreaPrice接口
     */
    public interface IAreaPricePop {
        /**
         * 点击空白区域关闭弹框
         */
        void onClickAreaPricePopBg();

        /**
         * 点击列表子项
         */
        void onClickAreaPricePopListView(int count,int p);
    }

    /**
     * 调用设置接口
     */
    public void setOnIAreaPricePop(IAreaPricePop mIAreaPricePop) {
        this.mIAreaPricePop = mIAreaPricePop;
    }

}
