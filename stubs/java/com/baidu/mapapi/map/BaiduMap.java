// Stand-in for the Baidu map SDK's BaiduMap: the map's camera and its markers. There is no map
// engine: markers show as image views on the MapView, placed by a linear projection of their
// point against the camera, and the visible box around the camera's target has a half-span of
// SPAN_AT_ZOOM_0 / 2^zoom degrees in latitude and in longitude.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Half the visible span, in degrees, at zoom level 0 (zoom 16 gives about 0.0027). */
    static final double SPAN_AT_ZOOM_0 = 180;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = withBound(new LatLng(39.9042, 116.4074), 12);
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private int mapType = MAP_TYPE_NORMAL;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        final Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView image = new ImageView(mapView.getContext());
            image.setImageBitmap(marker.getIcon().getBitmap());
            image.setTag(marker);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            mapView.markerLayer().addView(image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        View view = mapView.markerLayer().findViewWithTag(overlay);
        if (view != null) {
            mapView.markerLayer().removeView(view);
        }
    }

    /** Removes every overlay from the map. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        mapView.markerLayer().removeAllViews();
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    /**
     * Moves the camera at once. When the target or zoom really changes, the status change listener
     * hears start, change and finish (in that order, before this returns) with the new status.
     */
    public final void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status);
        next = withBound(next.target, next.zoom);
        boolean changed = next.zoom != status.zoom
                || next.target.latitude != status.target.latitude
                || next.target.longitude != status.target.longitude;
        status = next;
        mapView.markerLayer().requestLayout();
        if (changed && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(next);
            statusChangeListener.onMapStatusChange(next);
            statusChangeListener.onMapStatusChangeFinish(next);
        }
    }

    static double halfSpan(float zoom) {
        return SPAN_AT_ZOOM_0 / Math.pow(2, zoom);
    }

    private static MapStatus withBound(LatLng target, float zoom) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        double half = halfSpan(zoom);
        LatLngBounds bound = new LatLngBounds(
                new LatLng(target.latitude + half, target.longitude + half),
                new LatLng(target.latitude - half, target.longitude - half));
        return new MapStatus(target, zoom, bound);
    }
}
