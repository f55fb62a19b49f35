package com.zaltatro.ktv.android.zone.helper;

import android.text.TextUtils;

import java.util.ArrayList;

public class DelimitedListUtil {
    /**
     * Joins with commas and no trailing comma: ["a","b"] gives "a,b", and an empty list gives "".
     */
    public static String join(ArrayList<String> arrayList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                sb.append(arrayList.get(i));
            } else {
                sb.append(arrayList.get(i)).append(",");
            }
        }
        return sb.toString();
    }

    // Splits by the BEL character, falling back to ';' and then ',' when that yields a single item
    public static ArrayList<String> split(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(str)) {
                for (String item : str.split(String.valueOf((char) 7))) {
                    if (!TextUtils.isEmpty(item)) {
                        arrayList.add(item);
                    }
                }
                // Example: "a;b" has no BEL, so the first pass yields one item and the ';' pass
                // yields [a, b]. Empty pieces are always dropped, and null or empty input returns
                // an empty list.
                if (arrayList.size() == 1) {
                    arrayList.clear();
                    for (String item : str.split(";")) {
                        if (!TextUtils.isEmpty(item)) {
                            arrayList.add(item);
                        }
                    }
                }
                if (arrayList.size() == 1) {
                    arrayList.clear();
                    for (String item : str.split(",")) {
                        if (!TextUtils.isEmpty(item)) {
                            arrayList.add(item);
                        }
                    }
                }
                return arrayList;
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }
}
