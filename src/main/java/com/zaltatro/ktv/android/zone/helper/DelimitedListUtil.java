/*
 * Joins a list of strings into one comma-separated string, and splits text into a list of its
 * non-empty items on whichever separator gives more than one item.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.text.TextUtils;

import java.util.ArrayList;

public class DelimitedListUtil {
    /**
     * Adds a comma after every item except the last, so ["a","b"] gives "a,b" and an empty list
     * gives "".
     */
    public static String join(ArrayList<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() - 1) {
                sb.append(items.get(i));
            } else {
                sb.append(items.get(i)).append(",");
            }
        }
        return sb.toString();
    }

    // Splits by the BEL character, falling back to ';' and then ',' when that yields a single item
    public static ArrayList<String> split(String text) {
        ArrayList<String> items = new ArrayList<>();
        try {
            // Null or empty text returns the empty list without splitting.
            if (!TextUtils.isEmpty(text)) {
                for (String item : text.split(String.valueOf((char) 7))) {
                    if (!TextUtils.isEmpty(item)) {
                        items.add(item);
                    }
                }
                // Only a single item triggers the fallback; text made only of BEL characters
                // yields zero items and returns empty. Example: "a;b,c" gives one BEL item, then
                // ["a","b,c"] from ';', so ',' is never tried.
                if (items.size() == 1) {
                    items.clear();
                    for (String item : text.split(";")) {
                        if (!TextUtils.isEmpty(item)) {
                            items.add(item);
                        }
                    }
                }
                if (items.size() == 1) {
                    items.clear();
                    for (String item : text.split(",")) {
                        if (!TextUtils.isEmpty(item)) {
                            items.add(item);
                        }
                    }
                }
                return items;
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return items;
        }
    }
}
