// Stand-in for the ZEGO live audio/video SDK's media side info (com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo),
// which no package registry serves. Side info rides on one's own published stream; in a room with
// no other members nobody receives it, so the callback never fires.
package com.zego.zegoavkit2.mediaside;

public class ZegoMediaSideInfo {

    private boolean send;
    private boolean receive;
    private IZegoMediaSideCallback callback;

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int channelIndex) {
        send = start;
        receive = onlyAudioPublish;
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        this.callback = callback;
    }

    public void sendMediaSideInfo(byte[] data, int dataLen, boolean packet, int channelIndex) {
    }
}
