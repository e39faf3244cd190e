// Stands in for AMap's search SDK com.amap.api.services.poisearch.PoiSearch (the served jar sends
// the query to AMap's servers): the query (keyword, city, page) goes to the place search of the
// stand-in server that the setting emportal.server names (/amap/v3/place/text, in the form of
// AMap's web service), and the places found come back on the main thread as the SDK answers:
// code 1000, or 1806 when the server can't be reached.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<>();
                int code = 1000;
                try {
                    found = search();
                } catch (Exception e) {
                    code = 1806;
                }
                final ArrayList<PoiItem> pois = found;
                final int answer = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onPoiSearched(new PoiResult(pois), answer);
                        }
                    }
                });
            }
        }, "poi-search").start();
    }

    /** The page of places the server finds (page numbers of the query count from 0, the server's from 1). */
    private ArrayList<PoiItem> search() throws Exception {
        String url = System.getProperty("emportal.server", "http://127.0.0.1:8765") + "/amap/v3/place/text?keywords="
                + encode(query.keyword) + "&types=" + encode(query.type) + "&city=" + encode(query.city)
                + "&citylimit=" + query.cityLimit + "&offset=" + query.pageSize + "&page=" + (query.pageNum + 1);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
        }
        JSONArray pois = new JSONObject(text.toString("UTF-8")).getJSONArray("pois");
        ArrayList<PoiItem> out = new ArrayList<>();
        for (int i = 0; i < pois.length(); i++) {
            JSONObject p = pois.getJSONObject(i);
            String[] lngLat = p.getString("location").split(",");
            out.add(new PoiItem(p.getString("id"), new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                    p.getString("name"), p.optString("address")));
        }
        return out;
    }

    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
