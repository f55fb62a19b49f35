// Stand-in for the gift animation engine's renderer registry (part of the closed animation engine,
// which no package registry serves): makes the MP4 renderer for a container (see AnimationRenderer).
package com.zaltatro.fanxing.allinone.base.animationrender.manager;

import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.base.animationrender.service.render.AnimationRenderer;

public class AnimationRenderManager {

    /** A renderer that plays into root, or null without a container; resDir is the gift's unpacked folder. */
    public Object createRenderer(ViewGroup root, String resDir) {
        if (root == null) {
            return null;
        }
        return new AnimationRenderer(root);
    }
}
