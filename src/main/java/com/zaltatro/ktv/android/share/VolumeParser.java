package com.zaltatro.ktv.android.share;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.kugou.entity.VolumeParameter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Folds the vocal volume into the upload's "pitch" field: a JSON object {"pitch": ..., "volume": ...}.
 */
public class VolumeParser {

    public static String format(VolumeParameter parameter) {
        if (parameter == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pitch", parameter.getPitch());
            json.put("volume", parameter.getVolume());
            return json.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
            return parameter.getPitch();
        }
    }
}
