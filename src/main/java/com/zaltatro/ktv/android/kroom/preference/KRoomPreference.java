/*
 * Stores string lists in a named preference file through one shared instance. Each list is saved
 * as its length under the key, plus one entry per item under the key with the index appended.
 * pushToRecentList and removeFromList each read the list, change it, and then write it back
 * through saveStringList.
 */
package com.zaltatro.ktv.android.kroom.preference;

import android.text.TextUtils;

import com.zaltatro.common.preferences.BasePreferences;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class KRoomPreference extends BasePreferences{
	/**
	 * Created on the first call to getInstance and reused after that. The instance methods below
	 * also write through this field.
	 */
	private static KRoomPreference instance;

    protected KRoomPreference(String preferenceName) {
        super(preferenceName);
    }

    /**
     * The preference file name is fixed, so every caller shares one store.
     */
    public static KRoomPreference getInstance(){
        if(instance == null){
            instance = new KRoomPreference("ktv_second_KRoomPreference");
        }
        return instance;
    }

    // 列表按 key + 下标 逐项保存，key 本身保存列表长度
    public void saveStringList(String key, List<String> values){
        instance.putInt(key, values.size());
        for(int i=0;i<values.size();i++){
            instance.remove(key + i);
            instance.putString(key + i, values.get(i));
        }
    }

    /**
     * A missing key reads as length 0 and gives an empty list. A missing item entry gives null in
     * its position.
     */
    public List getStringList(String key){
        List<String> values = new ArrayList<String>();
        int size = getInt(key, 0);
        for(int i=0;i<size;i++)
            values.add(getString(key + i, (String)null));

        return values;
    }

    /**
     * Moves value to the front and removes its earlier copy. With [b, a, c], pushing a with maxNum
     * 2 gives [a, b, c], which is cut to [a, b] and saved. A maxNum of 0 or less means no limit.
     * An empty or null value returns the stored list without writing anything.
     */
    public List<String> pushToRecentList(String key, String value, int maxNum){
        List<String> values = getStringList(key);
        if(CollectionUtils.isEmpty(values))
            values = new ArrayList<String>();
        
        if (TextUtils.isEmpty(value)) {
            return values;
        }

        if(values.contains(value))
            values.remove(value);

        values.add(0, value);
        if(maxNum > 0 && values.size() > maxNum)
            values = new ArrayList<String>(values.subList(0, maxNum));

        saveStringList(key, values);

        return values;
    }
    
    /**
     * An empty or null value returns without writing. Otherwise the list is saved again even when
     * value was not in it, and only its first match is removed.
     */
    public void removeFromList(String key, String value) {
        List<String> values = getStringList(key);
        if (CollectionUtils.isEmpty(values)) {
            values = new ArrayList<String>();
        }
        
        if (TextUtils.isEmpty(value)) {
            return;
        }
        
        if (values.contains(value)) {
            values.remove(value);
        }
        
        saveStringList(key, values);
    }
    
    /**
     * Removes only the entry for the key itself, which holds the list length. Item entries such as
     * key0 remain stored, but a later getStringList returns an empty list because the length now
     * reads as 0.
     */
    public void removeKey(String key) {
        instance.remove(key);
    }
}
