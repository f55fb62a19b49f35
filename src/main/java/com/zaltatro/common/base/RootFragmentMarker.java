package com.zaltatro.common.base;

/**
 * 标记页面为根页面：它没有顶层父页面，新页面不从它的父页面启动
 */
public interface RootFragmentMarker {
}
