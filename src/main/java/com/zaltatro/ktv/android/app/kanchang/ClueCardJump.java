/*
 * Handles kanchangid 2021 by parsing the sender, clue card and warehouse ids from the map and
 * writing them into a Bundle, with non-positive values replaced by 0. The fields are then reset.
 */
package com.zaltatro.ktv.android.app.kanchang;

import android.os.Bundle;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;

import java.util.Map;

public class ClueCardJump extends IdJumpHandler {
    private long sendPlayerId;// 发送者ID
    private int clueCardId;// 线索卡ID
    private int clueCardWarehouseId;// 线索卡WarehouseId

    public ClueCardJump() {
        super(2021);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // Only keys present in the map overwrite a field; because execute() zeroes the fields
        // afterwards, an absent key counts as 0.
        if (params != null && params.containsKey("sendPlayerId")) {
            sendPlayerId = StringUtils.parseLong(params.get("sendPlayerId"), 0L);
        }
        if (params != null && params.containsKey("clueCardId")) {
            clueCardId = StringUtils.parseInt(params.get("clueCardId"), 0);
        }
        if (params != null && params.containsKey("clueCardWarehouseId")) {
            clueCardWarehouseId = StringUtils.parseInt(params.get("clueCardWarehouseId"), 0);
        }
    }

    @Override
    protected void execute() {
        Bundle bundle = new Bundle();
        // sendPlayerId is stored as a long when positive but as an int 0 otherwise, so whoever
        // reads the entry must allow for both types.
        if (sendPlayerId > 0) {
            bundle.putLong("sendPlayerId", sendPlayerId);
        } else {
            bundle.putInt("sendPlayerId", 0);
        }

        if (clueCardId > 0) {
            bundle.putInt("clueCardId", clueCardId);
        } else {
            bundle.putInt("clueCardId", 0);
        }

        if (clueCardWarehouseId > 0) {
            bundle.putInt("clueCardWarehouseId", clueCardWarehouseId);
        } else {
            bundle.putInt("clueCardWarehouseId", 0);
        }

        // The reset stops the next jump from reusing these ids when its map lacks a key.
        sendPlayerId = 0;
        clueCardId = 0;
        clueCardWarehouseId = 0;
    }
}
