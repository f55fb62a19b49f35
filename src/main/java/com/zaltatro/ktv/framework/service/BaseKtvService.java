/*
 * Gives each concrete player service one set of methods for playback, recording, effects, merging,
 * scoring and RTMP streaming, and almost all of them forward straight to the static
 * KtvServiceUtil. Most forwards pass getPlayerType() as the first argument, so one shared utility
 * serves several players and each subclass only supplies the key. Forwards that take no type, such
 * as the scoring getters, setLyricOffset and the cache, log and format setters, make the same call
 * whichever subclass invokes them. A few methods add logic of their own: volume clamping, the
 * start-play delay, switching the active player, and converting a RecordParam and its mute
 * intervals into the player's own parameter type.
 */
package com.zaltatro.ktv.framework.service;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.entity.Interval;
import com.zaltatro.ktv.framework.common.entity.RecordParam;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.statistics.KtvLogBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description：播放器相关的快捷访问方法，委托给{@link KtvServiceUtil}
 * 
 */
public abstract class BaseKtvService {

    /**
     * Key passed to nearly every KtvServiceUtil call to choose which player the call acts on. A
     * subclass whose value changed between calls would register listeners on one player and drive
     * another.
     */
    protected abstract int getPlayerType();

    /**
     * 设置播完监听
     * 
     * @param listener
     */
    public void setOnCompletionListener(PlayerCompletionListener listener) {
        // Like the other listener setters, this hands the listener to KtvServiceUtil together with
        // this player's type. getOnInfoListener reads back by the same type.
        KtvServiceUtil.setOnCompletionListener(getPlayerType(), listener);
    }

    public void setOnSeekCompletionListener(OnPlayerSeekCompletionListener listener) {
        KtvServiceUtil.setOnSeekCompletionListener(getPlayerType(), listener);
    }

    /**
     * 设置播放异常监听
     * 
     * @param listener
     */
    public void setOnErrorListener(PlayerErrorListener listener) {
        KtvServiceUtil.setOnErrorListener(getPlayerType(), listener);
    }

    /**
     * 设置播放信息监听
     * 
     * @param listener
     */
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        KtvServiceUtil.setOnInfoListener(getPlayerType(), listener);
    }

    /**
     * 获得播放器播放信息监听器
     *
     * @return
     */
    public OnPlayerInfoListener getOnInfoListener() {
        return KtvServiceUtil.getOnInfoListener(getPlayerType());
    }
    
    public void setOnPlayerInfo2Listener(OnPlayerInfo2Listener listener) {
        KtvServiceUtil.setOnPlayerInfo2Listener(getPlayerType(), listener);
    }

    /**
     * 设置播放准备监听
     * 
     * @param listener
     */
    public void setOnPreparedListener(OnPlayerPreparedListener listener) {
        KtvServiceUtil.setOnPreparedListener(getPlayerType(), listener);
    }

    public void setOnStartRecordListener(OnPlayerStartRecordListener listener) {
        KtvServiceUtil.setOnStartRecordListener(getPlayerType(), listener);
    }

    /**
     * 获取播放时长
     * 
     * @return ms
     */
    public long getPlayDurationMs() {
        // The duration and the positions below come back in milliseconds as the util returns them;
        // only getPlayPositionSec converts.
        return KtvServiceUtil.getPlayDurationMs(getPlayerType());
    }

    /**
     * 获取当前播放位置
     * 
     * @return ms
     */
    public long getPlayPositionMs() {
        return KtvServiceUtil.getPlayPositionMs(getPlayerType());
    }

    /**
     * 获取当前录音位置
     * 
     * @return ms
     */
    public long getRecordPositionMs() {
        // Reads the recording position through its own util call, separate from the one
        // getPlayPositionMs uses.
        return KtvServiceUtil.getRecordPositionMs(getPlayerType());
    }

    /**
     * 获取当前播放位置
     * 
     * @return s
     */
    public int getPlayPositionSec() {
        // Integer division truncates toward zero, so 2999 ms gives 2 and anything under 1000 ms
        // gives 0. Use getPlayPositionMs when sub-second precision matters.
        return (int) (KtvServiceUtil.getPlayPositionMs(getPlayerType()) / 1000L);
    }

    /**
     * 获取伴奏播放状态
     * 
     * @return
     */
    public int getPlayStatus() {
        return KtvServiceUtil.getPlayStatus(getPlayerType());
    }

    /**
     * 获取录音状态
     * 
     * @return
     */
    public int getRecordStatus() {
        return KtvServiceUtil.getRecordStatus(getPlayerType());
    }

    /**
     * 暂停伴奏播放
     * 
     */
    public void pausePlay() {
        KtvServiceUtil.pausePlay(getPlayerType());
    }

    /**
     * 播放跳转
     * 
     * @param sec
     */
    public void seekTo(int sec) {
        KtvServiceUtil.seekTo(getPlayerType(), sec);
    }

    /**
     * 精确到ms的播放跳转
     * 
     * @param ms
     */
    public void seekToMs(long ms) {
        KtvServiceUtil.seekToMs(getPlayerType(), ms);
    }

    /**
     * 设置音频延迟
     * 
     * @param time
     */
    public void setAudioDelay(int time) {
        KtvServiceUtil.setAudioDelay(getPlayerType(), time);
    }

    /**
     * 设置伴奏文件路径
     * 
     * @param path
     */
    public void setPlaySource(String path) {
        // setInputPath forwards to this same util call.
        KtvServiceUtil.setPlaySource(getPlayerType(), path);
    }

    /**
     * 设置合唱时的播放源路径
     * 
     * @param path
     * @param recordParam
     */
    public void setChorusPlaySource(String path, RecordParam recordParam) {
        // The chorus variant passes the whole RecordParam along with the path.
        // toRecordControllerParam below is the static converter for the same RecordParam type.
        KtvServiceUtil.setChorusPlaySource(getPlayerType(), path, recordParam);
    }

    /**
     * 设置伴奏播放源同时设置播放开始位置
     * 
     * @param path
     * @param startMs
     */
    public void setPlaySourceWithPosition(String path, long startMs) {
        // Sets the source and the start position in one util call, rather than setPlaySource
        // followed by seekToMs.
        KtvServiceUtil.setPlaySourceWithPosition(getPlayerType(), path, startMs);
    }

    /**
     * 设置播放源（within a range)
     * 
     * @param path
     * @param startMs
     * @param lengthMs
     */
    public void setPlaySourceWithRange(KGFile path, long startMs, long lengthMs) {
        // Takes a KGFile rather than a String path, and a start plus a length rather than an end
        // time.
        KtvServiceUtil.setPlaySourceWithRange(getPlayerType(), path, startMs, lengthMs);
    }

    /**
     * 设置伴奏播放器音量
     * 
     * @param volume
     */
    public void setPlayPlayerVolume(float volume) {
        KtvServiceUtil.setPlayPlayerVolume(getPlayerType(), volume);
    }

    /**
     * 设置伴奏音量
     * 
     * @param volume
     */
    public void setPlayVolume(int volume) {
        // Integer level on the scale that adjustPlayVolume clamps to. setPlayPlayerVolume is a
        // separate float setter on the player.
        KtvServiceUtil.setPlayVolume(getPlayerType(), volume);
    }

    /**
     * 调整伴奏音量，结果限制在-5到5之间
     * 
     * @param curVolume
     * @param offset
     */
    public void adjustPlayVolume(int curVolume, int offset) {
        // Adds the offset to the level the caller supplies, not to a value read back from the
        // player, so the caller must track the current level itself.
        int volume = curVolume + offset;

        // Clamp examples: 4 with offset +3 gives 7, sent as 5; -4 with offset -2 gives -6, sent as
        // -5; 1 with +2 is sent as 3 unchanged.
        if (volume < -5) {
            volume = -5;
        } else if (volume > 5) {
            volume = 5;
        }

        KtvServiceUtil.setPlayVolume(getPlayerType(), volume);
    }

    /**
     * 设置人声音量
     * 
     * @param volume
     */
    public void setRecordVolume(int volume) {
        KtvServiceUtil.setRecordVolume(getPlayerType(), volume);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Always asks startPlayAndSetMode to set the audio delay before playback starts.
        startPlayAndSetMode(true);
    }

    /**
     * 开始播放
     *
     * @param needSetDelay
     */
    public void startPlayAndSetMode(boolean needSetDelay) {
        // With needSetDelay true the audio delay is set to 3 before the start call. setPaused
        // passes false, so resuming does not reapply it.
        if (needSetDelay) {
            setAudioDelay(3);
        }
        KtvServiceUtil.startPlay(getPlayerType());
    }

    /**
     * 开始录音
     */
    public void startRecord(String path, int formatType) {
        KtvServiceUtil.startRecord(getPlayerType(), path, formatType);
    }

    /**
     * 按伴奏参数开始录音
     */
    public void startRecordWithParams(String path, String vocalsPath, int formatType, long startMs, long unitTimeMs,
            String usrFeaturePath) {
        // The destination path is appended to KtvLogBuffer before the record call, so it is logged
        // even if the following call throws.
        KtvLogBuffer.appendLog(path, false);
        KtvServiceUtil.startRecordWithParams(getPlayerType(), path, vocalsPath, formatType, startMs, unitTimeMs,
                usrFeaturePath);
    }

    /**
     * 合并伴奏和人声文件
     * 
     * @param rcdPath 原人声
     * @param accompanyPath 伴奏
     * @param usrFeaturePath 用户特征
     * @param outputPath 合成文件路径
     */
    public void mergeAudioFiles(String rcdPath, String accompanyPath, String usrFeaturePath, String outputPath) {
        KtvServiceUtil.mergeAudioFiles(getPlayerType(), rcdPath, accompanyPath, usrFeaturePath, outputPath);
    }
    
    /**
     * 设置伴奏模式
     * 
     * @param audioMode
     */
    public void setAudioMode(int audioMode) {
        KtvServiceUtil.setAudioMode(getPlayerType(), audioMode);
    }

    /**
     * 中途开始录音
     * 
     * @param startMs
     * @param endMs
     */
    public void resumePartRecordWithAcc(String destpath, String accompanyPath, int formattype, long startMs,
            long endMs) {
        KtvServiceUtil.resumePartRecordWithAcc(getPlayerType(), destpath, accompanyPath, formattype, startMs, endMs);
    }

    /**
     * 中途暂停
     */
    public void pausePartRecord(long pausedMs) {
        KtvServiceUtil.pausePartRecord(getPlayerType(), pausedMs);
    }

    /**
     * 是否开启音频特效处理
     * 
     * @param needAudioEffect
     * @param isStartRecord
     */
    public void setAudioEffectEnabled(boolean needAudioEffect, boolean isStartRecord) {
        // Carries no player type, so this call is the same whichever subclass makes it.
        KtvServiceUtil.setAudioEffectEnabled(needAudioEffect, isStartRecord);
    }

    /**
     * 开始合唱录音
     * 
     * @param param
     */
    public void startRecordWithChorus(RecordParam param) {
        KtvServiceUtil.startRecordWithChorus(getPlayerType(), param);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        KtvServiceUtil.stopPlay(getPlayerType());
    }

    /**
     * 停止播放
     * 
     * @param sendCallback
     */
    public void stopPlayPerformance(boolean sendCallback) {
        KtvServiceUtil.stopPlayPerformance(getPlayerType(), sendCallback);
    }

    public void stopRecord() {
        KtvServiceUtil.stopRecord(getPlayerType());
    }

    public void stopRecordAfter(long pauseMs) {
        // Uses the two-argument stopRecord overload of KtvServiceUtil with pauseMs; stopRecord
        // above uses the one-argument form.
        KtvServiceUtil.stopRecord(getPlayerType(), pauseMs);
    }

    /**
     * 重置录音
     */
    public void resetRecord() {
        KtvServiceUtil.resetRecord(getPlayerType());
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        KtvServiceUtil.pauseRecord(getPlayerType());
    }

    /**
     * 重新开始录音
     */
    public void resumeRecord() {
        KtvServiceUtil.resumeRecord(getPlayerType());
    }

    /**
     * 准备录音，初始化
     */
    public void prepareRecord() {
        KtvServiceUtil.prepareRecord(getPlayerType());
    }

    /**
     * 获取录音状态
     */
    public int getRecordState() {
        // Calls KtvServiceUtil.getRecordState, a separate util method from the getRecordStatus
        // that the method of that name uses.
        return KtvServiceUtil.getRecordState(getPlayerType());
    }

    public void resetPlay() {
        KtvServiceUtil.resetPlay(getPlayerType());
    }

    public void releaseRecord() {
        KtvServiceUtil.releaseRecord(getPlayerType());
    }

    /**
     * 设置播放模式
     *
     * @param mode
     */
    public void setPlayMode(int mode) {
        KtvServiceUtil.setPlayMode(getPlayerType(), mode);
    }

    /**
     * 设置音效强度
     * 
     * @param level
     */
    public void setEffectLevel(int level) {
        KtvServiceUtil.setEffectLevel(getPlayerType(), level);
    }

    /**
     * 设置音效
     * 
     * @param effectMode
     */
    public void setEffectMode(int effectMode) {
        KtvServiceUtil.setEffectMode(getPlayerType(), effectMode);
    }

    /**
     * 设置或取消混响
     * 
     * @param reverbMode
     * @return
     */
    public int setReverbPreset(int reverbMode) {
        // Returns the util's int result unchanged; the util method here is named reverbPreset.
        return KtvServiceUtil.reverbPreset(getPlayerType(), reverbMode);
    }

    /**
     * 重新设置混响参数
     * 
     * @param wetScale
     * @param dryScale
     * @param decayTime
     * @param decayRatio
     * @return
     */
    public int applyReverb(int wetScale, int dryScale, int decayTime, int decayRatio) {
        return KtvServiceUtil.applyReverb(getPlayerType(), wetScale, dryScale, decayTime, decayRatio);
    }

    /**
     * 重新设置均衡参数
     * 
     * @param lowgain
     * @param midgain
     * @param highgain
     * @param volumegain
     * @return
     */
    public int applyEqualizer(int lowgain, int midgain, int highgain, int volumegain) {
        return KtvServiceUtil.applyEqualizer(getPlayerType(), lowgain, midgain, highgain, volumegain);
    }

    /**
     * 重新设置变调参数
     * 
     * @param pitch_semi_tone （int）
     * @return
     */
    public int setPitchSemiTones(int pitch_semi_tone) {
        return KtvServiceUtil.setPitchSemiTones(getPlayerType(), pitch_semi_tone);
    }

    /**
     * @param tubeLvl
     * @param compLvl
     * @param limiterLvl
     */
    public int applyEffect(int tubeLvl, int compLvl, int limiterLvl) {
        return KtvServiceUtil.applyEffect(getPlayerType(), tubeLvl, compLvl, limiterLvl);
    }

    /**
     * 设置趣味音效
     * 
     * @param density
     */
    public void setFunnySoundEffect(int density) {
        KtvServiceUtil.setFunnySoundEffect(getPlayerType(), density);
    }

    /**
     * 设置趣味音效第三套方案
     * 
     * @param effect_third
     * @param settings_A
     */
    public void setThirdEffect(int effect_third, int settings_A) {
        KtvServiceUtil.setEffect_third(getPlayerType(), effect_third, settings_A);
    }

    /**
     * 设置协议切换回调监听
     * 
     * @param listener
     */
    public void setPlayControlProtocolListener(final PlayControlListener listener) {
        KtvServiceUtil.setPlayControlProtocolListener(getPlayerType(), listener);
    }

    /**
     * 设置卡顿监听
     * 
     * @param listener
     */
    public void setOnPlayerBufferListener(PlayerBufferListener listener) {
        KtvServiceUtil.setOnPlayerBufferListener(getPlayerType(), listener);
    }

    public void setOnPlayerStopListener(OnPlayerStopListener listener) {
        KtvServiceUtil.setOnPlayerStopListener(getPlayerType(), listener);
    }

    /**
     * 获取录音波形的振幅
     * 
     * @return
     */
    public float getRecordVolumeRate() {
        // setRecordVolumeRate below sets both rates in one call, record first and then play, while
        // each getter reads only one of them.
        return KtvServiceUtil.getRecordVolumeRate(getPlayerType());
    }

    /**
     * 获取伴奏波形的振幅
     * 
     * @return
     */
    public float getPlayVolumeRate() {
        return KtvServiceUtil.getPlayVolumeRate(getPlayerType());
    }

    /**
     * 设置录音波形的振幅和伴奏波形的振幅
     */
    public void setRecordVolumeRate(float fRecordVal, float fPlayVal) {
        KtvServiceUtil.setRecordVolumeRate(getPlayerType(), fRecordVal, fPlayVal);
    }

    /**
     * 设置音量比例
     * 
     * @param ratio
     */
    public void setVolumeRatio(double ratio) {
        KtvServiceUtil.setVolumeRatio(getPlayerType(), ratio);
    }

    public void setPlaybackType(int type) {
        // Passes no player type, unlike the setters around it.
        KtvServiceUtil.setPlaybackType(type);
    }

    /**
     * @param step
     */
    public void setVoiceMoveStep(int step) {
        KtvServiceUtil.setVoiceMoveStep(getPlayerType(), step);
    }

    /**
     * 获取当前歌曲音轨个数
     * 
     * @return
     */
    public int getAudioTrackCount() {
        return KtvServiceUtil.getAudioTrackCount(getPlayerType());
    }

    /** 录音时人声的音量（0-100） */
    public int getVoiceVolume() {
        return KtvServiceUtil.getVoiceVolume(getPlayerType());
    }

    /**
     * 设置多轨模式
     * 
     * @param v
     */
    public void enableExtendAudioTrack(boolean v) {
        // Recording is switched off for this player whatever v is, and only then is the track mode
        // changed. Callers that want recording afterwards must call setRecordEnabled(true) again.
        KtvServiceUtil.setRecordEnabled(getPlayerType(), false);
        KtvServiceUtil.enableExtendAudioTrack(getPlayerType(), v);
    }

    /**
     * 其他进程需要播放因此要求停止播放
     */
    /**
     * 标记本播放器是否在用：在用时成为当前播放器，并让别的播放器停下
     */
    public void setPlayerActive(boolean active) {
        // Only true does anything. This type first becomes current, then the others are asked to
        // stop, with this type passed as the one asking. False leaves the current player and the
        // others as they are.
        if (active) {
            KtvServiceUtil.setCurrentPlayer(getPlayerType());
            KtvServiceUtil.askOtherStop(getPlayerType());
        }
    }

    /**
     * 暂停或接着播放伴奏（别的播放器要出声时先暂停这一个）
     */
    public void setPaused(boolean paused) {
        if (paused) {
            // Pausing touches only playback through pausePlay.
            pausePlay();
        } else {
            // Resuming goes through startPlayAndSetMode(false) rather than startPlay, so the audio
            // delay is not set again.
            startPlayAndSetMode(false);
        }
    }

    public void askOtherStop() {
        // Asks the other players to stop without making this one current; setPlayerActive(true)
        // does both.
        KtvServiceUtil.askOtherStop(getPlayerType());
    }

    public void setCurrentPlayer(int index) {
        // Takes any player index rather than this subclass's type, so it can make a different
        // player current.
        KtvServiceUtil.setCurrentPlayer(index);
    }

    /**
     * @param headsetMode
     */
    public void setHeadsetMode(int headsetMode) {
        KtvServiceUtil.setHeadsetMode(getPlayerType(), headsetMode);
    }

    /**
     * 合并多个录音文件
     * 
     * @param destPath
     * @param inputPath
     * @param otherPaths
     */
    public void mergeMultiRecordFiles(String destPath, String inputPath, String otherPaths,
            long startTime, long endTime, MergeSegmentListener listener) {
        KtvServiceUtil.mergeMultiRecordFiles(getPlayerType(), destPath, inputPath, otherPaths, startTime, endTime, listener);
    }

    public void reMergeMultiRecordFiles(String destPath, long startTime, long endTime, long delayUs, boolean isStream) {
        KtvServiceUtil.reMergeMultiRecordFiles(getPlayerType(), destPath, startTime, endTime, delayUs, isStream);
    }

    public void mergeRecordFiles(String destPath, String inputPath, MergeSegmentListener listener) {
        // Unlike mergeMultiRecordFiles, this passes no player type.
        KtvServiceUtil.mergeRecordFiles(destPath, inputPath, listener);
    }

    public void startChorusMerge(String acc4_filepath, String vocal1_filepath, String vocal2_filepath,
            String vocal4_filepath, String dst_filepath, String para_filepath, String dhead_filepath,
            String record_part_list, int request, OnTrimListener listener) {
        KtvServiceUtil.startChorusMerge(getPlayerType(), acc4_filepath, vocal1_filepath, vocal2_filepath,
                vocal4_filepath, dst_filepath, para_filepath, dhead_filepath, record_part_list, request, listener);
    }

    /**
     * 带延迟值的合唱合并录音
     *
     * @param acc4_filepath
     * @param vocal1_filepath
     * @param vocal2_filepath
     * @param vocal4_filepath
     * @param dst_filepath
     * @param para_filepath
     * @param dhead_filepath
     */
    public void startChorusMergeWithDelay(String acc4_filepath, String vocal1_filepath, String vocal2_filepath,
            String vocal4_filepath, String dst_filepath, String para_filepath, String dhead_filepath,
            String record_part_list, int request, long delay_ms, OnTrimListener listener) {
        KtvServiceUtil.startChorusMergeWithDelay(getPlayerType(), acc4_filepath, vocal1_filepath, vocal2_filepath,
                vocal4_filepath, dst_filepath, para_filepath, dhead_filepath, record_part_list, request, delay_ms,
                listener);
    }

    public void restartChorusMerge(String acc4_filepath, String vocal1_filepath, String vocal2_filepath,
            String vocal4_filepath, String dst_filepath, String para_filepath, String dhead_filepath,
            String record_part_list, int request, OnTrimListener listener) {
        KtvServiceUtil.restartChorusMerge(getPlayerType(), acc4_filepath, vocal1_filepath, vocal2_filepath,
                vocal4_filepath, dst_filepath, para_filepath, dhead_filepath, record_part_list, request, listener);
    }

    /**
     * 带延迟值的重新合唱合并录音
     *
     * @param acc4_filepath
     * @param vocal1_filepath
     * @param vocal2_filepath
     * @param vocal4_filepath
     * @param dst_filepath
     * @param para_filepath
     * @param dhead_filepath
     */
    public void restartChorusMergeWithDelay(String acc4_filepath, String vocal1_filepath,
            String vocal2_filepath, String vocal4_filepath, String dst_filepath, String para_filepath,
            String dhead_filepath, String record_part_list, int request, long delay_ms,
            OnTrimListener onTrimListener) {
        KtvServiceUtil.restartChorusMergeWithDelay(getPlayerType(), acc4_filepath, vocal1_filepath, vocal2_filepath,
                vocal4_filepath, dst_filepath, para_filepath, dhead_filepath, record_part_list, request, delay_ms,
                onTrimListener);
    }

    public void mixAudioFiles(String accId, String vocalId, String dst, String effect, String vodPath,
            long start_time, long time_length, int needEffect) {
        // Passes no player type; the file and effect arguments go to the util unchanged.
        KtvServiceUtil.mixAudioFiles(accId, vocalId, dst, effect, vodPath, start_time, time_length, needEffect);
    }

    /**
     * 合并录音文件
     * 
     * @param dstpath
     * @param accid
     * @param vocal
     * @param voiceTrimParaPath
     * @param effectparam
     * @param vodpath
     * @param fixtimes
     * @param time_length
     * @param needEffect
     */
    public void mergeVoiceWithTimes(final String dstpath, final String accid, final String vocal,
            final String voiceTrimParaPath, final String effectparam, String vodpath, float[] fixtimes,
            long time_length, int needEffect, MergeSegmentListener listener) {
        KtvServiceUtil.mergeVoiceWithTimes(getPlayerType(), dstpath, accid, vocal, voiceTrimParaPath,
                effectparam, vodpath, fixtimes, time_length, needEffect, listener);
    }

    /**
     * 一键唱合并录音文件
     *
     * @param accid
     * @param fixed_original_voice_file
     * @param original_voice_file
     * @param target_dst
     * @param vocal_path
     * @param user_feature_path
     * @param fixtimes
     * @param time_length
     * @param isNew
     * @param listener
     */
    public void startOnekeyMergeWithInfo(String accid, String fixed_original_voice_file,
            String original_voice_file, String target_dst, String vocal_path, String user_feature_path,
            float[] fixtimes, long time_length, int isNew, long delayMs, MergeSegmentListener listener) {
        // Packs the loose arguments into one OnekeyMergeInfoPublic for the util call. accid
        // becomes accpath, user_feature_path becomes usrfeatPath and fixtimes becomes nofixTimes.
        OnekeyMergeInfoPublic onekeyMergeInfo = new OnekeyMergeInfoPublic();
        onekeyMergeInfo.accpath = accid;

        onekeyMergeInfo.fixedVoicePath = fixed_original_voice_file;
        onekeyMergeInfo.originVoicePath = original_voice_file;
        onekeyMergeInfo.targetPath = target_dst;
        onekeyMergeInfo.usrfeatPath = user_feature_path;
        onekeyMergeInfo.targetPath = target_dst;
        onekeyMergeInfo.nofixTimes = fixtimes;
        // totalTime is an int, so time_length is narrowed to int by this cast.
        onekeyMergeInfo.totalTime = (int) time_length;
        onekeyMergeInfo.delayMs = delayMs;
        onekeyMergeInfo.isNew = isNew;

        KtvServiceUtil.startOnekeyMerge(getPlayerType(), onekeyMergeInfo, listener);
    }

    /**
     * 设置开播延迟
     * 
     * @param bmixloop
     * @param times
     */
    public void setPlayStartDelay(boolean bmixloop, long times) {
        // This setter and the next two pass no player type, so the call is the same whichever
        // subclass makes it.
        KtvServiceUtil.setPlayStartDelay(bmixloop, times);
    }

    /**
     * 设置固定点
     * 
     * @param fixedtimes
     */
    public void setFixedTimes(float[] fixedtimes) {
        KtvServiceUtil.setFixedTimes(fixedtimes);
    }

    /**
     * 设置延迟
     * 
     * @param delay（ms）
     */
    public void setRecordDelayMs(long delay) {
        KtvServiceUtil.setRecordDelayMs(delay);
    }

    /**
     * 停止多轨合并
     */
    public void stopMergeMultiRecordFiles() {
        KtvServiceUtil.stopMergeMultiRecordFiles(getPlayerType());
    }

    /**
     * 设置歌词时间，偏移为0
     */
    public void setLyricTimes(int[] lyricTimes) {
        setLyricOffset(lyricTimes, 0);
    }

    /**
     * 设置歌词时间及偏移
     */
    public void setLyricOffset(int[] lyricTimes, int time) {
        KtvServiceUtil.setLyricOffset(lyricTimes, time);
    }

    public int getImmediateDisplay() {
        return KtvServiceUtil.immediatelyDisplay();
    }

    /**
     * 获取评分
     */
    public int getAudioScore() {
        return KtvServiceUtil.getAudioScore();
    }

    /**
     * 获取原始评分
     */
    public int getOriginAudioScore() {
        int ori = KtvServiceUtil.getOriginAudioScore();

        // The debug check keeps the log string from being built when debug logging is off; the
        // score is returned either way.
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev originnAudioScore:" + ori);
        }

        return ori;
    }

    /**
     * 获取降噪评分
     */
    public int getDenoiseScore() {
        int dn = KtvServiceUtil.getDenoiseScore();

        if (LogUtils.isDebug()) {
            LogUtils.debug("dev denoiseScore:" + dn);
        }

        return dn;
    }

    public int getFinalScore() {
        return KtvServiceUtil.getFinalScore();
    }

    /**
     * 是否启用评分
     * 
     * @param isenable
     */
    public void enableScore(boolean isenable) {
        KtvServiceUtil.enableScore(isenable);
    }

    public void setFadeInEnable(boolean enable) {

        KtvServiceUtil.setFadeInEnable(getPlayerType(), enable);
    }

    /**
     * 传入歌词时间戳
     */
    public void setLyricArray(int[] lyricTime) {
        KtvServiceUtil.setLyricArray(getPlayerType(), lyricTime);
    }

    /**
     * set eq
     * 
     * @param id
     * @param level
     * @param enable
     */
    public void setEqualizer(int id, int level, boolean enable) {
        KtvServiceUtil.setEqualizer(getPlayerType(), id, level, enable);
    }

    /**
     * @param distances
     * @param aveEnable
     * @param vodEnable
     */
    public void setVolumeCurve(double[] distances, boolean aveEnable, boolean vodEnable) {
        KtvServiceUtil.setVolumeCurve(getPlayerType(), distances, aveEnable, vodEnable);
    }

    public int getStreamStatus() {
        return KtvServiceUtil.getStreamStatus();
    }

    /**
     * Static, so it needs no player instance. It copies paths, time bounds, format and record type
     * across field by field, then rebuilds both mute-interval lists. A null param gives null.
     */
    public static RecordController.RecordParam toRecordControllerParam(RecordParam param) {
        if (param == null) {
            return null;
        }

        RecordController.RecordParam recParam = new RecordController.RecordParam();

        recParam.destpath = param.getDestpath();

        recParam.accompany = param.getAccompany();
        recParam.streambaseAccompany = param.getStreamBaseAccompany();
        recParam.accompany2 = param.getAccompany2();

        recParam.startMs = param.getStartMs();
        recParam.endMs = param.getEndMs();
        recParam.startRecordMs = param.getStartRecordMs();

        recParam.formattype = param.getFormattype();
        recParam.recordtype = param.getRecordType();

        // New lists and, below, new Interval objects are built, so the result shares no list or
        // interval object with the input.
        List<RecordController.Interval> mutes2 = new ArrayList<RecordController.Interval>();
        List<RecordController.Interval> recordMutes = new ArrayList<RecordController.Interval>();

        // Padding is considered only when both lists have entries, and only their first elements
        // are compared.
        if (CollectionUtils.isNotEmpty(param.getRecordMuteIntervals())
                && CollectionUtils.isNotEmpty(param.getAccompany2MuteIntervals())) {

            long maInterval = param.getRecordMuteIntervals().get(0).startMs;
            long maInterval2 = param.getAccompany2MuteIntervals().get(0).startMs;

            // 伴奏2的首个静音区间早于录音静音区间时，从0开始补一段静音
            if (maInterval > maInterval2) {
                // Example: the first record mute starts at 8000 ms and the first accompaniment-2
                // mute at 5000 ms, so [0, 5000] is added before the copied accompaniment-2
                // intervals. If the record mute started at 5000 or earlier, nothing would be
                // added.
                RecordController.Interval interval = new RecordController.Interval();
                interval.startMs = 0l;
                interval.endMs = maInterval2;
                mutes2.add(interval);
            }
        }

        // Accompaniment-2 intervals are appended after any padding, in input order.
        for (Interval interval : param.getAccompany2MuteIntervals()) {
            RecordController.Interval newInterval = new RecordController.Interval();
            newInterval.startMs = interval.getStartMs();
            newInterval.endMs = interval.getEndMs();
            mutes2.add(newInterval);
        }

        recParam.accompany2MuteIntervals = mutes2;

        // Record mute intervals are copied in input order, with no padding.
        for (Interval interval : param.getRecordMuteIntervals()) {
            RecordController.Interval newInterval = new RecordController.Interval();
            newInterval.startMs = interval.getStartMs();
            newInterval.endMs = interval.getEndMs();
            recordMutes.add(newInterval);
        }

        recParam.recordMuteIntervals = recordMutes;

        return recParam;
    }

    public void setDataSourceWithRTMP(String url2, int recordtype, int bitrate) {
        KtvServiceUtil.setDataSourceWithRTMP(getPlayerType(), url2, recordtype, bitrate);
    }

    public void stopPlayWithRTMP() {
        // Makes the same util call as stopPlay.
        KtvServiceUtil.stopPlay(getPlayerType());
    }

    public long getRtmpAccompanyPts() {
        return KtvServiceUtil.getRtmpAccompanyPts(getPlayerType());
    }

    /**
     * 开始流录制
     * 
     * @param url
     */
    public void startRTMPRecord(String url) {
        KtvServiceUtil.startRTMPRecord(getPlayerType(), url);
    }

    /**
     * 推流
     * 
     * @param url
     */
    public void setRtmpAddress(String url) {
        KtvServiceUtil.setRtmpAddress(getPlayerType(), url);
    }

    public void stopRTMPRecord() {
        KtvServiceUtil.stopRTMPRecord(getPlayerType());
    }

    /**
     * 流播放截取伴奏
     */
    public void setRtmpRange(String value, long startMs, long endMs) {
        // The range is given by a start and an end time, unlike setPlaySourceWithRange, which
        // takes a length.
        KtvServiceUtil.setRtmpRange(getPlayerType(), value, startMs, endMs);
    }

    public void sendMetaDataForRtmp(String json) {
        KtvServiceUtil.sendMetaDataForRtmp(getPlayerType(), json);
    }

    /**
     * 流录设置码率
     * 
     * @param bitrate
     */
    public void setRtmpBitrate(int bitrate) {
        KtvServiceUtil.setRtmpBitrate(getPlayerType(), bitrate);
    }

    /**
     * 流录设置帧率
     * 
     * @param fps
     */
    public void setRtmpFps(int fps) {
        KtvServiceUtil.setRtmpFps(getPlayerType(), fps);
    }

    public void setMuteRecord(boolean value) {
        KtvServiceUtil.setMuteRecord(getPlayerType(), value);
    }

    public int getTrueSingJudge() {
        // Like the scoring getters, this passes no player type.
        return KtvServiceUtil.getTrueSingJudge();
    }

    /**
     * @param enable
     */
    public void setRecordEnabled(boolean enable) {
        KtvServiceUtil.setRecordEnabled(getPlayerType(), enable);
    }

    /**
     * @param enablePlay
     * @param enableRecord
     */
    public void setPlayAndRecordEnabled(boolean enablePlay, boolean enableRecord) {
        // Sets both flags in one util call; setRecordEnabled changes only recording.
        KtvServiceUtil.setPlayAndRecordEnabled(getPlayerType(), enablePlay, enableRecord);
    }

    /**
     * 设置声音通道是否启动
     */
    public void setChannelEnabled(int channel, boolean boo) {
        // Takes a channel number instead of this player's type.
        KtvServiceUtil.setChannelEnabled(channel, boo);
    }

    /**
     * 缓存路径
     * 
     * @param value
     */
    public void setCacheDir(String value) {
        KtvServiceUtil.setCacheDir(value);
    }

    /**
     * @param value
     */
    public void setRecordMode(int value) {
        KtvServiceUtil.setRecordMode(value);
    }

    /**
     * 设置音效
     * 
     * @param mode
     * @param enable
     */
    public void setEffectEnabled(int mode, boolean enable) {
        KtvServiceUtil.setEffectEnabled(getPlayerType(), mode, enable);
    }

    /**
     * 设置日志路径
     * 
     * @param path
     */
    public void setLogPath(String path) {
        KtvServiceUtil.setLogPath(path);
    }

    /**
     * @param destpath
     * @param accompany
     * @param streambaseAccompany
     */
    public void setRecordPaths(String destpath, String accompany, String streambaseAccompany) {
        // These paths carry no player type, while setOutputPath and setInputPath are keyed by this
        // player.
        KtvServiceUtil.setRecordPaths(destpath, accompany, streambaseAccompany);
    }

    public String getLibVersion() {
        return KtvServiceUtil.getLibVersion();
    }

    /**
     * 带偏移的歌词时间
     * 
     * @param lyricArray
     * @param nOffsetTime
     */
    public void setLyricArrayWithOffset(int lyricArray[], int nOffsetTime) {
        // Keyed by this player, unlike setLyricOffset, which also takes times and an offset but no
        // player type.
        KtvServiceUtil.setLyricArrayWithOffset(getPlayerType(), lyricArray, nOffsetTime);
    }

    public void setOutputPath(String filename) {
        KtvServiceUtil.setOutputPath(getPlayerType(), filename);
    }

    public void setInputPath(String filename) {
        // Makes the same util call as setPlaySource.
        KtvServiceUtil.setPlaySource(getPlayerType(), filename);
    }

    /**
     * @param type
     */
    public void setRecordFormat(int type) {
        KtvServiceUtil.setRecordFormat(type);
    }

    /**
     * @param type
     */
    public void setRecordQuality(int type) {
        KtvServiceUtil.setRecordQuality(type);
    }

    public boolean isRecording() {
        // Passes no player type, unlike getRecordStatus and getRecordState.
        return KtvServiceUtil.isRecording();
    }
}
