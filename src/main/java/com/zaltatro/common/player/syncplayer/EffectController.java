/*
 * Forwards audio-effect switches and a speaker layout to the AudioEffectManager singleton.
 * setEffect and isEffectOn turn an integer type code into a call on one of three private helpers.
 * applyChannelLayout writes fixed decoder parameters and the six speaker slots, then restarts
 * ViPER surround so the layout is used. Each method that reaches the manager first checks enabled,
 * and while it is false setters do nothing and getters return false or 0.
 */
package com.zaltatro.common.player.syncplayer;

import android.util.Log;

import com.zaltatro.framework.service.AudioEffectManager;

public class EffectController {
    public static final String TAG = EffectController.class.getName();
    /**
     * Checked by each method that reaches AudioEffectManager; while it is false, none of them
     * calls the manager.
     */
    private boolean enabled = false;

    /**
     * Type codes: 1 selects RtReMixer, 2 ViPERSurround and 3 FlashLight. Any other value is only
     * logged, so an unknown code changes nothing.
     */
    public void setEffect(int type, boolean enable) {
        switch (type) {
            case 2:
                setViPERSurroundEnabled(enable);
                break;
            case 1:
                setRtReMixerEnabled(enable);
                break;
            case 3:
                setFlashLightEnabled(enable);
                break;
            default:
                Log.e(TAG, "invalid type:" + type);
                break;
        }
    }

    /**
     * An unknown code returns false, the same answer as an effect that is off, so a caller cannot
     * tell the two apart.
     */
    public boolean isEffectOn(int type) {
        boolean ret = false;
        switch (type) {
            case 2:
                ret = isViPERSurroundEnabled();
                break;
            case 1:
                ret = isRtReMixerEnabled();
                break;
            case 3:
                ret = isFlashLightEnabled();
                break;
            default:
                Log.e(TAG, "invalid type:" + type);
                break;
        }

        return ret;
    }

    public void setMode(int mode) {
        if (!enabled) {
            return;
        }
        AudioEffectManager.getInstance().setEffectMode(mode);
    }

    /**
     * Returns 0 while disabled, so a 0 here does not prove the manager reports level 0.
     */
    public int getLevel() {
        if (!enabled) {
            return 0;
        }
        return AudioEffectManager.getInstance().getEffectLevel();
    }

    public void setFlashLightEffect(boolean enable) {
        if (!enabled) {
            return;
        }
        AudioEffectManager.getInstance().setFlashLightEnabled(enable);
    }

    private void setRtReMixerEnabled(boolean enable) {
        if (!enabled) {
            return;
        }
        AudioEffectManager.getInstance().setRtReMixerEnabled(enable);
        Log.i(TAG, " mRtReMixerEffect setEnabled:" + enable);
    }

    private void setViPERSurroundEnabled(boolean enable) {
        if (!enabled) {
            return;
        }
        AudioEffectManager.getInstance().setViPERSurroundEnabled(enable);
        Log.i(TAG, " mViPERAtomsSurround setEnabled:" + enable);
    }

    private void setFlashLightEnabled(boolean enable) {
        if (!enabled) {
            return;
        }
        // Goes through setFlashLightEffect, which checks enabled a second time before calling the
        // manager.
        setFlashLightEffect(enable);
        Log.i(TAG, " mFlashLigthEffect setEnabled:" + enable);
    }

    private boolean isRtReMixerEnabled() {
        if (!enabled) {
            return false;
        }
        return AudioEffectManager.getInstance().isRtReMixerEnabled();
    }

    private boolean isViPERSurroundEnabled() {
        if (!enabled) {
            return false;
        }
        return AudioEffectManager.getInstance().isViPERSurroundEnabled();
    }

    private boolean isFlashLightEnabled() {
        if (!enabled) {
            return false;
        }
        return AudioEffectManager.getInstance().isFlashLightEnabled();
    }


    /**
     * channelCount chooses which slots get gain. 0 or 1 selects the front pair at ±45 degrees, 2
     * selects slot 2, 3 selects slot 3, and 4 or 5 selects the surround pair at ±140 degrees. Any
     * other value enables no slot. With up false, the slots are not zeroed first, so slots set by
     * earlier calls keep their old gains.
     */
    public void applyChannelLayout(int channelCount, boolean up) {
        if (!enabled) {
            return;
        }
        AudioEffectManager em = AudioEffectManager.getInstance();
        // Returns without writing any setting when there is no manager instance.
        if (em == null) {
            return;
        }

        float decoderGain = 6;
        float spreadAngle = 1.2f;
        float innerFlatness = 2;
        float speakerDistance = 160;
        em.setDecoderGain(decoderGain);
        em.setSpreadAngle(spreadAngle);
        em.setInnerFlatness(innerFlatness);
        em.setSpeakerDistance(speakerDistance);

        // silence every speaker first
        if (up) {
            int speakerHeight = -20;
            int speakerAngle = 45;
            int gain = 50;
            // toSpeakerGain with false returns 0, so these calls set each slot's position but
            // silence it.
            em.setSpeaker(0, speakerHeight, speakerAngle, toSpeakerGain(gain, false)); // 前置左
            em.setSpeaker(1, speakerHeight, -speakerAngle, toSpeakerGain(gain, false)); // 前置右
            em.setSpeaker(2, speakerHeight, 0, toSpeakerGain(gain, false)); // 中置



            em.setSpeaker(3, speakerHeight, 0, toSpeakerGain(gain, false)); // 重低音


            em.setSpeaker(4, speakerHeight, 140, toSpeakerGain(gain, false)); // 环绕左
            em.setSpeaker(5, speakerHeight, -140, toSpeakerGain(gain, false)); // 环绕右


        }
        if (channelCount == 0 || channelCount == 1) {
            int speakerHeight = -20;
            int speakerAngle = 45;
            int gain = 50;
            // Gain 50 becomes 50 / 100 * 2 = 1.0 through toSpeakerGain.
            em.setSpeaker(0, speakerHeight, speakerAngle, toSpeakerGain(gain, true)); // 前置左
            em.setSpeaker(1, speakerHeight, -speakerAngle, toSpeakerGain(gain, true)); // 前置右
        } else if (channelCount == 2) {
            int speakerHeight = -20;
            int speakerAngle = 0;
            int gain = 50;
            em.setSpeaker(2, speakerHeight, speakerAngle, toSpeakerGain(gain, true)); // 中置
        } else if (channelCount == 3) {
            int speakerHeight = -20;
            int speakerAngle = 0;
            int gain = 50;
            em.setSpeaker(3, speakerHeight, speakerAngle, toSpeakerGain(gain, true)); // 重低音
        } else if (channelCount == 4 || channelCount == 5) {
            int speakerHeight = -20;
            int speakerAngle = 140;
            int gain = 50;
            em.setSpeaker(4, speakerHeight, speakerAngle, toSpeakerGain(gain, true)); // 环绕左
            em.setSpeaker(5, speakerHeight, -speakerAngle, toSpeakerGain(gain, true)); // 环绕右
        }

        // 重新设置5.1参数，使其生效
        if (em.isViPERSurroundEnabled()) {
            // The off/on toggle only runs while surround is already on. When it is off, the layout
            // is written but the effect stays off.
            em.setViPERSurroundEnabled(false);
            em.setViPERSurroundEnabled(true);
        }

    }

    /**
     * Scales progress by 2/100 in float arithmetic (100.f), so 50 gives 1.0 and 100 gives 2.0
     * instead of truncating to 0. With enabled false, the result is 0 whatever the progress.
     */
    private static float toSpeakerGain(int progress, boolean enabled) {
        return enabled ? progress / 100.f * 2 : 0;
    }
}
