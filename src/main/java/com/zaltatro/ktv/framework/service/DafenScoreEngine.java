/*
 * Wraps the shared DafenTool scoring object behind one lazily created engine. init drops any held
 * tool, fetches DafenTool.getInstance() again and passes the pitch data through, returning the
 * tool's code or -1 when no tool is available. Every other call forwards to the held tool. When
 * none is held, before init or after release, those calls do nothing or return a score of 0, so a
 * caller cannot tell a zero score from a missing tool.
 */
package com.zaltatro.ktv.framework.service;

import com.zaltatro.common.player.kugouplayer.DafenTool;
import com.zaltatro.common.utils.LogUtils;

public class DafenScoreEngine {
    private DafenTool dafenTool;
    private static volatile DafenScoreEngine instance = null;
    /**
     * The method lock and the inner block both lock DafenScoreEngine.class, so the instance is
     * created at most once.
     */
    public static synchronized DafenScoreEngine getInstance() {
        DafenScoreEngine dafenScoreEngine;
        synchronized (DafenScoreEngine.class) {
            if (instance == null) {
                instance = new DafenScoreEngine();
            }
            dafenScoreEngine = instance;
        }
        return dafenScoreEngine;
    }

    private DafenScoreEngine() {
    }

    public void release() {
        if (this.dafenTool != null) {
            this.dafenTool.release();
            this.dafenTool = null;
        }
    }

    private void ensureTool() {
        if (this.dafenTool == null) {
            this.dafenTool = DafenTool.getInstance();
        }
    }

    public int init(int audioSampleRate, int syncBuffOffset, int[] dafenAudioPitch, int dafenAudioPitchSize, int gameState) {
        // Clearing the field first means each init fetches the tool again from
        // DafenTool.getInstance() instead of reusing the held one.
        this.dafenTool = null;
        ensureTool();
        DafenTool dafenTool = this.dafenTool;
        if (dafenTool != null) {
            int ret = dafenTool.init(audioSampleRate, syncBuffOffset, dafenAudioPitch, dafenAudioPitchSize, gameState);
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev isInit:" + ret);
            }
            return ret;
        }
        return -1;
    }

    public void setScoreEnabled(boolean openDaFen) {
        DafenTool dafenTool = this.dafenTool;
        if (dafenTool != null) {
            dafenTool.enableScore(openDaFen);
        }
    }

    public int immediatelyDisplay() {
        DafenTool dafenTool = this.dafenTool;
        if (dafenTool != null) {
            int score = dafenTool.immediatelyDisplay();
            return score;
        }
        return 0;
    }

    public int getAudioScore() {
        DafenTool dafenTool = this.dafenTool;
        if (dafenTool != null) {
            int score = dafenTool.getAudioScore();
            return score;
        }
        return 0;
    }

    public int getAudioScoreOrigin() {
        DafenTool dafenTool = this.dafenTool;
        if (dafenTool != null) {
            int score = dafenTool.getAudioScoreOrigin();
            return score;
        }
        return 0;
    }

    public void process(byte[] buffer, int size, long pts) {
        DafenTool dafenTool = this.dafenTool;
        // Buffers with a pts of 0 are dropped without reaching the tool.
        if (dafenTool != null && pts != 0) {
            dafenTool.process(buffer, size, pts);
        }
    }
}
