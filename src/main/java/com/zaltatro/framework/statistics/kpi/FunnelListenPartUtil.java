/*
 * Maps listening sources and page paths to the numeric ids used by funnel statistics, and queues
 * funnel records. report builds a FunnelEntity from a source-type code through buildEntry and
 * hands it to KpiTaskExecutor as a FunnelStatisticsTask. getSourceId classifies a slash-separated
 * source string by ordered substring checks. getPagePathId matches a page path against regular
 * expressions. Both page-path checks first pass the path through normalizePagePath.
 */
package com.zaltatro.framework.statistics.kpi;

import android.text.TextUtils;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.kpi.entity.FunnelEntity;

public class FunnelListenPartUtil {
    /**
     * Types 0 and 5 share the same source and page ids; any other type leaves sourceId at -1, so
     * the method returns null and report sends nothing.
     */
    private static FunnelEntity buildEntry(boolean exposure, int curSource, String preSource, String innerExt) {
        int sourceId = -1;
        int pageId = -1;
        int buttonId = 4000;
        switch (curSource) {
            case 0:
                sourceId = 2067;
                pageId = 3041;
                break;
            case 1:
                sourceId = 2071;
                pageId = 3046;
                break;
            case 2:
                sourceId = 2068;
                pageId = 3042;
                break;
            case 3:
                sourceId = 2065;
                pageId = 3039;
                break;
            case 4:
                sourceId = 2066;
                pageId = 3040;
                break;
            case 5:
                sourceId = 2067;
                pageId = 3041;
        }

        FunnelEntity entry = null;
        if (sourceId != -1) {
            entry = new FunnelEntity();
            entry.setPageId(pageId);
            entry.setSourceId(sourceId);
            if (!TextUtils.isEmpty(preSource)) {
                entry.setPreSource(preSource);
            }

            if (!TextUtils.isEmpty(innerExt)) {
                entry.setExtContent(innerExt);
            }

            // An exposure entry carries no button id, while a non-exposure entry gets the fixed
            // button 4000.
            entry.setExposed(exposure);
            if (!exposure) {
                entry.setButtonId(buttonId);
            }
        }

        return entry;
    }

    public static void report(boolean exposure, int curSource, String preSource, String innerExt) {
        FunnelEntity entry = buildEntry(exposure, curSource, preSource, innerExt);
        if (entry != null) {
            FunnelStatisticsTask task = new FunnelStatisticsTask(entry);
            KpiTaskExecutor.execute(task);
        }
    }

    /**
     * Uses the same type-to-source table as buildEntry, but an unknown type returns 0 instead of
     * null.
     */
    public static int getSourceIdByType(int type) {
        int ret = 0;
        switch (type) {
            case 0:
                ret = 2067;
                break;
            case 1:
                ret = 2071;
                break;
            case 2:
                ret = 2068;
                break;
            case 3:
                ret = 2065;
                break;
            case 4:
                ret = 2066;
                break;
            case 5:
                ret = 2067;
        }

        return ret;
    }

    /**
     * Falls back to 2005 when no rule matches or an exception is thrown.
     */
    public static int getSourceId(String source, String pagePath) {
        int sourceId = 2005;

        try {
            String curSource = "";
            if (!TextUtils.isEmpty(source)) {
                curSource = source;
            }

            String curKGMusicPreSource = "";
            // A source starting with "/" splits into an empty first element, so index 1 is the
            // first path segment: "/A/B" gives "A".
            String[] preSource = curSource.split("/");
            if (preSource != null && preSource.length > 1 && !TextUtils.isEmpty(preSource[1])) {
                curKGMusicPreSource = preSource[1];
            }

            // The checks run in a fixed order and the first match wins, so reordering them changes
            // results. A first segment that passes both the 200501 and 200502 tests gets 200501,
            // and a path with a recommended-content substring gets 200516 before either test is
            // reached.
            if (curKGMusicPreSource.contains("私人FM")) {
                sourceId = 200601;
            } else if (curKGMusicPreSource.contains("每日歌曲推荐")) {
                sourceId = 200513;
            } else if (!curSource.contains("/乐库/排行榜/") && !curSource.contains("/乐库/推荐/酷狗热歌榜/")) {
                if (!curSource.contains("/乐库/歌手") && !curSource.contains("/乐库/我关注的歌手")) {
                    if (!curSource.contains("最近播放/单曲/推荐内容") && !curSource.contains("/收藏/单曲/推荐内容") && !curSource.contains("/本地音乐/单曲/推荐内容") && !curSource.contains("/下载管理/单曲/推荐内容")) {
                        if (curKGMusicPreSource.contains("本地音乐")) {
                            sourceId = 200501;
                        } else if (curKGMusicPreSource.contains("搜索")) {
                            sourceId = 200502;
                        } else if (!curSource.contains("收藏/歌单/自建歌单/我喜欢") && !curSource.contains("我的tab/自建歌单/我喜欢") && !curSource.contains("/收藏/单曲")) {
                            if (curKGMusicPreSource.contains("最近播放")) {
                                sourceId = 200504;
                            } else if (curKGMusicPreSource.contains("下载管理")) {
                                sourceId = 200505;
                            } else if (curSource.contains("/发现/推荐/为你推荐歌单/猜你喜欢歌单") && !curSource.contains("/你可能还喜欢/")) {
                                sourceId = 200519;
                            } else if (curSource.contains("/发现/推荐/瀑布流/全部/歌单") && !curSource.contains("/你可能还喜欢/")) {
                                sourceId = 200510;
                            } else if (curSource.startsWith("/歌单/") || curSource.startsWith("/乐库/推荐/热门歌单/歌单") || isSpecialDetailPage(pagePath)) {
                                sourceId = 200518;
                            } else if (curKGMusicPreSource.contains("乐库")) {
                                sourceId = 200506;
                            } else if (!curSource.contains("收藏/歌单/自建歌单") && !curSource.contains("我的tab/自建歌单") && !curSource.contains("我的tab/歌单/自建歌单")) {
                                if (curKGMusicPreSource.contains("电台")) {
                                    sourceId = 200508;
                                } else if (!curSource.contains("/发现/推荐/瀑布流/新歌") && !curSource.contains("/发现/推荐/瀑布流/全部/新歌")) {
                                    if (curSource.contains("/播放页/关联推荐/相似歌曲")) {
                                        sourceId = 200517;
                                    }
                                } else {
                                    sourceId = 200509;
                                }
                            } else {
                                sourceId = 200507;
                            }
                        } else {
                            sourceId = 200503;
                        }
                    } else {
                        sourceId = 200516;
                    }
                } else {
                    sourceId = 200515;
                }
            } else {
                sourceId = 200514;
            }

            if (LogUtils.isDebug) {
                LogUtils.info("FunnelStatisticsListenPartUtil", "source=" + source + ", curKGMusicPreSource=" + curKGMusicPreSource + ",sourceId=" + sourceId);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return sourceId;
    }

    public static boolean isSpecialDetailPage(String pagePath) {
        pagePath = normalizePagePath(pagePath);
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("FunnelStatisticsListenPartUtil", "fromSpecialDetailPage pagePath=" + pagePath);
            }

            // matches needs the whole string to fit, so this is true exactly when the normalized
            // path ends in 2 or 110: "40:1,2" and "x,12" pass, "40:1,3" does not.
            return pagePath.matches(".*(2|110)");
        }
    }

    // Drops the optional ":n" before each "#" separator and a trailing ":0".
    private static String normalizePagePath(String path) {
        // The "#" itself is removed too: "40:1#,2:0" loses ":1#" and then the trailing ":0",
        // giving "40,2". Null or empty input is returned as is.
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            String result = path.replaceAll("(:[0-9]+){0,1}#", "").replaceAll("(:0)$", "");
            if (LogUtils.isDebug) {
                LogUtils.debug("play pagePath", "dealWithIgnoreSepAndEndingSub input is " + path + ", output is " + result);
            }

            return result;
        }
    }

    public static int getPagePathId(String pagePath) {
        pagePath = normalizePagePath(pagePath);
        if (TextUtils.isEmpty(pagePath)) {
            return -1;
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("FunnelStatisticsListenPartUtil", "pagePath=" + pagePath);
            }

            int pageId = -1;

            try {
                // The first pattern takes a path ending in 40:1 with optional ,102 or ,114,
                // optional ,82 and an optional run of one to three ,2 (optionally led by ,1:1). It
                // also takes 40:4 with optional ,102 and ,1:1 and then one to three ,2, so
                // "a,40:1,102,2" gives 200605. The second pattern needs 40:2 followed by one to
                // three ,82, such as "40:2,82,82"; anything else stays -1.
                if (pagePath.matches("(.*40:1(,102|,114)?(,82)?((,1:1)?(,2){1,3})?)|(.*40:4(,102)?(,1:1)?(,2){1,3})")) {
                    pageId = 200605;
                } else if (pagePath.matches(".*40:2(,82){1,3}")) {
                    pageId = 200603;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            return pageId;
        }
    }

    public static String getSourceIdString(String source, String pagePath) {
        // Decimal form of getSourceId, so it also gives "2005" when nothing matches.
        return "" + getSourceId(source, pagePath);
    }
}
