package com.zaltatro.dto.sing.gift;

public class BigGift {
    public int bigGiftId;
    public int type;
    public int bigGiftVersion;
    private int animType;
    public String svgaMovieEntityFilePath;
    public String svgaExtraDatasFilePath;
    public boolean canPlay;
    private String mp4Path;
    private String downloadPacket;
    private String bigGiftMiddlePack;
    public String bigGiftHighPack;
    public String bigGiftUrl;
    public Object bigGiftLowPack;
    private Object animationConfig;
    private boolean onlyPlayOneTime;
    private int remainShowCount;

    public int getBigGiftId() {
        return bigGiftId;
    }

    public int getType() {
        return type;
    }

    public int getBigGiftVersion() {
        return bigGiftVersion;
    }

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public String getSvgaMovieEntityFilePath() {
        return svgaMovieEntityFilePath;
    }

    public String getSvgaExtraDatasFilePath() {
        return svgaExtraDatasFilePath;
    }

    public boolean getCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    public String getDownloadPacket() {
        return downloadPacket;
    }

    public String getBigGiftMiddlePack() {
        return bigGiftMiddlePack;
    }

    public void setBigGiftMiddlePack(String bigGiftMiddlePack) {
        this.bigGiftMiddlePack = bigGiftMiddlePack;
    }

    public String getBigGiftHighPack() {
        return bigGiftHighPack;
    }

    public void setBigGiftHighPack(String bigGiftHighPack) {
        this.bigGiftHighPack = bigGiftHighPack;
    }

    public String getBigGiftUrl() {
        return bigGiftUrl;
    }

    public Object getBigGiftLowPack() {
        return bigGiftLowPack;
    }

    public Object getAnimationConfig() {
        return animationConfig;
    }

    public void setAnimationConfig(Object animationConfig) {
        this.animationConfig = animationConfig;
    }

    public boolean isOnlyPlayOneTime() {
        return onlyPlayOneTime;
    }

    public int getRemainShowCount() {
        return remainShowCount;
    }

}
