// Stand-in for the ZEGO live audio/video SDK's latency probe
// (com.zego.zegoavkit2.peertopeerlatencyprobe.ZegoPeerToPeerLatencyProbe), which no package registry
// serves. A room with no other members has no peer to probe, so no result is ever reported.
package com.zego.zegoavkit2.peertopeerlatencyprobe;

public class ZegoPeerToPeerLatencyProbe {

    private static final ZegoPeerToPeerLatencyProbe INSTANCE = new ZegoPeerToPeerLatencyProbe();

    private boolean enabled;
    private int interval;
    private IZegoPeerToPeerLatencyProbeCallback callback;

    public static ZegoPeerToPeerLatencyProbe getInstance() {
        return INSTANCE;
    }

    public boolean enablePeerToPeerLatencyProbe(boolean enable, int channelIndex) {
        enabled = enable;
        return true;
    }

    public boolean setPeerToPeerLatencyProbeInterval(int interval, int channelIndex) {
        this.interval = interval;
        return true;
    }

    public void setZegoPeerToPeerLatencyProbeCallback(IZegoPeerToPeerLatencyProbeCallback callback) {
        this.callback = callback;
    }
}
