package com.weldera.meiyija.youzufangwu.go.youzufangwu.baidumap;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a POI search result on a map: one marker per place, carrying the place's index in the
 * result in its extra info under "index". Registered as the map's marker click listener, it turns
 * a tap on one of its markers into onPoiClick(index).
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final BitmapDescriptor icon;
    private final List<Marker> markers = new ArrayList<Marker>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap, BitmapDescriptor icon) {
        this.baiduMap = baiduMap;
        this.icon = icon;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /** Adds a marker for each place that has a location, drawn with the given icon (or the constructor's). */
    public void addToMap(BitmapDescriptor bitmap) {
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        BitmapDescriptor markerIcon = bitmap != null ? bitmap : icon;
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            PoiInfo poi = pois.get(i);
            if (poi == null || poi.location == null) {
                continue;
            }
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            MarkerOptions options = new MarkerOptions().icon(markerIcon).position(poi.location).extraInfo(extra);
            markers.add((Marker) baiduMap.addOverlay(options));
        }
    }

    /** Moves the map so that all of this overlay's markers are in view. */
    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** A tap on the place at this index of the result; returns whether it was handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!markers.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
