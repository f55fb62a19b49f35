/*
 * Lazily creates one shared GiftPreferences from the application context and exposes string put
 * and get calls on it.
 */
package com.zaltatro.ktv.framework.common.util;

import com.zaltatro.common.app.KGCommonApplication;

public class GiftPrefsAccessor {

    /**
     * volatile lets the unlocked first null check see a fully built instance published by another
     * thread.
     */
    static volatile GiftPreferences instance;

    public static GiftPreferences getInstance() {
        if (instance == null) {
            synchronized (KtvPreferences.class) {
                // The second check stops a thread that waited on the lock from creating a second
                // instance.
                if (instance == null) {
                    instance = new GiftPreferences(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    public static void saveValue(String key,String value){
    	getInstance().putString(key, value);
    }

    public static String getValue(String key,String def){
    	return getInstance().getString(key, def);
    }
}
