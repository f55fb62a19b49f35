/*
 * Holds a bounty's participants: a joinNum count, a needMoreNum count and a list of members, each
 * with a player id and head image. The counts are stored separately, and nothing here keeps them
 * in step with the list's size.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class BountyMemberList {
    private int joinNum;
    private int needMoreNum;
    private List<BountyMember> list;

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getNeedMoreNum() {
        return needMoreNum;
    }

    public void setNeedMoreNum(int needMoreNum) {
        this.needMoreNum = needMoreNum;
    }

    public List<BountyMember> getList() {
        return list;
    }

    public void setList(List<BountyMember> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each member is tied to an enclosing list instance; its fields are
     * public as well as reachable through accessors.
     */
    public class BountyMember {
        public long playerId;
        public String headImg;

        public long getPlayerId() {
            return playerId;
        }

        public void setPlayerId(long playerId) {
            this.playerId = playerId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
