/*
 * Opens the audition main screen. execute loads the second-stage plugin module named
 * AuditionMainEnterLogic. When the module arrives, it passes a launch through the login step and
 * then starts AuditionMainFragment through the module's target, with no arguments. Load failures
 * go to DexLoadErrorAction. parseParams ignores every parameter, so nothing from the jump reaches
 * the screen.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;

import java.util.Map;

import rx.functions.Action1;

/**
 * 海选主界面跳转
 * 
 */
public class AuditionMainJump extends StringTypeJumpHandler {

   
    public AuditionMainJump(){
        super("16");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        KtvSecondModuleLoader.loadSecondPlugin("AuditionMainEnterLogic").subscribe(new Action1<KtvModule>() {
            @Override
            public void call(KtvModule ktvModule) {
                openAuditionMain(ktvModule);
            }

            public void openAuditionMain(final KtvModule ktvModule) {
                // The login step runs inside the load callback, so the plugin load starts before
                // any login check is made.
                LoginLauncher.runAfterLogin(KGCommonApplication.getContext(), "", new Runnable() {

                    @Override
                    public void run() {
                        ktvModule.getKtvTarget().startSecondFragment("AuditionMainFragment", null);
                    }
                });
            }
        }, new DexLoadErrorAction());
    }

}
