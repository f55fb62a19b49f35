// Stand-in for the gift animation engine's play callback (part of the closed animation engine, which
// no package registry serves): the start, each repeat, the last loop's end, the finish and an error.
package com.zaltatro.fanxing.allinone.base.animationrender.service.render;

public interface ViperAtomsController {
    void onStart();

    void onFinishing();

    void onRepeat();

    void onError(RenderError error);

    void onFinish();
}
