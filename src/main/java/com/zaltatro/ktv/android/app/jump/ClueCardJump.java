/*
 * Reads a sender player id, a clue card id and a clue card warehouse id from the jump parameters
 * and puts them into a Bundle during execute. Any value that is not positive is written as 0. All
 * three fields are zeroed at the end of execute, so each jump starts from 0.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.Map;

/**
 * 线索卡发送界面
 */
public class ClueCardJump extends StringTypeJumpHandler {

    private long sendPlayerId;
    private int clueCardId;
    private int clueCardWarehouseId;
    
    public ClueCardJump(){
        super("14");
    }
    
    @Override
    protected void parseParams(Map<String, String> params) {
        // Only keys that are present overwrite a field. Missing ones keep the field's current
        // value, which the reset at the end of execute holds at 0.
        if(params != null && params.containsKey("sendPlayerId")){
            sendPlayerId = StringUtils.parseLong(params.get("sendPlayerId"),0);
        }
        if(params != null && params.containsKey("clueCardId")){
            clueCardId = StringUtils.parseInt(params.get("clueCardId"),0);
        }
        if(params != null && params.containsKey("clueCardWarehouseId")){
            clueCardWarehouseId = StringUtils.parseInt(params.get("clueCardWarehouseId"),0);
        }
    }

    @Override
    protected void execute() {
        final Bundle mbundle = new Bundle();
        // A positive sender id is stored as a long. Otherwise an int 0 goes under the same key, so
        // a parsed -5 is written as int 0.
        if(sendPlayerId > 0){
            mbundle.putLong("sendPlayerId", sendPlayerId);
        }else {
            mbundle.putInt("sendPlayerId", 0);
        }
        if(clueCardId > 0){
            mbundle.putInt("clueCardId", clueCardId);
        }else {
            mbundle.putInt("clueCardId", 0);
        }
        if(clueCardWarehouseId > 0){
            mbundle.putInt("clueCardWarehouseId", clueCardWarehouseId);
        }else {
            mbundle.putInt("clueCardWarehouseId",0);
        }

        // Cleared so that ids do not carry over into a next jump whose parameters omit a key.
        sendPlayerId =  0;
        clueCardId = 0;
        clueCardWarehouseId = 0;
    }

}
