/*
 * Builds and enriches an APM statistics event for whatever object is being shared. buildStat picks
 * an event type from the target's runtime class and sends it at once. The channel methods then set
 * a channel name and share type on that same event and hand it to the matching sender. buildStat
 * must therefore run first, or the channel methods do nothing. The target is fixed at
 * construction, and the event is replaced on each buildStat call whose target type matches.
 */
package com.zaltatro.framework.share.handler;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.douge.wxapi.WxShareSender;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.framework.share.entity.RankList;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareLyric;
import com.zaltatro.framework.share.entity.SharePCDList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.SingerList;
import com.zaltatro.framework.share.entity.ViperAtomsController;
import com.zaltatro.framework.share.sender.QqShareSender;
import com.zaltatro.framework.share.sender.QzoneShareSender;
import com.zaltatro.framework.statistics.apm.ApmStatEvent;

public class ShareStatTracker<T> {
    /**
     * Any object can be the target, but only the types tested in buildStat produce an event.
     */
    private T target;
    private ApmStatEvent stat;

    public ShareStatTracker(T target) {
        this.target = target;
    }

    public ApmStatEvent getStat() {
        return stat;
    }

    /**
     * Checks run in order and the first match wins. A ShareList with list type 1 gives the
     * playlist event, and any other list type gives the album event. If no type matches, stat
     * keeps its previous value, so a stat that was null stays null and nothing is sent.
     */
    public void buildStat() {
        if (target instanceof ShareSong) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_SINGLE_SONG);
            // Only songs and the flow zone copy identifying fields onto the event.
            stat.songId = ((ShareSong) target).songId;
            stat.songName = ((ShareSong) target).songName;
            stat.albumName = ((ShareSong) target).albumName;
            stat.singerName = ((ShareSong) target).singerName;
        } else if (target instanceof ShareList) {
            if (((ShareList) target).getListType() == 1) {
                stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_PLAYLIST);
            } else {
                stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_ALBUM);
            }
        } else if (target instanceof RankList) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_PAIHANGBANG);
        } else if (target instanceof SingerList) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_SINGER);
        } else if (target instanceof ShareLyric) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_LYRIC);
        } else if (target instanceof MV) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_MV);
        } else if (target instanceof SharePCDList) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_PLAYLIST);
        } else if (target instanceof ViperAtomsController) {
            stat = new ApmStatEvent(ApmDataEnum.APM_TING_SHARE_FLOWZONE);
            stat.flowZoneId = ((ViperAtomsController) target).id;
            stat.flowZoneName = ((ViperAtomsController) target).name;
        }
        if (stat != null) {
            stat.send();
        }
    }


    /**
     * Acts only for a ShareSong with an event already built. Unlike the other channel methods, it
     * does not hand the event to any sender.
     */
    public void reportWeibo() {
        if (target instanceof ShareSong) {
            ShareSong mShareSong = (ShareSong) target;
            if (stat != null) {
                stat.setChannel("weibo");
                stat.setShareType(mShareSong.shareType);
            }
        }
    }

    public void shareToWeixin(boolean isTimeline, WxShareSender wxShareSender) {

        if (stat != null && wxShareSender != null) {

            // The label follows the flag as passed; ShareListHandler passes the inverse of its own
            // timeline flag.
            stat.setChannel(isTimeline ? "wxtimeline" : "weixin");
            wxShareSender.setApmStat(stat);

            // The share type is the song's own value for songs, 23 for lists, rank lists and
            // singer lists, and 24 for lyrics and MVs. SharePCDList and the flow zone get no share
            // type here.
            if (target instanceof ShareSong) {
                ShareSong mShareSong = (ShareSong) target;
                stat.setShareType(mShareSong.shareType);
            } else if (target instanceof ShareList) {
                stat.setShareType(23);
            } else if (target instanceof RankList) {
                stat.setShareType(23);
            } else if (target instanceof SingerList) {
                stat.setShareType(23);
            } else if (target instanceof ShareLyric) {
                stat.setShareType(24);
            } else if (target instanceof MV) {
                stat.setShareType(24);
            }
        }
    }

    /**
     * Uses the same share-type mapping as the WeChat path, with lyric and MV merged into one test.
     */
    public void shareToQzone(QzoneShareSender qzoneShareSender) {
        if (stat != null && qzoneShareSender != null) {
            stat.setChannel("qzone");
            qzoneShareSender.setApmStat(stat);

            if (target instanceof ShareSong) {
                ShareSong mShareSong = (ShareSong) target;
                stat.setShareType(mShareSong.shareType);
            } else if (target instanceof ShareList) {
                stat.setShareType(23);
            } else if (target instanceof RankList) {
                stat.setShareType(23);
            } else if (target instanceof SingerList) {
                stat.setShareType(23);
            } else if (target instanceof ShareLyric || target instanceof MV) {
                stat.setShareType(24);
            }
        }
    }


    public void shareToQq(QqShareSender qqShareSender) {
        if (stat != null && qqShareSender != null) {
            stat.setChannel("qq");
            qqShareSender.setApmStat(stat);

            if (target instanceof ShareSong) {
                ShareSong mShareSong = (ShareSong) target;
                stat.setShareType(mShareSong.shareType);
            } else if (target instanceof ShareList) {
                stat.setShareType(23);
            } else if (target instanceof RankList) {
                stat.setShareType(23);
            } else if (target instanceof SingerList) {
                stat.setShareType(23);
            } else if (target instanceof ShareLyric) {
                stat.setShareType(24);
            } else if (target instanceof MV) {
                stat.setShareType(24);
            }
        }
    }
}
