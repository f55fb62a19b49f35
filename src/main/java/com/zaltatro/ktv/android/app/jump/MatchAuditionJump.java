/*
 * Opens the match audition screen. execute loads the MainMatchAuditionEnterLogic plugin module
 * and, once it arrives, starts MatchAuditionFragment through the module's target with no
 * arguments. Load failures go to DexLoadErrorAction. No parameters are read and no login step
 * comes before the start.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;

import java.util.Map;

import rx.functions.Action1;

/**
 * 匹配海选界面跳转
 * 
 */
public class MatchAuditionJump extends StringTypeJumpHandler {

   
    public MatchAuditionJump(){
        super("18");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
 
    }

    @Override
    protected void execute() {
        KtvSecondModuleLoader.loadSecondPlugin("MainMatchAuditionEnterLogic").subscribe(new Action1<KtvModule>() {
            @Override
            public void call(KtvModule ktvModule) {
                openMatchAudition(ktvModule);
            }

            public void openMatchAudition(KtvModule ktvModule){
                ktvModule.getKtvTarget().startSecondFragment("MatchAuditionFragment", null);
            }
        }, new DexLoadErrorAction());
    }

}
