/*
 * Shows pictures in an APictureGalley with a row of dots under it, one dot per picture, the
 * selected one blue and the rest white. setList copies the given picture maps and hands them, with
 * num, to the strip's adapter, then setCircle rebuilds the dots from the same list. When the strip
 * selects a new item, the listener turns the old dot white and the new one blue and stores the new
 * index in current_circle. setCircle resets that index to 0 to match its blue first dot.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * 类简介：滚动broadcast图片控件
 * 该类主要实现图片广播以及圆点跟随制
 */
public class RollingAdvView extends RelativeLayout {
    private APictureGalley rollingadv_adv_gy;
    private Context             context;
    private RollingAdvView_Adapter rollingAdvView_Adapter;
    private List<HashMap<String, String>> li;
    private LinearLayout rollingadv_adv_lin;
    private int                 count;
    /**
     * Index of the dot currently drawn blue; setCircle and the selection listener keep it in step
     * with the strip.
     */
    private int current_circle;
    private ScheduledExecutorService   scheduledExecutorService;
    private OnADVListenerImpl impl;
    ScheduledFuture future1;
    int scrollX = 0;
    int scrollX2 = 0;

    public RollingAdvView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        li = new ArrayList<HashMap<String, String>>();
        init();
    }

    public RollingAdvView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        li = new ArrayList<HashMap<String, String>>();
        init();
    }

    public RollingAdvView(Context context) {
        super(context);
        this.context = context;
        li = new ArrayList<HashMap<String, String>>();
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout as children of this RelativeLayout, so
        // the findViewById calls below search inside it.
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.rollingadv, this);

        this.rollingadv_adv_gy = (APictureGalley) view
                .findViewById(R.id.rollingadv_adv_gy);
        this.rollingadv_adv_lin = (LinearLayout) view
                .findViewById(R.id.rollingadv_adv_lin);
        rollingAdvView_Adapter = new RollingAdvView_Adapter(context);
        this.rollingadv_adv_gy.setAdapter(rollingAdvView_Adapter);
        this.rollingadv_adv_gy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // The children of rollingadv_adv_lin are the dots setCircle added in list order,
                // so a position maps straight to a dot. If either the new position or the stored
                // index has no dot, as before setList has run, nothing is recolored and
                // current_circle keeps its value.
                ImageView img = (ImageView) rollingadv_adv_lin.getChildAt(position);
                ImageView cuimg = (ImageView) rollingadv_adv_lin.getChildAt(current_circle);
                if (img != null && cuimg != null) {
                    cuimg.setBackgroundResource(R.mipmap.circle_white);
                    img.setBackgroundResource(R.mipmap.circle_blue);
                    current_circle = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.rollingadv_adv_gy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
            }
        });
    }
    public void setOnADVListenerImpl(OnADVListenerImpl impl){
        this.impl = impl;
    }

    public interface OnADVListenerImpl{
        void setOnItemClick(int position);
    }



    /**
     * 设置滚动图片及圆点
     * @param list
     * @param num
     */
    public void setList(List<HashMap<String, String>> list, int num) {
        // li holds a copy of the caller's list, so clear empties only the copy and a caller may
        // refill and pass the same list again.
        li.clear();
        if (li.size() == 0) {
            // The new ArrayList copies the caller's elements, but the maps inside are the same
            // objects, not copies.
            li = new ArrayList<HashMap<String, String>>(list);
            if(li.size() != 0 || li != null){
                // Adapter and dots receive the same list, so the dot count equals the picture
                // count.
                rollingAdvView_Adapter.setList(li, num);
                setCircle(li);
            }
        }
    }
    /**
     * 滚动图片下方的圆点
     *
     */
    private void setCircle(List<HashMap<String, String>> list) {
        // Old dots are removed and the index reset so the dot row always matches the latest list,
        // with the blue dot at 0.
        rollingadv_adv_lin.removeAllViews();
        current_circle = 0;
        for (int i = 0; i < list.size(); i++) {
            final ImageView iv = new ImageView(context);
            if (i == 0) {
                iv.setBackgroundResource(R.mipmap.circle_blue);
            } else {
                iv.setBackgroundResource(R.mipmap.circle_white);
            }
            rollingadv_adv_lin.addView(iv);
            // A new ImageView has layout params only after addView, which gives it LinearLayout
            // params; reading them before adding would return null.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Each dot is a square of 0.0185 screen width, with half of 0.0280 width on each side
            // and the full 0.0280 below. On a 1080-pixel-wide screen, 1080 × 0.0185 = 19.98 cuts
            // to 19, and 1080 × 0.0280 = 30.24 gives 30, so 15 on each side and 30 below.
            lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.0185);
            lp.height = (int) (ScreenUtils.getScreenWidth(context) * 0.0185);
            lp.setMargins((int) (ScreenUtils.getScreenWidth(context) * 0.0280)/2, 0, (int) (ScreenUtils.getScreenWidth(context) * 0.0280)/2, (int) (ScreenUtils.getScreenWidth(context) * 0.0280));
            iv.setLayoutParams(lp);
        }
    }
}
