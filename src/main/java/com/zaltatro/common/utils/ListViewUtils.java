package com.zaltatro.common.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

/**
 * The app's common list look: no divider, no selector highlight or fading edge, no over-scroll
 * glow and no item animations, so lists sit flat on the page background. Every name below
 * applies that same look.
 */
public class ListViewUtils {

    public static void setupListView(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setLayoutAnimation(null);
    }

    public static void disableAnimations(ListView listView) {
        if (listView != null) {
            listView.setLayoutAnimation(null);
        }
    }

    public static void disableOverScroll(ListView listView) {
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /** A list page shown again redraws its rows, so they show what changed while it was hidden. */
    public static void onListShown(android.support.v7.widget.RecyclerView list) {
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
