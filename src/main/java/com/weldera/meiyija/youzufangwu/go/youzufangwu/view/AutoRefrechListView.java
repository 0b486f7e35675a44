/*
 * Adds a pull-to-refresh header and an auto-load footer to a ListView, coordinated by the state
 * field and the isLoading and canLoad flags. onTouchEvent drags the header by changing its top
 * padding and walks state through DONE, PULL, RELEASE and REFRESHING; onScrollStateChanged starts
 * a page load when scrolling stops with the footer in view. The listener answers each start with a
 * complete call, which resets the flags and lets setFooter decide whether loading may continue.
 * Pulls are ignored while a load runs, and loads wait while a refresh runs.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;

/**
 * 下拉刷新、滑到底部自动加载的ListView。
 * Pulling down at the top further than the header's height and letting go calls onRefrech;
 * stopping the scroll on the last row calls onAutoLoad. The listener reports the rows it got
 * with onRefreshComplete / onAutoLoadComplete; fewer than a page (Constant.PAGESIZE) means there is no
 * more, and auto load stays off until the next refresh brings a full page.
 */
public class AutoRefrechListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉距离与头部移动距离之比
    private static final int RATIO = 2;

    private static final int DONE = 0;        // 头部隐藏
    private static final int PULL = 1;        // 下拉中，未到刷新距离
    private static final int RELEASE = 2;     // 松开即刷新
    private static final int REFRESHING = 3;  // 刷新中

    private View header;
    private ImageView arrow;
    private ProgressBar pb_refresh;
    private TextView tv_title;
    /**
     * Measured once in init; it is both the negative padding that hides the header and the pull
     * distance needed to reach RELEASE.
     */
    private int headerHeight;

    private ProgressBar pb_load;
    private TextView tv_load;

    private int state = DONE;
    private boolean isRecorded;
    private int startY;
    /**
     * Set when onAutoLoad is called and cleared by either complete method; while true no further
     * load starts and pulling is ignored.
     */
    private boolean isLoading;
    /**
     * False until a complete call reports a full page, so nothing loads before the first result
     * arrives.
     */
    private boolean canLoad;

    private OnLoadListener onLoadListener;

    public AutoRefrechListView(Context context) {
        super(context);
        init(context);
    }

    public AutoRefrechListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoRefrechListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.header, this, false);
        arrow = (ImageView) header.findViewById(R.id.arrow);
        pb_refresh = (ProgressBar) header.findViewById(R.id.pb_refresh);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        setHeaderPadding(-headerHeight);
        // As a non-selectable header it shifts adapter positions by one, which
        // setOnItemClickListener undoes.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.footer, this, false);
        pb_load = (ProgressBar) footer.findViewById(R.id.pb_load);
        tv_load = (TextView) footer.findViewById(R.id.tv_load);
        // Nothing is shown below the rows until the first page has come back.
        pb_load.setVisibility(View.GONE);
        tv_load.setVisibility(View.GONE);
        addFooterView(footer, null, false);

        updateHeader();
        // Registers this class as the scroll listener; a later setOnScrollListener call would
        // replace it and auto load would stop.
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Item clicks report the row's position in the adapter (the header is not counted), so a
     * listener can index its list with it directly. Taps on the header and footer are not passed
     * on.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p = position - getHeaderViewsCount();
                // Example: one header, one footer and 10 rows give getCount 12; tap position 1
                // maps to row 0, and the footer at 11 maps to 10, which fails p < 10.
                if (p >= 0 && p < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(parent, view, p, id);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the header row is the first visible position, that
                // is, the list is at its top.
                if (getFirstVisiblePosition() == 0) {
                    isRecorded = true;
                    startY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began mid-list starts tracking once the list reaches its top,
                // measuring from that point so the header does not jump.
                if (!isRecorded && getFirstVisiblePosition() == 0) {
                    isRecorded = true;
                    startY = y;
                }
                if (isRecorded && state != REFRESHING && !isLoading) {
                    // Example: a finger 300 px below startY gives offset 150; with headerHeight
                    // 120 the padding becomes 30 and state RELEASE, while 200 px gives 100,
                    // padding -20 and PULL.
                    int offset = (y - startY) / RATIO;
                    if (offset > 0) {
                        setHeaderPadding(offset - headerHeight);
                        int newState = offset >= headerHeight ? RELEASE : PULL;
                        if (newState != state) {
                            state = newState;
                            updateHeader();
                        }
                    } else if (state != DONE) {
                        state = DONE;
                        setHeaderPadding(-headerHeight);
                        updateHeader();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE) {
                    // The header stays fully shown with padding 0 until onRefreshComplete hides it
                    // again.
                    state = REFRESHING;
                    setHeaderPadding(0);
                    updateHeader();
                    if (onLoadListener != null) {
                        onLoadListener.onRefrech();
                    }
                } else if (state == PULL) {
                    state = DONE;
                    setHeaderPadding(-headerHeight);
                    updateHeader();
                }
                isRecorded = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最后一行时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && canLoad && !isLoading && state != REFRESHING
                && getLastVisiblePosition() == getCount() - 1) {
            // Set before calling the listener so later idle events cannot start a second load for
            // the same page.
            isLoading = true;
            pb_load.setVisibility(View.VISIBLE);
            tv_load.setVisibility(View.VISIBLE);
            tv_load.setText("正在加载...");
            if (onLoadListener != null) {
                onLoadListener.onAutoLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新完成：count 为刷新得到的条数
     */
    public void onRefreshComplete(int count) {
        state = DONE;
        setHeaderPadding(-headerHeight);
        updateHeader();
        isLoading = false;
        // showEnd is false only when a refresh brought zero rows, so an empty list shows no footer
        // text instead of the end message.
        setFooter(count, count != 0);
    }

    /**
     * 加载完成：count 为本页条数
     */
    public void onAutoLoadComplete(int count) {
        isLoading = false;
        // After a load earlier rows are shown, so a short page, even an empty one, gets the end
        // message.
        setFooter(count, true);
    }

    /**
     * A full page leaves auto load on; a shorter one turns it off and, when rows are shown, says
     * there is no more.
     */
    private void setFooter(int count, boolean showEnd) {
        pb_load.setVisibility(View.GONE);
        // A page of exactly PAGESIZE rows keeps loading on; if it was the last, the next load
        // returns fewer and then turns it off.
        canLoad = count >= Constant.PAGESIZE;
        if (canLoad) {
            tv_load.setVisibility(View.VISIBLE);
            tv_load.setText("上拉加载更多");
        } else if (showEnd) {
            tv_load.setVisibility(View.VISIBLE);
            tv_load.setText("没有更多的数据");
        } else {
            tv_load.setVisibility(View.GONE);
        }
    }

    private void setHeaderPadding(int top) {
        header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
    }

    private void updateHeader() {
        switch (state) {
            case RELEASE:
                arrow.setVisibility(View.VISIBLE);
                // Rotated half a turn in RELEASE and reset to 0 in PULL and DONE, so the arrow
                // flips when the pull passes the threshold.
                arrow.setRotation(180);
                pb_refresh.setVisibility(View.GONE);
                tv_title.setText("松开刷新");
                break;
            case REFRESHING:
                arrow.setVisibility(View.GONE);
                pb_refresh.setVisibility(View.VISIBLE);
                tv_title.setText("正在刷新...");
                break;
            default:
                arrow.setVisibility(View.VISIBLE);
                arrow.setRotation(0);
                pb_refresh.setVisibility(View.GONE);
                tv_title.setText("下拉刷新");
                break;
        }
    }

    /**
     * onRefrech is answered with onRefreshComplete and onAutoLoad with onAutoLoadComplete; until
     * then the view stays in its refreshing or loading state.
     */
    public interface OnLoadListener {
        /**
         * 下拉刷新
         */
        void onRefrech();

        /**
         * 自动加载下一页
         */
        void onAutoLoad();
    }
}
