// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's camera, applied by
// BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The camera after this update, given the current one (before the visible box is added). */
    MapStatus apply(MapStatus current) {
        LatLng target = current.target;
        float zoom = current.zoom;
        if (status != null) {
            if (status.target != null) {
                target = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                zoom = status.zoom;
            }
        }
        if (bounds != null) {
            target = bounds.getCenter();
            double half = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude) / 2;
            // The largest whole zoom level whose visible box still holds the bounds.
            zoom = half <= 0 ? BaiduMap.MAX_ZOOM
                    : (float) Math.floor(Math.log(BaiduMap.SPAN_AT_ZOOM_0 / half) / Math.log(2));
        }
        return new MapStatus(target, zoom, null);
    }
}
