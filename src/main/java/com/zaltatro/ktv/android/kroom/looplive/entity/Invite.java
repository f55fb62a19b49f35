/*
 * A selectable invite entry with profile data, a check flag and an initial letter used for
 * sorting.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class Invite implements Comparable{
    public String image_url;
    public boolean enable;
    public int key;
    public int sex;
    public MicInfo mic_info;
    public String nickname;
    public boolean check;
    public String letter;//首字母

    public class MicInfo {
        public int room_in_id;
    }

    @Override
    public int compareTo(Object another) {
        // Orders by letter. Returns 0 when the other is null or this letter is null; the other
        // must be an Invite.
        if (another!=null && letter!=null)
            return this.letter.compareTo(((Invite)another).letter);
        else return 0;
    }
}
