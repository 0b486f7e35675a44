// Stand-in for the Baidu map SDK's PoiSearch, which asks the map maker's search server. This one
// searches a small file of places instead: a JSON array of {uid, name, address, lat, lng, tags},
// read from the path in system property "places.file" (default "stubs/places.json", relative to
// the working directory). A nearby search returns the places whose name contains the keyword or
// whose tags hold it, within the radius (great-circle distance), nearest first, one page of them.
// Results reach the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public static final String PLACES_FILE_PROPERTY = "places.file";
    static final String DEFAULT_PLACES_FILE = "stubs/places.json";
    private static final double EARTH_RADIUS_M = 6371000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null || option.keyword == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        List<JSONObject> places = readPlaces();
        if (places == null) {
            // An unreadable or malformed places file is reported as NETWORK_ERROR, the code the
            // real SDK gives when its search server cannot be reached.
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        } else {
            final LatLng centre = option.location;
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject place : places) {
                if (matches(place, option.keyword)
                        && distance(centre, location(place)) <= option.radius) {
                    found.add(place);
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(centre, location(a)), distance(centre, location(b)));
                }
            });
            int from = option.pageNum * option.pageCapacity;
            int to = Math.min(found.size(), from + option.pageCapacity);
            for (int i = Math.max(0, from); i < to; i++) {
                result.pois.add(toPoiInfo(found.get(i)));
            }
            result.error = result.pois.isEmpty()
                    ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (destroyed || option == null || option.poiUid == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult();
        List<JSONObject> places = readPlaces();
        result.error = places == null
                ? SearchResult.ERRORNO.NETWORK_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (places != null) {
            for (JSONObject place : places) {
                if (option.poiUid.equals(place.optString("uid"))) {
                    result.name = place.optString("name");
                    result.address = place.optString("address");
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    break;
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static List<JSONObject> readPlaces() {
        String path = System.getProperty(PLACES_FILE_PROPERTY, DEFAULT_PLACES_FILE);
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(text);
            List<JSONObject> places = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                places.add(array.getJSONObject(i));
            }
            return places;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean matches(JSONObject place, String keyword) {
        if (place.optString("name").contains(keyword)) {
            return true;
        }
        JSONArray tags = place.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (keyword.equals(tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static LatLng location(JSONObject place) {
        return new LatLng(place.optDouble("lat"), place.optDouble("lng"));
    }

    private static PoiInfo toPoiInfo(JSONObject place) {
        PoiInfo info = new PoiInfo();
        info.uid = place.optString("uid");
        info.name = place.optString("name");
        info.address = place.optString("address");
        info.location = location(place);
        return info;
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
