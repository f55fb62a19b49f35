package com.zaltatro.shortvideo.media.player.codec;

/**
 * 出画面的解码器（视频或图片）：另给出画面的宽、高与旋转角度。
 */
public interface IVideoDecoder extends IDecoder {

    int getWidth();

    int getHeight();

    int getRotateAngle();
}
