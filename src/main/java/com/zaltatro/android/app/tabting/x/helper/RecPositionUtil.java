package com.zaltatro.android.app.tabting.x.helper;

import com.zaltatro.android.app.tabting.x.bean.RecItem;

/**
 * A card's view type packs its page and its kind: type = page * 25 + kind.
 */
public class RecPositionUtil {

    public interface LoadCallback {
        void onLoaded(RecItem... items);

        void onError(Object error);
    }

    public static int getPage(int viewType) {
        return viewType / 25;
    }

    public static int getIndex(int viewType) {
        return viewType % 25;
    }
}
