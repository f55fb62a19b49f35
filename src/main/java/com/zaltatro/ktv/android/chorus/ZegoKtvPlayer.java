/*
 * Adapts the numbered and renamed calls of ZegoKtvContract onto ZegoKtvPlayer2, mostly forwarding
 * each interface method to one player method with a different name. configure derives a stream id
 * and user name from the group, stream type and current user and marks the session as playing.
 * onReady and onStateChanged then enter a room named "groupId_streamType". The two sendRequest
 * overloads dispatch integer order codes to mic, link and mix operations, and many of those codes
 * act only while playing is true. The volume and time calls scale a progress value by factors
 * chosen from chorusMic, and startPreview tears the singleton down by releasing its player and
 * clearing the static instance.
 */
package com.zaltatro.ktv.android.chorus;

import android.os.Bundle;

import com.zaltatro.android.zego.ZegoKtvContract;
import com.zaltatro.android.zego.ZegoKuqunUtil;
import com.zaltatro.android.zego.ZegoStateListener;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.player.stream.ZegoPlayerManager;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceChangerType;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceReverbType;

import java.util.ArrayList;

/**
 * Process-wide singleton that passes ZegoKtvContract calls to one lazily created ZegoKtvPlayer2
 * and tracks the group and stream type it was configured for. Most calls go to player without a
 * null check, so one of configure, notifyEvent (the sing type) or setUrls has to have run first.
 */
public class ZegoKtvPlayer implements ZegoKtvContract.ZegoRemoteInterface{

    /**
     * Created on demand by ensurePlayer and never set back to null here, so after logoutAndRelease
     * the same object is reused by the next configure.
     */
    private ZegoKtvPlayer2 player;

    /**
     * Set by configure and cleared by release3, startPreview and order code 1; configure's reuse
     * path and several sendRequest branches depend on it.
     */
    private boolean playing = false;
    /**
     * Together with streamType this forms the room name, for example group 42 with type 2 gives
     * "42_2", and it is also an input to the stream ids.
     */
    private long groupId;
    private int streamType;

    /**
     * Set only by notifyEvent (the sing type). It picks the volume scales and which ZegoPlayerManager player the
     * volume, time and stream-count calls use.
     */
    private boolean chorusMic;//合唱麦

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed object.
     */
    private static volatile ZegoKtvPlayer instance = null;
    private ZegoKtvPlayer(){}

    @Override
    public synchronized void configure(long groupId, int streamType) {
        // When already playing for the same group and type, only the user info is refreshed,
        // because the user id may differ, and the player keeps its session; a different group or
        // type logs the old session out first.
        if (playing) {
            if (groupId == this.groupId && streamType == this.streamType) {//已经是当前数据
                if(player!=null){
                    long userId = UserEnvironment.getUserId();
                    String streamId = buildStreamId(groupId, streamType, userId);
                    String userName = ZegoKuqunUtil.generateStreamUserName(userId);
                    player.setUserInfo(streamId,userName);
                }
                return;
            } else {
                if(player!=null){
                    player.logoutAndRelease();
                }
            }
        }
        // ensurePlayer keeps an existing object, so a player that was just logged out is
        // configured again rather than replaced.
        ensurePlayer();
        this.groupId = groupId;
        this.streamType = streamType;
        long userId = UserEnvironment.getUserId();
        String streamId = buildStreamId(groupId, streamType, userId);
        String userName = ZegoKuqunUtil.generateStreamUserName(userId);
        player.setUserInfo(streamId, userName);
        playing = true;
    }

    private void ensurePlayer() {
        if(player==null){
            player = new ZegoKtvPlayer2();
        }
    }

    /**
     * Type 1 uses the two-argument generator, which leaves out the stream type; every other type
     * passes it through.
     */
    private String buildStreamId(long groupId, int streamType, long userId) {
        return streamType != 1 ? ZegoKuqunUtil.generateStreamUserIDForKtv(groupId, streamType, userId)
                : ZegoKuqunUtil.generateStreamUserIDForKtv(groupId, userId);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ZegoKtvPlayer getInstance() {
        if (instance == null) {
            synchronized (ZegoKtvPlayer.class) {
                if (instance == null) {
                    instance = new ZegoKtvPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void startPreview(){
        if(instance!=null){
            instance.playing =false;
            instance.groupId =0;
            instance.release3();
        }
        instance  = null;
    }

    @Override
    public void addCallback(ZegoStateListener callback) {
        player.setListener(callback);
    }

    @Override
    public void onReady() {
        // Role 1 is set before entering the room; the room is entered with role 1 and both flags
        // true, then recording is switched on.
        player.setRole(1);
        player.enterRoom(groupId+"_"+streamType,1,true,true);
        player.setRecording(true);
    }

    @Override
    public void onCompleted(){
        player.stopPublishing();
    }

    @Override
    public boolean isActive() {
        return player.isPublishing();
    }


    /**
     * Stops publishing, sound-level polling and mix play in that order before logging out. For
     * role 1 the logout runs one second later on a BackgroundExecutor thread, so this method
     * returns before it happens; other roles log out immediately.
     */
    private synchronized void release3(){
        if(player!=null){
            player.stopPublishing();
            player.stopSoundLevelPolling();
            player.stopMixPlay();
            playing = false;
            if(player.getRole()==1){
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        player.logoutAndRelease();
                    }
                });
            }else{
                player.logoutAndRelease();
            }
        }
    }


    @Override
    public void setStreamTag(String url){
        player.setPushUrl(url);
    }

    @Override
    public void onStateChanged(boolean playing) {
        // playing true enters as role 1 and false as role 2, and the same flag is passed on as the
        // third argument.
        player.enterRoom(groupId+"_"+streamType,playing?1:2,playing,true);
        player.setRecording(true);
    }

    @Override
    public void onEvent(long userid, String uuid, int line) {
        // userid becomes the new group id while the current streamType is kept; configure then
        // either refreshes or re-creates the session before the mic request is sent.
        configure(userid, streamType);
        player.requestOnMic(uuid);
    }

    @Override
    public void onPrepared() {
        player.playMixStream();
    }


    @Override
    public void onProgress(int progress) {
        // Skipped while an existing player reports that its SDK is not initialized.
        if(isSdkNotReady()){
            return;
        }
        player.setPlayVolume(progress);
    }

    @Override
    public void onWarning(int code) {
        player.changePlayVolume(code);
    }

    @Override
    public void onError(int state) {
        player.setMusicVolume(state);
    }

    @Override
    public int initStream(String streamId, String url, int mode, boolean enable) {
        return player.playStream(streamId, url, mode, enable);
    }

    @Override
    public void onMessage(String url) {
        // Wraps the single url in a one-element list so it goes through the same setter as the
        // list form used by order code 2.
        player.setPullUrls(java.util.Collections.singletonList(url));
    }

    @Override
    public int getLevel() {
        return player.getPlayVolume();
    }

    @Override
    public int getErrorCode() {
        return player.getDefaultVolume();
    }

    @Override
    public void setVolume(int volume) {
        // The closed range 1000 to 1010 goes to the static login-fail setter even when there is no
        // player; for example 1005 is stored there, while 999 reaches setDebugInt only if a player
        // exists.
        if(volume>=1000&&volume<=1010){
            ZegoKtvPlayer2.setLoginFailCount(volume);
        }else{
            if(player!=null){
                player.setDebugInt(volume);
            }
        }
    }

    @Override
    public  void setEnabled(boolean muted){
        player.setMixPaused(muted);
    }

    @Override
    public void setFlags(boolean enableLinker, boolean enableVoie) {
        player.setMediaSideFlags(enableLinker, enableVoie);
    }

    @Override
    public void setParameter(int volDout, String disableSei) {
        player.sendMediaSideInfo(volDout, disableSei);
        // The side info is sent before the heartbeat is started.
        player.startHeartbeat();
    }

    @Override
    public String getTag() {
        return player.collectSoundLevels();
    }

    @Override
    public boolean isReady() {
        return player.isLineLiving();
    }

    @Override
    public boolean isMuted(){ return player.hasStreams(); }

    @Override
    public boolean isConnected() {
        return player.hasStreamsNonHost();
    }

    @Override
    public boolean isPlaying() {
        return player.isCaptureMuted();
    }

    @Override
    public int getState() {
        return player.getStreamCount();
    }

    @Override
    public void startPlay() {
        player.resumeModule();
    }

    @Override
    public void stopPlay() {
        player.pauseModule();
    }

    @Override
    public void setRange(long userId, long userType,boolean open) {
        String  streamId = ZegoKuqunUtil.generateStreamUserIDForKtv(userId,userType);
        player.muteUserStream(streamId,open);
    }

    @Override
    public void pausePlay() {
        player.startSoundLevelPolling();
    }

    @Override
    public void resumePlay() {
        player.stopSoundLevelPolling();
    }

    @Override
    public void resetPlayer() {
    }

    @Override
    public int setOption(String config, boolean on) {
        return player.getSpeakerState(config,on);
    }

    @Override
    public int startLive(boolean on) {
        return player.getCaptureState(on);
    }


    @Override
    public void setPreview(boolean on) {
        player.setCaptureMuted(on);
    }

    @Override
    public int sendRequest(int key, long clientno, int leave, String msg) {
        // Unknown keys do nothing, and every path returns 0.
        switch (key){
            case 1: {
                if (playing) {
                    if (LogUtils.isDebug()) {
                        LogUtils.info("dbg","onZegoOrder orderCode = "+key+", msgInt = "+clientno+", groupId = "+groupId);
                    }
                    // Acts only when clientno is positive and equals the configured group:
                    // publishing stops, sound-level polling stops (resumePlay maps to
                    // stopSoundLevelPolling), the session logs out and playing is cleared.
                    if(clientno>0 && clientno == groupId) {
                        onCompleted();
                        resumePlay();
                        if (player != null) {
                            player.logoutAndRelease();
                        }
                        playing = false;
                    }
                }
                break;
            }
            case 3:{
                if (playing) {
                    if(player!=null) {
                        long time = clientno;
                        // clientno 1 and leave 1 each map to true; any other value maps to false.
                        player.setMicState(time == 1, leave == 1);
                    }
                }
                break;
            }
            case 6: {
                if (playing) {
                    if(player!=null) {
                        long mic = clientno;
                        // Non-positive mic ids are ignored; otherwise the stream id is built from
                        // the group and mic id, and msg is passed along as the alias.
                        if (mic > 0) {
                            String fromAlias = msg;
                            String streamId = ZegoKuqunUtil.generateStreamUserIDForKtv(groupId, mic);
                            player.responseLinkActionUsers(streamId, fromAlias);
                        }
                    }
                }
                break;
            }
            case 5: {
                if (playing) {
                    if(player!=null) {
                        player.requestLinkUsers();
                    }
                }
                break;
            }
            case 4:{
                // This case is static, so it runs whether or not a player exists or a session is
                // playing.
                boolean enableLog = clientno == 1;
                boolean enableOnCallback = leave == 1;
                ZegoKtvPlayer2.setLiveEventEnabled(enableLog,enableOnCallback);
                break;
            }
            // Codes 12 to 15 call the player directly, with no playing or null check.
            case 12:{
                player.playMixStream();
                break;
            }
            case 13:{
                player.stopMixPlay();
                break;
            }
            case 14:{
                player.resetMixPlay();
                break;
            }
            case 15:{
                player.logoutAndRelease();
                break;
            }
        }
        return 0;
    }

    @Override
    public int sendRequest(int key, long clientno, Bundle extra) {
        if(LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoKuqunPlayer", "onZegoOrder - orderCode :" + key + ", -- bundle : " + extra);
        }
        // A null bundle returns 0 before any dispatch, even for known keys.
        if (extra == null) {
            return 0;
        }

        switch (key) {
            case 2: {
                // The list is read from the "pullurls" key and may be null when the key is absent.
                ArrayList<String> pullUrls = extra.getStringArrayList("pullurls");
                player.setPullUrls(pullUrls);
                break;
            }
            case 8:{
                player.applyAutoOnLink(extra);
                break;
            }
            case 10: {
                player.manageLink(extra);
                break;
            }
            case 9: {
                String streamId = ZegoKuqunUtil.generateStreamUserIDForKtv(groupId, clientno);
                player.handleLinkResponse(streamId, extra);
                break;
            }
            case 7: {
                // The cast keeps only the low 32 bits of groupId.
                player.onBundleEvent(extra, (int) groupId);
                break;
            }
            case 11: {
                if (playing) {
                    if(player!=null) {
                        long mic = clientno;
                        if (mic > 0) {
                            String streamId = ZegoKuqunUtil.generateStreamUserIDForKtv(groupId, mic);
                            player.responseErrorMsg(streamId, extra);
                        }
                    }
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public String buildMessage(int type, int pp, int len, String content) {
        // Only type 4 returns the publish stream id; any other type gives an empty string.
        return type == 4?player.getPublishStreamId():"";
    }


    @Override
    public int sendEvent(int event, int key, int appId, String token) {
        return 0;
    }

    @Override
    public void reportEvent(long streamId, String event, String params) {
        player.sendCommandToUser(streamId, event, params);
    }

    @Override
    public boolean sendData(byte[] pcm, int len, int index, int sampleRate) {
        return player.pushAudioFrame(pcm,len,index,sampleRate);
    }

    @Override
    public void notifyEvent(int handleType, String extra) {
        ensurePlayer();
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg preInit handleType:" + handleType + " extra:" + extra);
        }
        // True only when extra is non-null and contains "KtvChrousMic"; a null extra clears the
        // flag.
        this.chorusMic = extra != null && extra.contains("KtvChrousMic");
        player.setSingType(handleType,extra);
    }

    @Override
    public long getDuration() {
        return player.getMixDuration();
    }

    @Override
    public void setStreamUrls(String songName, String lyrics, boolean notify) {
        player.setChorusInfo(songName,lyrics,notify);
    }

    @Override
    public void setPlayMode(int chorusCount) {
        player.setChorusCount(chorusCount);
    }

    @Override
    public long getTimestamp() {
        return player.getChorusLatency();
    }

    @Override
    public boolean isStreamState(int preset){
        // Presets 1 to 4 select a reverb; any other value applies the OFF reverb.
        ZegoVoiceReverbType reverbType = ZegoVoiceReverbType.OFF;
        switch (preset) {
            case 1:
                reverbType = ZegoVoiceReverbType.SOFT_ROOM;
                break;
            case 2:
                reverbType = ZegoVoiceReverbType.RECORDING_STUDIO;
                break;
            case 3:
               reverbType = ZegoVoiceReverbType.BASEMENT;
                break;
            case 4:
                reverbType = ZegoVoiceReverbType.VOCAL_CONCERT;
                break;
        }
        if(reverbType!=null) {
            return ZegoAudioProcessing.setReverbPreset(reverbType);
        }else{
            return false;
        }
    }

    @Override
    public boolean isSupported(int preset) {
        // Presets 1 and 6 set a reverb, and 2 and 3 set a voice changer. The changer starts as
        // CHANGER_OFF, so setVoicePreset is called for every preset, with CHANGER_OFF except for 2
        // and 3. The result is true only when every applied call succeeds.
        ZegoVoiceChangerType voiceChangerType = ZegoVoiceChangerType.CHANGER_OFF;
        ZegoVoiceReverbType reverbType = null;
        switch (preset) {
            case 1:
                reverbType = ZegoVoiceReverbType.GRAMOPHONE;
                break;
            case 2:
                voiceChangerType = ZegoVoiceChangerType.MEN_TO_CHILD;
                break;
            case 3:
                voiceChangerType = ZegoVoiceChangerType.OPTIMUS_PRIME;
                break;
            case 6:
                reverbType = ZegoVoiceReverbType.CONCERT_HALL;
                break;
        }
        boolean set = true;
        if(reverbType!=null){
            set = ZegoAudioProcessing.setReverbPreset(reverbType);
        }
        if(voiceChangerType!=null){
            return set&& ZegoAudioProcessing.setVoicePreset(voiceChangerType);
        }else{
            return false;
        }
    }

    @Override
    public void setBitrate(int progress) {

        if(isSdkNotReady()){
            return;
        }

        // Example: progress 5 gives a factor of 1.0, so the volume is 260 normally and 133 in
        // chorus (133.5 truncated); progress 0 gives 130 normally.
        int volume = (int) ((chorusMic ? 133.5F : 260.0F) * ((progress + 5) / 10.0F));
        // In chorus only player 0 is set, with the same value for play and publish; otherwise
        // player 0 gets play volume 0 and player 1 gets the volume for both play and publish.
        ZegoPlayerManager.getPlayer(0).setPlayVolume(chorusMic?volume:0);
        ZegoPlayerManager.getPlayer(0).setPublishVolume(volume);
        if (!chorusMic) {
            ZegoPlayerManager.getPlayer(1).setPlayVolume(volume);
            ZegoPlayerManager.getPlayer(1).setPublishVolume(volume);
        }
    }

    @Override
    public void setQuality(int progress) {
        // progress 5 gives 166 in chorus and 260 otherwise; unlike setBitrate, this does not check
        // isSdkNotReady.
        int volume2 = (int) ((chorusMic ? 166.67F : 260.0F) * ((progress + 5) / 10.0F));
        if(player!=null) {
            player.setCaptureVolume(volume2);
        }
    }

    @Override
    public void enableCamera(boolean enable) {
        if(player!=null) {
            player.enableLoopBack(enable);
        }
    }

    @Override
    public boolean enableAudio(boolean enable) {
        return player.enableMic(enable);
    }

    @Override
    public long convertTime(long time) {
        if (isSdkNotReady()){
            return -1;
        }
        // Returns -1 while the SDK is not ready; otherwise chorus mode uses player 0 and normal
        // mode uses player 1.
        return chorusMic?ZegoPlayerManager.getPlayer(0).setAudioStream(time):ZegoPlayerManager.getPlayer(1).setAudioStream(time);
    }

    /**
     * Only an existing, uninitialized player counts as not ready; a null player lets callers
     * proceed.
     */
    private boolean isSdkNotReady(){
        if(player!=null && !player.isSdkInitialized()){
            return true;
        }
        return false;
    }

    @Override
    public long getPosition() {
        // Chorus mode always returns 0; otherwise the count comes from player 0.
        long trackCount =0;
        if(chorusMic){

        }else{
            trackCount = ZegoPlayerManager.getPlayer(0).getAudioStreamCount();
            if(LogUtils.isDebug()) {
                LogUtils.debug("ZegoKtvPlayer", "dbg getAudioTrackCount:" + trackCount);
            }
        }
        return  trackCount;
    }

    @Override
    public void setResolution(int progress) {
        if(LogUtils.isDebug()) {
            LogUtils.debug("ZegoKtvPlayer", "dbg setLoopbackVolume:" + progress);
        }
        // Values outside 0 to 100 become 50. Example: 50 gives 100 normally (200 × 0.5) and 130 in
        // chorus (260 × 0.5).
        if (progress < 0 || progress > 100) {
            progress = 50;
        }
        if(player!=null) {
            int volume = (int) ((chorusMic ? 260 : 200) * (progress / 100.0F));
            if(LogUtils.isDebug()) {
                LogUtils.debug("ZegoKtvPlayer", "dbg setLoopbackVolume newVolume:" + volume);
            }
            player.setLoopbackVolume(volume);
        }
    }


    @Override
    public void setUrls(String pushUrl, String pullUrls) {
        // Creates the player if needed, so this call can come before configure; the null check
        // after it then always passes.
        ensurePlayer();
        if(player!=null) {
            player.updateChorusUser(pushUrl,pullUrls);
        }
    }

    @Override
    public void release() {
        if(player!=null) {
            player.stopPublishing();
        }
    }

    @Override
    public void updateConfig(boolean chorus, String streamId) {
    }
}
