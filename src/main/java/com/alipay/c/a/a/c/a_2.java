/*
 * Reads and writes single string values in named private SharedPreferences stores, passing each
 * value through the com.alipay.c.a.a.a.a.c_2 helper with the key from c_2.a(). Reads decode with
 * c_2.b, and writes encode with c_2.a before handing a one-entry map to d_2. Both methods lock on
 * a_2.class, so a read never overlaps a write. Blank names or keys, a null context and any thrown
 * error end in null or a silent no-op.
 */
package com.alipay.c.a.a.c;

import android.content.Context;

import sdkinit.SdkInit;

import java.util.HashMap;
import java.util.Map;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public class a_2 {

    static {
        SdkInit.init();
    }

    public static String a(Context context, String storageName, String key){
        synchronized (a_2.class) {
            if(context == null || com.alipay.c.a.a.a.a_2.a(storageName) || com.alipay.c.a.a.a.a_2.a(key)){
                return null;
            }
            String result = null;
            try {
                // The empty default makes a missing key look like a blank value, which returns
                // null before any decoding.
                String originalData = d_2.a(context, storageName, key, "");
                if (com.alipay.c.a.a.a.a_2.a(originalData)) {
                    return null;
                }
                // If decoding throws, the catch below swallows it and result stays null.
                result = com.alipay.c.a.a.a.a.c_2.b(com.alipay.c.a.a.a.a.c_2.a(), originalData);
            } catch(Throwable t){}
            return result;
        }
    }
    
    public static void a(Context context, String storageName, String key, String data){
        synchronized (a_2.class) {
            if(com.alipay.c.a.a.a.a_2.a(storageName) || com.alipay.c.a.a.a.a_2.a(key) || context == null){return;}
            try {
                String encryptedData = com.alipay.c.a.a.a.a.c_2.a(com.alipay.c.a.a.a.a.c_2.a(), data);
                Map<String, String> resultMap = new HashMap<String, String>();
                // Only this key is written; d_2 edits the store rather than replacing it, so other
                // keys keep their values.
                resultMap.put(key, encryptedData);
                d_2.a(context, storageName, resultMap);
            } catch(Throwable t){}
        }
    }
}
