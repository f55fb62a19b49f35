/*
 * Plain data holder tying a player and avatar to a song, a city code, a rank type with display
 * text, and a room id. It has getters and setters only, with no validation and no derived values.
 */
package com.zaltatro.dto.sing.opus;

public class AreaRankAndLiveInfo {
    private long playerId;
    private String headimg;
    /**
     * songId and cityCode are int, while playerId and roomId are long.
     */
    private int songId;
    private int cityCode;
    private String roomContext;
    /**
     * The meaning of each rankType value is not defined in this class; rankText carries the text
     * to show.
     */
    private int rankType;
    private String rankText;
    /**
     * Defaults to 0 until set.
     */
    private long roomId;

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getRoomContext() {
        return roomContext;
    }

    public void setRoomContext(String roomContext) {
        this.roomContext = roomContext;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public String getRankText() {
        return rankText;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
