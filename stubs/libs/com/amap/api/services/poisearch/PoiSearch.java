// Stand-in for AMap search's PoiSearch: AMap's search servers are not reachable here, so it searches the
// place file the app ships (assets/amap_places.json: id, name, address, city, lat, lng) by keyword (in the
// name or address) and city, a page at a time (pages count from 1). The answer reaches the listener on the
// main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    static final String PLACES = "amap_places.json";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The whole search, reading the asset included, runs on the main thread inside the posted
     * task. AMap instead searches off the main thread and posts only the answer.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        new Handler(Looper.getMainLooper()).post(() -> {
            PoiResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = searchPOI(q);
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            if (listener != null) listener.onPoiSearched(result, code);
        });
    }

    public PoiResult searchPOI() throws AMapException {
        return searchPOI(query);
    }

    /**
     * The bound from setBound and the query's category are never used here, unlike AMap, which
     * limits results to the bound's circle and to the category.
     */
    private PoiResult searchPOI(Query q) throws AMapException {
        List<PoiItem> found = new ArrayList<>();
        String keyword = q.getQueryString().trim().toLowerCase();
        String city = q.getCity().trim();
        try (InputStream in = context.getAssets().open(PLACES)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray places = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                String name = p.optString("name"), address = p.optString("address"), placeCity = p.optString("city");
                if (!city.isEmpty() && !placeCity.startsWith(city) && !city.startsWith(placeCity)) continue;
                if (!keyword.isEmpty() && !name.toLowerCase().contains(keyword) && !address.toLowerCase().contains(keyword))
                    continue;
                PoiItem item = new PoiItem(p.optString("id"), new LatLonPoint(p.optDouble("lat"), p.optDouble("lng")), name, address);
                item.setCityName(placeCity);
                found.add(item);
            }
        } catch (Exception e) {
            throw new AMapException(String.valueOf(e.getMessage()), AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
        int size = Math.max(1, q.getPageSize());
        int from = (Math.max(1, q.getPageNum()) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
        return new PoiResult(q, page, (found.size() + size - 1) / size);
    }
}
