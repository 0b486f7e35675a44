/*
 * Builds a header view with a title bar holding a city label and a search box, above a row of four
 * tabs: region, area, price and other. All three constructors read the screen size and then call
 * init. init inflates the layout into this view, sizes its parts as fractions of the screen width
 * or height, and registers this view as the click handler for the city block and the four tabs.
 * Taps and search submissions go to one IFindHouseHead listener set with setOnIFindHouseHead, and
 * setActivity must also be called before the search box reports anything. setViewColor lets the
 * caller highlight one tab at a time.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;

/**
 * Acts as its own OnClickListener so that a single onClick can route the five clickable views by
 * id.
 */
public class FindHouseHeadView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    LinearLayout findhousehead_city_lin, findhousehead_region_rel, findhousehead_area_rel,
            findhousehead_price_rel, findhousehead_other_rel, findhousehead_navigation_lin;
    RelativeLayout findhousehead_title_rel, findhousehead_searchbox_rel;
    TextView findhousehead_city_tv, findhousehead_region_tv, findhousehead_area_tv,
            findhousehead_price_tv, findhousehead_other_tv, findhousehead_line1, findhousehead_line2,
            findhousehead_line3;
    ImageView findhousehead_city_iv, findhousehead_search_iv, findhousehead_region_iv,
            findhousehead_area_iv, findhousehead_price_iv, findhousehead_other_iv;
    EditText findhousehead_search_et;

    /**
     * Both values are read before init, because every sizing call in init depends on them.
     */
    int width, height;

    /**
     * Each constructor sets mContext and the screen size before init, since init reads all three.
     */
    public FindHouseHeadView(Context context) {
        super(context);
        mContext = context;
        width = ScreenUtils.getScreenWidth(context);
        height = ScreenUtils.getScreenHeight(context);
        init();
    }

    public FindHouseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        width = ScreenUtils.getScreenWidth(context);
        height = ScreenUtils.getScreenHeight(context);
        init();
    }

    public FindHouseHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        width = ScreenUtils.getScreenWidth(context);
        height = ScreenUtils.getScreenHeight(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this LinearLayout, so
        // viewheadone is this view and the lookups below search its children.
        View viewheadone = inflater.inflate(R.layout.view_findhousehead, this);
        findhousehead_title_rel = (RelativeLayout) viewheadone.findViewById(R.id.findhousehead_title_rel);
        findhousehead_city_lin = (LinearLayout) viewheadone.findViewById(R.id.findhousehead_city_lin);
        findhousehead_city_tv = (TextView) viewheadone.findViewById(R.id.findhousehead_city_tv);
        findhousehead_city_iv = (ImageView) viewheadone.findViewById(R.id.findhousehead_city_iv);
        findhousehead_searchbox_rel = (RelativeLayout) viewheadone.findViewById(R.id.findhousehead_searchbox_rel);
        findhousehead_search_iv = (ImageView) viewheadone.findViewById(R.id.findhousehead_search_iv);
        findhousehead_search_et = (EditText) viewheadone.findViewById(R.id.findhousehead_search_et);
        findhousehead_navigation_lin = (LinearLayout) viewheadone.findViewById(R.id.findhousehead_navigation_lin);
        findhousehead_region_rel = (LinearLayout) viewheadone.findViewById(R.id.findhousehead_region_rel);
        findhousehead_region_tv = (TextView) viewheadone.findViewById(R.id.findhousehead_region_tv);
        findhousehead_region_iv = (ImageView) viewheadone.findViewById(R.id.findhousehead_region_iv);
        findhousehead_area_rel = (LinearLayout) viewheadone.findViewById(R.id.findhousehead_area_rel);
        findhousehead_area_tv = (TextView) viewheadone.findViewById(R.id.findhousehead_area_tv);
        findhousehead_area_iv = (ImageView) viewheadone.findViewById(R.id.findhousehead_area_iv);
        findhousehead_price_rel = (LinearLayout) viewheadone.findViewById(R.id.findhousehead_price_rel);
        findhousehead_price_tv = (TextView) viewheadone.findViewById(R.id.findhousehead_price_tv);
        findhousehead_price_iv = (ImageView) viewheadone.findViewById(R.id.findhousehead_price_iv);
        findhousehead_other_rel = (LinearLayout) viewheadone.findViewById(R.id.findhousehead_other_rel);
        findhousehead_other_tv = (TextView) viewheadone.findViewById(R.id.findhousehead_other_tv);
        findhousehead_other_iv = (ImageView) viewheadone.findViewById(R.id.findhousehead_other_iv);
        findhousehead_line1 = (TextView) viewheadone.findViewById(R.id.findhousehead_line1);
        findhousehead_line2 = (TextView) viewheadone.findViewById(R.id.findhousehead_line2);
        findhousehead_line3 = (TextView) viewheadone.findViewById(R.id.findhousehead_line3);

        // 设置size
        // 设置顶部大小
        SizeView.LinViewSizeHeight(height, findhousehead_title_rel, 0.075);
        // Horizontal padding is a fraction of the screen width, cast down to int. On a 1080-wide
        // screen, 1080 * 0.041667 gives 45 on the left, and 1080 * 0.083333 = 89.99964 truncates
        // to 89 on the right.
        findhousehead_title_rel.setPadding((int) (width * 0.041667), 0, (int) (width * 0.083333), 0);
        // Icon sizes and margins scale with width, while the bar heights scale with height.
        SizeView.LinViewSizeAllMargin(width, findhousehead_city_iv, 0.0277778, 0.013889, 0.013889, 0, 0.013889, 0);
        SizeView.RelViewSizeHeight(height, findhousehead_searchbox_rel, 0.046875);
        SizeView.LinViewSizeAllMargin(width, findhousehead_search_iv, 0.041667, 0.041667, 0, 0, 0.041667, 0);
        // 设置区域大小
        SizeView.LinViewSizeHeight(height, findhousehead_navigation_lin, 0.0625);
        // The tab icons use the city icon's factors, except the fifth factor, which is 0 here.
        SizeView.LinViewSizeAllMargin(width, findhousehead_region_iv, 0.0277778, 0.013889, 0.013889, 0, 0, 0);
        SizeView.LinViewSizeAllMargin(width, findhousehead_area_iv, 0.0277778, 0.013889, 0.013889, 0, 0, 0);
        SizeView.LinViewSizeAllMargin(width, findhousehead_price_iv, 0.0277778, 0.013889, 0.013889, 0, 0, 0);
        SizeView.LinViewSizeAllMargin(width, findhousehead_other_iv, 0.0277778, 0.013889, 0.013889, 0, 0, 0);

        // The three divider views are sized from the width, not the height, with the factor
        // 0.055556.
        SizeView.LinViewSizeHeight(width, findhousehead_line1, 0.055556);
        SizeView.LinViewSizeHeight(width, findhousehead_line2, 0.055556);
        SizeView.LinViewSizeHeight(width, findhousehead_line3, 0.055556);
        // 设置监听
        findhousehead_city_lin.setOnClickListener(this);
        // Only the city block and these four tabs route to onClick; the search box is wired
        // separately in setActivity.
        findhousehead_region_rel.setOnClickListener(this);
        findhousehead_area_rel.setOnClickListener(this);
        findhousehead_price_rel.setOnClickListener(this);
        findhousehead_other_rel.setOnClickListener(this);
    }

    public void setCity(String cityname) {
        // Writes the name to the error log under the tag "str" on each call before showing it.
        Log.e("str", "mMainActivity.mLocationCity2=" + cityname);
        findhousehead_city_tv.setText(cityname);
    }

    /**
     * Searching reports nothing until this is called, because only here does the search box get
     * its editor listener. The activity supplies the focused view whose window token is used to
     * hide the keyboard.
     */
    public void setActivity(Activity mActivity) {
        findhousehead_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions lets
                // the EditText apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the activity's currently
                    // focused view, before the listener is called.
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The text is passed as typed, with no trimming or empty check.
                    iFindHouseHead.onFindHouseHeadSearch(findhousehead_search_et.getText().toString());
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case forwards to one listener method; iFindHouseHead must be set by then, because
        // it is called without a check.
        switch (v.getId()) {
            case R.id.findhousehead_city_lin:
                iFindHouseHead.onFindHouseHeadCity();
                break;
            case R.id.findhousehead_region_rel:
                iFindHouseHead.onFindHouseHeadRegion();
                break;
            case R.id.findhousehead_area_rel:
                iFindHouseHead.onFindHouseHeadArea();
                break;
            case R.id.findhousehead_price_rel:
                iFindHouseHead.onFindHouseHeadPrice();
                break;
            case R.id.findhousehead_other_rel:
                iFindHouseHead.onFindHouseHeadOther();
                break;
        }
    }

    /**
     * Puts all four tabs back to the unselected text colour and icon; the city label and the
     * search box are left as they are.
     */
    public void setAllViewColor() {
        findhousehead_region_tv.setTextColor(mContext.getResources().getColor(R.color.title_color));
        findhousehead_area_tv.setTextColor(mContext.getResources().getColor(R.color.title_color));
        findhousehead_price_tv.setTextColor(mContext.getResources().getColor(R.color.title_color));
        findhousehead_other_tv.setTextColor(mContext.getResources().getColor(R.color.title_color));
        findhousehead_region_iv.setImageResource(R.mipmap.main_tab_unclick);
        findhousehead_area_iv.setImageResource(R.mipmap.main_tab_unclick);
        findhousehead_price_iv.setImageResource(R.mipmap.main_tab_unclick);
        findhousehead_other_iv.setImageResource(R.mipmap.main_tab_unclick);
    }

    public void setViewColor(int count) {
        // Resets all tabs first, so at most one tab is highlighted after the switch.
        setAllViewColor();
        // Values 1 to 4 pick region, area, price and other. For example, 3 turns the price text to
        // top_color and its icon to main_tab_click, while 0 or any other value leaves every tab
        // unselected.
        switch (count) {
            case 1:
                findhousehead_region_tv.setTextColor(mContext.getResources().getColor(R.color.top_color));
                findhousehead_region_iv.setImageResource(R.mipmap.main_tab_click);
                break;
            case 2:
                findhousehead_area_tv.setTextColor(mContext.getResources().getColor(R.color.top_color));
                findhousehead_area_iv.setImageResource(R.mipmap.main_tab_click);
                break;
            case 3:
                findhousehead_price_tv.setTextColor(mContext.getResources().getColor(R.color.top_color));
                findhousehead_price_iv.setImageResource(R.mipmap.main_tab_click);
                break;
            case 4:
                findhousehead_other_tv.setTextColor(mContext.getResources().getColor(R.color.top_color));
                findhousehead_other_iv.setImageResource(R.mipmap.main_tab_click);
                break;
        }
    }

    /**
     * 接口回调
     */
    IFindHouseHead iFindHouseHead;

    /**
     * Callbacks for the header: a city tap, a search submission with the typed text, and one
     * callback per tab.
     */
    public interface IFindHouseHead {
        void onFindHouseHeadCity();

        void onFindHouseHeadSearch(String str);

        void onFindHouseHeadRegion();

        void onFindHouseHeadArea();

        void onFindHouseHeadPrice();

        void onFindHouseHeadOther();
    }

    public void setOnIFindHouseHead(IFindHouseHead iFindHouseHead) {
        // Replaces any earlier listener, since only one is held.
        this.iFindHouseHead = iFindHouseHead;
    }
}
