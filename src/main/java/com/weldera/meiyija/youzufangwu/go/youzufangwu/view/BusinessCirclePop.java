/*
 * Shows a content-sized popup with a single list of BusinessCircleEntity items and reports the
 * tapped row position through IBusinessCirclePop. setBusinessCircleData fills the list.
 * setOnIBusinessCirclePop must be called before a tap, because the handler calls the listener
 * directly. Unlike the two full-screen popups, this one has no background view with its own click
 * handler, and no count travels with the callback.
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Popup_BusinessCircleListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

import java.util.List;

/**
 * 租房主页--商圈选择弹框
 */
public class BusinessCirclePop extends PopupWindow {
    //定义变量
    private Context mContext;
    /**
     * Only width is used, to size the list panel; height is read but not applied.
     */
    private int width, height;
    View businesscircleView;
    LinearLayout pop_businesscircle_all, pop_businesscircle_lin;
    ListView pop_businesscircle_lv;
    Popup_BusinessCircleListViewAdapter mPopup_BusinessCircleListViewAdapter;
    IBusinessCirclePop mIBusinessCirclePop;

    /**
     * 构造函数
     */
    public BusinessCirclePop(Context context) {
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
        businesscircleView = inflater.inflate(R.layout.pop_businesscircle, null);
        pop_businesscircle_all = (LinearLayout) businesscircleView
                .findViewById(R.id.pop_businesscircle_all);
        pop_businesscircle_lin = (LinearLayout) businesscircleView
                .findViewById(R.id.pop_businesscircle_lin);
        // Both factors, 0.472222 and 0.375, are applied against the screen width, not the height.
        SizeView.LinViewSizeAll(width, pop_businesscircle_lin, 0.472222, 0.375);

        pop_businesscircle_lv = (ListView) businesscircleView.findViewById(R.id.pop_businesscircle_lv);
        mPopup_BusinessCircleListViewAdapter = new Popup_BusinessCircleListViewAdapter(mContext);
        pop_businesscircle_lv.setAdapter(mPopup_BusinessCircleListViewAdapter);

        // 设置弹出窗体的View
        this.setContentView(businesscircleView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);

        // Only the row position is reported, not the BusinessCircleEntity at that row.
        pop_businesscircle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIBusinessCirclePop.onClickBusinessCircleListView(position);
            }
        });
    }


    /**
     * 设置数据
     */
    public void setBusinessCircleData(List<BusinessCircleEntity> li) {
        // Replaces the list held by the adapter; this class keeps no selection state.
        mPopup_BusinessCircleListViewAdapter.setList(li);
    }


    /**
     * BusinessCircle接口
     */
    public interface IBusinessCirclePop {
        /**
         * 点击列表子项
         */
        void onClickBusinessCircleListView(int p);
    }

    /**
     * 调用设置接口
     */
    public void setOnIBusinessCirclePop(IBusinessCirclePop mIBusinessCirclePop) {
        this.mIBusinessCirclePop = mIBusinessCirclePop;
    }

}
