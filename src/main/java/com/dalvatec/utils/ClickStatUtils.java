package com.dalvatec.utils;

import com.dalvatec.core.AppContextProvider;
import com.zaltatro.ktv.stat.KtvStatistics;

/**
 * Click statistics of the recorder module: the event id is the text of the given string
 * resource.
 */
public class ClickStatUtils {

    public static void onEvent(int eventRes) {
        KtvStatistics.onEvent(AppContextProvider.getContext(), AppContextProvider.getContext().getString(eventRes));
    }

    /** The same event with a value. */
    public static void onEventValue(int eventRes, String value) {
        KtvStatistics.onEvent(AppContextProvider.getContext(), AppContextProvider.getContext().getString(eventRes), value);
    }
}
