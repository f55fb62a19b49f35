/*
 * Models a mixed feed response made of status and error fields, an optional star banner, and a
 * list of entries that each carry video, article or singer data. The nested types are plain
 * public-field holders with no constructors or setters, so any code can read and fill them
 * directly. Only StarBean.isDataValid and DataBean.HasValidData hold logic, deciding whether a
 * banner or an entry has enough data to be used. Callers must check star_data and each element of
 * data for null themselves before calling them.
 */
package com.zaltatro.android.app.common.comment.entity;

import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

/**
 * 星榜和 Video、Article 混合信息流。CmtMidDiversionResult
 *
 */
public class CmtMidDiversionResult implements PtcBaseEntity {
    public int status;
    public int err_code;
    public String msg;
    public String message;
    public StarBean star_data;
    public List<DataBean> data;

    public static class StarBean implements PtcBaseEntity {

        public int id;
        public String picurl;
        public String jumptype; //h5 |  client
        public String jumpurl; //jumptype是h5时
        public String jumpclient; //jumptype是client时
        public String content;

        /**
         * Requires a positive id, a non-empty picurl, and the jump target that matches jumptype,
         * compared without case: "h5" needs jumpurl and "client" needs jumpclient. For example, id
         * 5 with a picture, jumptype "H5" and an empty jumpurl gives false, and id 0 gives false
         * before jumptype is looked at.
         */
        public boolean isDataValid() {
            int tId = id;
            if (tId <= 0 || TextUtils.isEmpty(picurl)) {
                return false;
            }
            // equalsIgnoreCase returns false for a null argument, so a null jumptype falls through
            // to the final branch and yields false.
            if ("h5".equalsIgnoreCase(jumptype)) {
                return !TextUtils.isEmpty(jumpurl);
            } else if ("client".equalsIgnoreCase(jumptype)) {
                return !TextUtils.isEmpty(jumpclient);
            } else {
                return false;
            }
        }
    }

    public static class DataBean implements PtcBaseEntity {
        public String adtype; //"4" ,"mix"广告 video ,album 视频,... article ...
        public int adpos; //信息流中得广告类型的位置position
        public VideoDataBean video;
        public ArticleDataBean article;
        public SingerDataBean quora;

        /**
         * Looks at video first: once video and its list are both non-null, the answer is that
         * list's size alone and article is never checked. So an entry with an empty video list and
         * two articles gives false, while one with a null video and two articles gives true. quora
         * is not looked at, so a singer-only entry always gives false.
         */
        public boolean HasValidData() {
            if (video != null && video.video_list != null) {
                return video.video_list.size() > 0;
            } else if (article != null && article.article_list != null) {
                return article.article_list.size() > 0;
            }
            return false;
        }
    }

    public static class VideoDataBean implements PtcBaseEntity {
        public String top_label; //"音乐视频" , 音乐文章
        public String avatar;
        public List<VideoListBean> video_list;

        /**
         * One video in a video entry. Nearly every value here, including ids, sizes, widths and
         * heights, is kept as a String that the reader must parse, while songid is an int.
         */
        public static class VideoListBean implements PtcBaseEntity {
            public String video_id; //10072470,
            public String video_name;
            public String album_audio_id; //22987629,
            public String audio_id; //4121550,
            public String audio_hash; //EF2ADCCD59EFED128470FA8F04CF73C4,
            public String audio_type; //filetyp,
            public String audio_bitrate; //320,
            public String audio_timelength; //空,应该是时长
            public String audio_filesize; //
            public String is_publish; //1,
            public String is_recommend; //0,
            public String publish_date; //2014-01-06 12:44:08,
            /**
             * Each quality tier (mkv_sd, mkv_qhd, hd, sd, ld, fhd and qhd) repeats the same four
             * values: hash, file size, width and height.
             */
            public String mkv_sd_hash; //593harshlist,
            public String mkv_sd_filesize; //10144202,
            public String mkv_sd_width; //634,
            public String mkv_sd_height; //360,
            public String mkv_qhd_hash; //A642D45CAF027A736FD273FE330236FD,
            public String mkv_qhd_filesize; //31253733,
            public String mkv_qhd_width; //960,
            public String mkv_qhd_height; //540,
            public String remark; //空
            public String hd_hash; //63A302DB58A31FD3592F029C76E84DAB,
            public String hd_filesize; //29517287,
            public String hd_width; //960,
            public String hd_height; //540,
            public String sd_hash; //7E1ADCF8C79EEFE630F4E3E07024826F,
            public String sd_filesize; //17210749,
            public String sd_width; //634,
            public String sd_height; //360,
            public String ld_hash; //4924E1682E9535064BAEB6402050515F,
            public String ld_filesize; //5385754,
            public String ld_width; //320,
            public String ld_height; //180,
            public String fhd_hash; //0C3E73E8F0C30A287B2C813276CC6977,
            public String fhd_filesize; //80555378,
            public String fhd_width; //1920,
            public String fhd_height; //1080,
            public String hdpic;
            public String history_heat; //3
            public List<TagsBean> tags;
            public List<ChannelsBean> channels;
            public String heat; //12487
            public String cover;
            public String type; //MV
            public String desc;
            public String author_name; //
            public String timelength; //0
            public String thumb;
            public String track;
            public String intro; //
            public int songid;
            public String qhd_hash; //8DC0B0F44061D3780110335282F228CB,
            public String qhd_filesize; //68301076,
            public String qhd_width; //1280,
            public String qhd_height; //720,
            public String is_short; //0

            public static class TagsBean implements PtcBaseEntity {
                public String parent_id; //1,
                public String tag_id; //2,
                public String tag_name; //邻家女孩,
                public String is_publish; //1
            }

            public static class ChannelsBean implements PtcBaseEntity {
                public String id; //16,
                public String channel_cover;
                public String name; //音乐视频
            }

        }
    }

    /**
     * Groups articles under one label, and has its own url besides the url on each
     * ArticleListBean.
     */
    public static class ArticleDataBean implements PtcBaseEntity {
        public String top_label; //"音乐视频" , 音乐文章
        public String avatar;
        public String url;
        public List<ArticleListBean> article_list;

        public static class ArticleListBean implements PtcBaseEntity {
            public String id; //109097
            public String desc;
            public String cover;
            public String url;
            public String author_name; //铃声
            public int author_id;
            public String author_avatar;
            public String content;
        }
    }

    /**
     * Singer data read from an entry's quora field. fan_num and total are ints while singer_id
     * stays a String, and label and url each come as a plain and a _v2 variant.
     */
    public static class SingerDataBean implements PtcBaseEntity {
        public String top_label; //"音乐视频" , 音乐文章
        public String top_label_v2;
        public String avatar;
        public String singer_id; //80858
        public String singer_name;
        public int fan_num; //13895118
        public String url;
        public String url_v2;
        public String list_type;
        public int total;
    }
}
