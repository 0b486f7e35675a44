// Stand-in for the Baidu map SDK's MapView: a view that shows the map. With no map engine it shows
// only the markers: child 0 is the marker layer (one image view per marker, placed by projecting
// its point against the camera), child 1 is the logo that the callers hide (getChildAt(1)).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final FrameLayout markerLayer;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerLayer = new MarkerLayer(context);
        addView(markerLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("map");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        map = new BaiduMap(this);
    }

    public final BaiduMap getMap() {
        return map;
    }

    FrameLayout markerLayer() {
        return markerLayer;
    }

    public void showZoomControls(boolean show) {
        // No zoom controls are drawn.
    }

    public void showScaleControl(boolean show) {
        // No scale bar is drawn.
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Lays each marker's view out with its bottom centre at the projected point. */
    private final class MarkerLayer extends FrameLayout {

        MarkerLayer(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            MapStatus status = map.getMapStatus();
            double half = BaiduMap.halfSpan(status.zoom);
            int w = right - left;
            int h = bottom - top;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child.getTag() instanceof Marker)) {
                    continue;
                }
                Marker marker = (Marker) child.getTag();
                int x = (int) Math.round(w / 2.0
                        + (marker.getPosition().longitude - status.target.longitude) / half * w / 2.0);
                int y = (int) Math.round(h / 2.0
                        - (marker.getPosition().latitude - status.target.latitude) / half * h / 2.0);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                child.layout(x - cw / 2, y - ch, x - cw / 2 + cw, y);
            }
        }
    }
}
