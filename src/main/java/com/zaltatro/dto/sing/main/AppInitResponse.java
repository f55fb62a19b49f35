/*
 * Holds the settings returned at app start: polling intervals, version numbers, feature switches
 * stored as ints, sharing texts, and a few URL or configuration strings. It has no logic beyond
 * paired getters and setters and no constructor, so each field stays at its Java default of 0 or
 * null until its setter runs. Only getSongUgcUrl guards against null. Every other String getter
 * can return null, so callers must check.
 */
package com.zaltatro.dto.sing.main;

public class AppInitResponse {
    /**
     * Stored and returned unchanged; nothing here limits it to particular values.
     */
    private int clientlogupload;
    /**
     * 城市版本是控制拉取新城市城市的版本号
     */
    private int cityVersion;
    // 累计听歌时长（秒）
    private int effectiveListenSeconds;
    // 是否是转发红包
    private int spreadSwitch;
    /**
     * 短连接时间
     */
    private int shortonline;
    /**
     * ktv自己数据的轮询时间
     */
    private long times;
    /**
     * 轮询数据时，pageKey的版本号
     */
    private int pageKeyVersion;
    /**
     * 分享P，含#P#关键词的文案
     */
    private String shareTContext;
    /**
     * 分享ktv对应的p的文案
     */
    private String shareMyselfContext;
    //是否关闭提现海外银行卡
    private int isCloseWithdrawBank;

    /**
     * Kept as one raw string; this class does not parse its contents.
     */
    private String coinConfig;

    /**
     * ktv跳转cc需要的最低版本号
     */
    private int ktvJumpToCCMinVerion;

    /**
     * Int switch stored as given, with no range check and no default other than 0.
     */
    private int kingBattleToKtvappSwitch;

    /**
     * ktv跳转蓝牙需要的最低版本号
     */
    private int ktvJumpToBluetoothMinVersion;

    /**
     * 微信小程序分享作品开关
     */
    private int miniProgramShareOpusToWxSwith;

    /**
     * 微信小程序分享作品配置
     */
    private String miniProgramShareOpusToWxConfig;

    /**
     * 大厅跳转ugc页面的url地址
     */
    private String songUgcUrl;

    public int getEffectiveListenSeconds() {
        return effectiveListenSeconds;
    }

    public void setEffectiveListenSeconds(int effectiveListenSeconds) {
        this.effectiveListenSeconds = effectiveListenSeconds;
    }

    /**
     * 高清播放开关
     */
    private int songHQSwitch;

    public int getSongHQSwitch() {
        return songHQSwitch;
    }

    public void setSongHQSwitch(int songHQSwitch) {
        this.songHQSwitch = songHQSwitch;
    }

    /**
     * The only long field; it is returned exactly as set, with no unit conversion here.
     */
    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public int getCityVersion() {
        return cityVersion;
    }

    public void setCityVersion(int cityVersion) {
        this.cityVersion = cityVersion;
    }

    /**
     * Can return null, unlike getSongUgcUrl.
     */
    public String getShareMyselfContext() {
        return shareMyselfContext;
    }

    public void setShareMyselfContext(String shareMyselfContext) {
        this.shareMyselfContext = shareMyselfContext;
    }

    /**
     * Returned unchanged; nothing here checks that the text contains the keyword named in the
     * field comment.
     */
    public String getShareTContext() {
        return shareTContext;
    }

    public void setShareTContext(String shareTContext) {
        this.shareTContext = shareTContext;
    }

    public int getClientlogupload() {
        return clientlogupload;
    }

    public void setClientlogupload(int clientlogupload) {
        this.clientlogupload = clientlogupload;
    }

    public int getSpreadSwitch() {
        return spreadSwitch;
    }

    public void setSpreadSwitch(int spreadSwitch) {
        this.spreadSwitch = spreadSwitch;
    }

    public int getPageKeyVersion() {
        return pageKeyVersion;
    }

    public void setPageKeyVersion(int pageKeyVersion) {
        this.pageKeyVersion = pageKeyVersion;
    }

    public int getIsCloseWithdrawBank() {
        return isCloseWithdrawBank;
    }

    public void setIsCloseWithdrawBank(int isCloseWithdrawBank) {
        this.isCloseWithdrawBank = isCloseWithdrawBank;
    }

    /**
     * Returned as the raw int; no unit is applied in this class.
     */
    public int getShortonline() {
        return shortonline;
    }

    public void setShortonline(int shortonline) {
        this.shortonline = shortonline;
    }

    public int getKtvJumpToCCMinVerion() {
        return ktvJumpToCCMinVerion;
    }

    public void setKtvJumpToCCMinVerion(int ktvJumpToCCMinVerion) {
        this.ktvJumpToCCMinVerion = ktvJumpToCCMinVerion;
    }

    public int getKingBattleToKtvappSwitch() {
        return kingBattleToKtvappSwitch;
    }

    public void setKingBattleToKtvappSwitch(int kingBattleToKtvappSwitch) {
        this.kingBattleToKtvappSwitch = kingBattleToKtvappSwitch;
    }

    public int getKtvJumpToBluetoothMinVersion() {
        return ktvJumpToBluetoothMinVersion;
    }

    public void setKtvJumpToBluetoothMinVersion(int ktvJumpToBluetoothMinVersion) {
        this.ktvJumpToBluetoothMinVersion = ktvJumpToBluetoothMinVersion;
    }

    public int getMiniProgramShareOpusToWxSwith() {
        return miniProgramShareOpusToWxSwith;
    }

    public void setMiniProgramShareOpusToWxSwith(int miniProgramShareOpusToWxSwith) {
        this.miniProgramShareOpusToWxSwith = miniProgramShareOpusToWxSwith;
    }

    /**
     * Returned raw and possibly null; no parsing happens here.
     */
    public String getMiniProgramShareOpusToWxConfig() {
        return miniProgramShareOpusToWxConfig;
    }

    public void setMiniProgramShareOpusToWxConfig(String miniProgramShareOpusToWxConfig) {
        this.miniProgramShareOpusToWxConfig = miniProgramShareOpusToWxConfig;
    }

    /**
     * Returns an empty string instead of null so callers need no null check, while the stored
     * field keeps the null.
     */
    public String getSongUgcUrl() {
        return songUgcUrl == null ? "" : songUgcUrl;
    }

    public void setSongUgcUrl(String songUgcUrl) {
        this.songUgcUrl = songUgcUrl;
    }

    public String getCoinConfig() {
        return coinConfig;
    }

    public void setCoinConfig(String coinConfig) {
        this.coinConfig = coinConfig;
    }
}
