// Stand-in for the gift animation engine's render error (part of the closed animation engine, which
// no package registry serves). Codes: 1 the animation file is missing or unreadable, 2 playing failed.
package com.zaltatro.fanxing.allinone.base.animationrender.service.render;

public class RenderError {
    private final int errorCode;

    public RenderError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
