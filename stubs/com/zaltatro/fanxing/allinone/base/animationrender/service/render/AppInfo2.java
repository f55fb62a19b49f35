// Stand-in for the gift animation engine's animation entity (part of the closed animation engine,
// which no package registry serves): the animation's config model and its resource folder.
package com.zaltatro.fanxing.allinone.base.animationrender.service.render;

public class AppInfo2 {
    public Object configModel;
    public String animationResDir;
}
