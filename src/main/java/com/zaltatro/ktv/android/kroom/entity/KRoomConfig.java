/*
 * Holds room-wide configuration: ticket limits and ticket types, announcements, a gift, gift box
 * settings, trumpet prices, feature switches and the point ids for song battles. The static
 * strings are key names. Several fields start with defaults such as recommend_tab 1,
 * room_trumpet_amount 300 and gift_trumpet_amount 1000, and these stay in place unless something
 * assigns them. The getDouge methods read fixed positions from pk_result_aim_ids and fall back to
 * 0 when the list is too short or missing.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间相关配置
 */
public class KRoomConfig {
    /**
     * 生日信息
     */
    public static final String KROOM_PLAYER_BIRTHDAY_INFO = "kroom_player_birthday_info";

    /** 门票缓存key **/
    public static final String KROOM_USER_PURCHASE_TICKET_LIMIT = "kroom_user_purchase_ticket_toplimit";

    /**
     * Key name for the count of launch dialogs shown to the user. Only the string is defined here.
     */
    public static final String KROOM_USER_LAUNCH_DIALOG_TIMES = "kroom_user_launch_dialog_times";

    /**
     * Key name for the count of free tickets the user has received. Keep it distinct from the
     * other key strings so the stored values stay apart.
     */
    public static final String KROOM_USER_GET_FREE_TICKET_TIMES = "kroom_user_get_free_ticket_times";

    /**
     * Key name for the recommend tab type. It pairs with the recommend_tab field, which defaults
     * to 1.
     */
    public static final String KROOM_RECOMMEND_TAB_TYPE = "kroom_recommend_tab_type";
    /** 领取门票</br>0-所有用户都可见</br>1-只允许良民和星级用户直接领取门票，VIP和非星级用户点击领取门票跳转舞球页 */
    public int enable_kugou_get_ticket;
    /** 通过跳转链接创建房间</br>0-所有用户都可跳转创建</br>1-只允许良民和星级用户 */
    public int enable_kugou_create_room;
    // 房间是否使用默认封面，0 为不使用封面，1 为使用默认封面
    public int use_default_image;

    /** 限量门票每天最大的兑换数量 */
    public int purchase_toplimit;
    /** 放出门票限制总数 */
    public int launch_ticket_toplimit;
    /** 获得门票限制 */
    public int got_amount_toplimit;

    /**
     * Starts as an empty list, but setTickets can replace it with null, so getTickets may then
     * return null.
     */
    public List<KRoomTicket> tickets = new ArrayList<KRoomTicket>();

    // 房间公告
    private String room_announcement;

    // 星级房单独处理胶囊
    public String capsule_img;

    /**
     * Single gift entry, read and written only through getGift and setGift. It stays null until
     * set.
     */
    private GiftBean gift;

    /**
     * Starts at 0, and this class does not say its unit.
     */
    public int repeat_tip_limit_time = 0;

    /**
     * Plain int with no default. It reads 0 until set.
     */
    public int grab_mic_delay_time;

    /**
     * Defaults to 1 rather than 0, so code that reads it as a switch sees the recommend tab on by
     * default.
     */
    public int recommend_tab = 1;

    /** 斗歌点位列表：[匹配成功, 对唱成功, 平局, 失败] **/
    public List<Integer> pk_result_aim_ids;

    /** 未成年相关新配置 */
    public KidConsumePrivacyConfig immaturity_cfg;

    /**歌房推荐卡片样式1 原来的，2新样式**/
    public int cc_recommend_type = 0;
    /**推荐卡片样式1 原来的，2新样式**/
    public int kg_recommend_type = 0;

    /**
     * rank_status defaults to 0. Nothing here gives its values a meaning.
     */
    public int rank_status = 0;
    /**  时光胶囊展示(1允许展现 0，不允许)**/
    public int time_capsule = 1;
    /**房间喇叭消耗蝌蚪**/
    public int room_trumpet_amount = 300;
    /**房间喇叭开关(1开0关)**/
    public int room_trumpet_status = 1;
    /**送礼卡片喇叭消耗蝌蚪**/
    public int gift_trumpet_amount = 1000;
    /**时光胶囊开关**/
    public int enable_time_capsule = 0;
    /**苹果渠道limit、免费标签**/
    public int free_label_status = 0;
    /**新主播七日排行奖励**/
    public List<RankReward> week_rank_reward = new ArrayList<RankReward>();
    /** 开宝箱开出礼物后，弹窗上方要显示的文案 **/
    public String box_pop_msg = "";
    /** 宝箱视图上的宝箱图片 **/
    public List<String> gift_box_imgs = new ArrayList<String>();
    /** 厅内小礼物 **/
    public List<GiftBoxItemConfig> gift_box_reward_cfg = new ArrayList<GiftBoxItemConfig>();
    /** 一天中的开宝箱次数限制 **/
    public int gift_box_cnt_limit = 0;
    /** 麦序功能开关 1开启，0关闭 **/
    public int mic_mode_switch = 0;

    /**
     * Plain accessors for mic_mode_switch, which is public, so it can also be changed directly.
     */
    public int getMic_mode_switch() {
        return mic_mode_switch;
    }

    public void setMic_mode_switch(int mic_mode_switch) {
        this.mic_mode_switch = mic_mode_switch;
    }

    /**
     * One gift box reward entry, listed in gift_box_reward_cfg. giftid and big_gift_id are kept as
     * separate fields.
     */
    public static class GiftBoxItemConfig {
        public int giftid;
        public int big_gift_id;
        public int price;
        public String giftname;
        public String gifturl;
        public int gift_type;
    }
    /**
     * One reward tier in week_rank_reward, linking a level id to a gift id, a medal, an avatar and
     * an rgb string.
     */
    public static class RankReward{
        public int level_id;
        public int gift_id;
        public String medal;
        public String avatar;
        public String rgb;
    }

    /**
     * 门票配置信息
     */
    public static class KRoomTicket {

        /**
         * Ticket id, with price and ticket_name describing the same ticket entry in tickets.
         */
        public int ticket_id;

        public int price;

        public String ticket_name;

        /**
         * The explicit no-argument constructor lets the class be created with no values, leaving
         * fields at 0 or null.
         */
        public KRoomTicket() {
        }

    }

    /**
     * Reads index 0, the match success point. For [11, 12] this returns 11, and for a null or
     * empty list it returns 0. Unlike the other three getters, it tests emptiness through
     * CollectionUtils.
     */
    public int getDougeMatchSuccessId() {
        if (CollectionUtils.isNotEmpty(pk_result_aim_ids)) {
            return pk_result_aim_ids.get(0);
        }
        return 0;
    }
    /**
     * Reads index 1 only when the list has more than one element. For [11, 12] this returns 12,
     * and for [11] it returns 0.
     */
    public int getDougeSuccessId() {
        if (pk_result_aim_ids != null
                && pk_result_aim_ids.size() > 1) {
            return pk_result_aim_ids.get(1);
        }
        return 0;
    }
    /**
     * Reads index 2, the tie point, which needs at least three elements. For [11, 12] it returns
     * 0.
     */
    public int getDougeTieId() {
        if (pk_result_aim_ids != null
                && pk_result_aim_ids.size() > 2) {
            return pk_result_aim_ids.get(2);
        }
        return 0;
    }

    /**
     * Reads index 3, the fail point, which needs at least four elements. A list of three or fewer
     * gives 0, so 0 cannot be told apart from a real id of 0.
     */
    public int getDougeFailId() {
        if (pk_result_aim_ids != null
                && pk_result_aim_ids.size() > 3) {
            return pk_result_aim_ids.get(3);
        }
        return 0;
    }

    public int getEnable_kugou_create_room() {
        return enable_kugou_create_room;
    }

    public void setEnable_kugou_create_room(int enable_kugou_create_room) {
        this.enable_kugou_create_room = enable_kugou_create_room;
    }

    public int getEnable_kugou_get_ticket() {
        return enable_kugou_get_ticket;
    }

    public void setEnable_kugou_get_ticket(int enable_kugou_get_ticket) {
        this.enable_kugou_get_ticket = enable_kugou_get_ticket;
    }

    public int getUse_default_image() {
        return use_default_image;
    }

    public void setUse_default_image(int use_default_image) {
        this.use_default_image = use_default_image;
    }

    public int getPurchase_toplimit() {
        return purchase_toplimit;
    }

    public void setPurchase_toplimit(int purchase_toplimit) {
        this.purchase_toplimit = purchase_toplimit;
    }

    public int getLaunch_ticket_toplimit() {
        return launch_ticket_toplimit;
    }

    public void setLaunch_ticket_toplimit(int launch_ticket_toplimit) {
        this.launch_ticket_toplimit = launch_ticket_toplimit;
    }

    public int getGot_amount_toplimit() {
        return got_amount_toplimit;
    }

    public void setGot_amount_toplimit(int got_amount_toplimit) {
        this.got_amount_toplimit = got_amount_toplimit;
    }

    /**
     * Returns the field as it stands, not a copy, so changes to the returned list change this
     * config.
     */
    public List<KRoomTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<KRoomTicket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Unlike getStar_room_announcement, this getter can return null.
     */
    public String getRoom_announcement() {
        return room_announcement;
    }

    public void setRoom_announcement(String room_announcement) {
        this.room_announcement = room_announcement;
    }

    public String getCapsule_img() {
        return capsule_img;
    }

    public void setCapsule_img(String capsule_img) {
        this.capsule_img = capsule_img;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    /**
     * Gift entry with private fields reached only through its getters and setters. Its strings can
     * be null.
     */
    public static class GiftBean {

        private int gift_id;
        private int price;
        private String img_url;
        private String gift_name;

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }
    }

    public int getRepeat_tip_limit_time() {
        return repeat_tip_limit_time;
    }

    public void setRepeat_tip_limit_time(int repeat_tip_limit_time) {
        this.repeat_tip_limit_time = repeat_tip_limit_time;
    }

    /**
     * The getter below turns a null value into "", but code that reads this public field directly
     * can still see null.
     */
    public String star_room_announcement;

    public String getStar_room_announcement() {
        if (star_room_announcement == null) {
            return "";
        }
        return star_room_announcement;
    }

    public void setStar_room_announcement(String star_room_announcement) {
        this.star_room_announcement = star_room_announcement;
    }

    /** 个人详情Tip **/
    public String room_duration_tips;

    /** 应援音效 */
    public String applause_resource;
    
    /** 麦位动效音乐 */
    public String mic_notice_resource;
}
