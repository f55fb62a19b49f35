/*
 * Copies six string parameters into fields, each of which is null when its key is absent. On
 * execute it hands LoginLauncher a Runnable with an empty body to run after login.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

import java.util.Map;

/**
 * 用户作品评论跳转
 */
public class OpusUserJump extends StringTypeJumpHandler {

    private String opusHash;
    private String opusId;
    private String songName;
    private String songId;
    private String hashKey;
    private String albumUrl;

   
    public OpusUserJump(){
        super("23");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // Requires a non-null params map. Each field is overwritten on every parse.
        opusHash = params.get("opusHash");
        opusId = params.get("opusId");
        songName = params.get("songName");
        songId = params.get("songId");
        hashKey = params.get("hashKey");
        albumUrl = params.get("albumUrl");
    }

    @Override
    protected void execute() {
        LoginLauncher.runAfterLogin(KGCommonApplication.getContext(), "", new Runnable() {

            @Override
            public void run() {

            }
        });
    }

}
