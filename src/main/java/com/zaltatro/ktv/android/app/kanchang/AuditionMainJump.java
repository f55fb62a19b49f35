/*
 * Handles kanchangid 2023 by loading a second-stage plugin module asynchronously. Once the module
 * arrives, it opens AuditionMainFragment through LoginLauncher.runAfterLogin.
 */
package com.zaltatro.ktv.android.app.kanchang;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;

import java.util.Map;

import rx.functions.Action1;

/**
 * 跳转唱响主页
 */
public class AuditionMainJump extends IdJumpHandler {
    public AuditionMainJump() {
        super(2023);
    }

    /**
     * Takes no parameters of its own; JumpHandler still reads the shared report fields from the
     * same map.
     */
    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        // execute() returns before the fragment opens. runAfterLogin is reached only after the
        // module has loaded, and load failures go to DexLoadErrorAction.
        KtvSecondModuleLoader.loadSecondPlugin("JsonEnterAuditionMain")
                .subscribe(new Action1<KtvModule>() {
                    @Override
                    public void call(final KtvModule module) {
                        LoginLauncher.runAfterLogin(KGCommonApplication.getContext(), "", new Runnable() {
                            @Override
                            public void run() {
                                module.getKtvTarget().startSecondFragment("AuditionMainFragment", null);
                            }
                        });
                    }
                }, new DexLoadErrorAction());
    }
}
