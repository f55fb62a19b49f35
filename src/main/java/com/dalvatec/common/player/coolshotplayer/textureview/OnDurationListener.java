package com.dalvatec.common.player.coolshotplayer.textureview;

/**
 * Listener a video view takes for the duration of its video (ITextureOperate.setVideoDurationListener).
 * No view of the app reports a duration through it yet, so it declares no callback.
 */
public interface OnDurationListener {
}
