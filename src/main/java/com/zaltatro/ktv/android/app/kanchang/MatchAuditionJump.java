/*
 * Handles kanchangid 2025 by loading a second-stage plugin and, once it arrives, opening
 * MatchAuditionFragment with no arguments.
 */
package com.zaltatro.ktv.android.app.kanchang;

import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;

import java.util.Map;

import rx.functions.Action1;

/**
 * 跳转参赛者湖心
 */
public class MatchAuditionJump extends IdJumpHandler {
    public MatchAuditionJump() {
        super(2025);
    }

    /**
     * Takes no parameters of its own; JumpHandler still reads the shared report fields.
     */
    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        // Unlike AuditionMainJump, there is no login step before opening; load errors go to
        // DexLoadErrorAction.
        KtvSecondModuleLoader.loadSecondPlugin("JsonEnterMatchAuditionMain")
                .subscribe(new Action1<KtvModule>() {
                    @Override
                    public void call(final KtvModule module) {
                                module.getKtvTarget().startSecondFragment("MatchAuditionFragment", null);
                    }
                }, new DexLoadErrorAction());
    }
}
