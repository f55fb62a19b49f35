package com.zaltatro.android.app.minigame.achievement.api;

import com.zaltatro.android.app.minigame.entity.AppItem;

import java.util.List;

/**
 * Profile of one mini-game player as the user-info request answers it (JSON, read by Gson and
 * cached as JSON by GameLifeFragment).
 */
public class AchieveUserEntity {
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String city;
        private String constellation;
        private int age;
        /** 1 and 0 are the two sexes, any other value is unknown */
        private int gender = -1;
        private String cover_url;
        /** 1 followed, 3 followed each other, anything else not followed */
        private int relation;
        private List<GamelistBean> gamelist;

        public String getCity() {
            return city;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getRelation() {
            return relation;
        }

        public List<GamelistBean> getGamelist() {
            return gamelist;
        }

        /** One recently played game; update_time is "yyyy-MM-dd hh:mm:ss". */
        public static class GamelistBean extends AppItem {
            private String update_time;

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
