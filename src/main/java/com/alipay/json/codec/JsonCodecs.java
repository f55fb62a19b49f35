/*
 * Decodes parsed JSON into a requested Java type by asking each registered decoder in turn. parse
 * turns text into a JSONArray or a JSONObject, or keeps it as a trimmed string. decode then offers
 * it to each decoder whose supports accepts the type's raw class and returns the first non-null
 * result.
 */
package com.alipay.json.codec;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.alipay.json.util.TypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.framework.hack.trace.SdkMark;
import sdkhook.SdkHook;

@SdkMark(code = 54)
public final class JsonCodecs {

    static List<Decoder> decoders;

    static {
        SdkHook.onClassInit();
        // Order matters: SetCodec comes before CollectionCodec, so a JSON array for any Set type
        // is decoded by SetCodec. BeanCodec accepts every class and comes last.
        decoders = new ArrayList();
        decoders.add(new IdentityCodec());
        decoders.add(new EnumCodec());
        decoders.add(new DateCodec());
        decoders.add(new MapCodec());
        decoders.add(new SetCodec());
        decoders.add(new CollectionCodec());
        decoders.add(new ArrayCodec());
        decoders.add(new BeanCodec());
    }

    public static final <T> T decode(Object object, Type type) {
        for (Decoder decoder : decoders) {
            if (decoder.supports(TypeUtils.getRawClass(type))) {
                Object decoded = decoder.decode(object, type);
                if (decoded != null) {
                    return (T)decoded;
                }
            }
        }
        return null;
    }

    public static final Object parse(String text, Type type) throws JSONException {
        // Emptiness is checked before trimming, so "   " is not caught here and reaches decode as
        // an empty string.
        if ((text == null) || (text.length() == 0)) {
            return null;
        }
        else {
            text = text.trim();
            Object json;
            if (text.startsWith("[") && text.endsWith("]")) {
                json = new JSONArray(text);
            }
            else if (text.startsWith("{") && text.endsWith("}")) {
                json = new JSONObject(text);
            }
            else {
                return decode(text, type);
            }
            return decode(json, type);
        }
    }
}
