package com.zaltatro.ktv.android.sendgift.help;

import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.ktv.android.common.helper.JsonUtils;

import org.json.JSONArray;

import java.util.List;

/**
 * Reads the big-gift entries (animation packages of the gifts that play full screen) of the
 * gift list answer into {@link BigGift}s, one per JSON object, field names as in the answer.
 */
public class BigGiftParser {

    /** Appends the parsed gifts of {@code array} to {@code out}; a missing array adds nothing. */
    public static void parseBigGiftList(List<BigGift> out, JSONArray array) {
        if (out == null || array == null) {
            return;
        }
        List<BigGift> gifts = JsonUtils.fromJsonList(array.toString(), BigGift.class);
        if (gifts == null) {
            return;
        }
        for (BigGift gift : gifts) {
            if (gift != null) {
                out.add(gift);
            }
        }
    }
}
