// Stand-in for the AMap place search (com.amap.api.services.poisearch.PoiSearch), which no package
// registry serves, with the short names its caller uses (b() searches; Query.a(page), Query.b(size)).
// Place search runs on AMap's servers and no served package does it, so each search answers
// onPoiSearched with no result and NOT_AVAILABLE, on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    /** The code with which a search fails. */
    public static final int NOT_AVAILABLE = -1;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword in a city, paged. */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void a(int pageNum) {
            this.pageNum = pageNum;
        }

        public void b(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A radius around a point. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void b() {
        final OnPoiSearchListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onPoiSearched(null, NOT_AVAILABLE);
                }
            });
        }
    }
}
