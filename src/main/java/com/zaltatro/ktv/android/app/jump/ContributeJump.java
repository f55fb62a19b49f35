/*
 * Opens the user's contribution list. execute passes a launch through LoginLauncher's login step,
 * and that launch starts MyContributeFragment with no arguments. No jump parameters are read.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.contribute.MyContributeFragment;

import java.util.Map;

/**
 * 我的贡献榜
 */
public class ContributeJump extends StringTypeJumpHandler {

    public ContributeJump(){
        super("21");
    }
    
    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        LoginLauncher.runAfterLogin(KGCommonApplication.getContext(), "", new Runnable() {
            @Override
            public void run() {
                // Started only from inside the Runnable, so the fragment opens after the login
                // step instead of straight away.
                FragmentLauncher.startFragment(MyContributeFragment.class, null);
            }
        });
    }

}
