/*
 * Public fields describing one player's online state, status, type and description text.
 */
package com.zaltatro.dto.sing.kingpk;

public class DougePlayerOnlineStatus {
    public long playerId;
    public int isOnline;
    public int status;
    public String desc;
    public int type;
}
