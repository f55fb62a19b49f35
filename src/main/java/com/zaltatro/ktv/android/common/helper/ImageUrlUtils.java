package com.zaltatro.ktv.android.common.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 图片和分享地址的拼接工具。服务端下发的图片多为相对路径（如 "/sing_img/xx.png"），
 * 在交给 Glide 前要补上图片域名；头像等可缩放图片带 "{size}" 占位符，按用途换成尺寸。
 * 已是完整地址（http/https）的图片原样返回。
 */
public class ImageUrlUtils {

    /** 相对图片路径的前缀，与 ServerUrls 中 imageOtherPre 的默认值一致。 */
    public static String imageHost = "http://media-cdn.example/v2";

    /** 歌手图片的前缀，与 ServerUrls 中 imageSingerPre 的默认值一致。 */
    public static String singerImageHost = "http://artist-photos.example/uploadpic/pass/softhead/";

    /** 分享页地址（按 rankId 打开单曲榜分享）。 */
    public static String songShareBase = "https://share.example/sing7/static/staticPub/mobile/song-rank/views/index.html";

    public static final String SIZE_HOLDER = "{size}";
    public static final int SIZE_SMALL = 100;
    public static final int SIZE_THUMB = 150;
    public static final int SIZE_MIDDLE = 240;
    public static final int SIZE_LARGE = 480;

    /** 默认头像的文件名片段，服务端给未上传头像的用户下发的就是它。 */
    private static final String DEFAULT_HEAD_MARK = "default_head";

    /**
     * 补全为完整地址，"{size}" 按中等尺寸替换。空串返回空串。
     */
    public static String getImageUrl(String url) {
        return resize(url, SIZE_MIDDLE);
    }

    /**
     * 补全为完整地址并把 "{size}" 换成 size；size &lt;= 0 表示原图，去掉尺寸段。
     */
    public static String resize(String url, int size) {
        String full = getFullUrl(url);
        if (!full.contains(SIZE_HOLDER)) {
            return full;
        }
        if (size <= 0) {
            return full.replace("/" + SIZE_HOLDER, "").replace(SIZE_HOLDER, "");
        }
        return full.replace(SIZE_HOLDER, String.valueOf(size));
    }

    /**
     * 相对路径补上图片域名，"//" 开头的补上 http:，完整地址原样返回；不处理尺寸占位符。
     */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String u = url.trim();
        if (u.startsWith("http://") || u.startsWith("https://") || u.startsWith("file://")) {
            return u;
        }
        if (u.startsWith("//")) {
            return "http:" + u;
        }
        return joinUrl(imageHost, u);
    }

    /**
     * 把 base 与 path 用一个 "/" 相连；任一为空时返回另一个。
     */
    public static String joinUrl(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path == null ? "" : path;
        }
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        boolean endSlash = base.endsWith("/");
        boolean startSlash = path.startsWith("/");
        if (endSlash && startSlash) {
            return base + path.substring(1);
        }
        if (!endSlash && !startSlash) {
            return base + "/" + path;
        }
        return base + path;
    }

    public static String getSmallImageUrl(String url) {
        return resize(url, SIZE_SMALL);
    }

    public static String getLargeImageUrl(String url) {
        return resize(url, SIZE_LARGE);
    }

    public static String getThumbUrl(String url) {
        return resize(url, SIZE_THUMB);
    }

    public static String getOriginalUrl(String url) {
        return resize(url, 0);
    }

    /** 歌手图片：相对路径用歌手图片域名补全。 */
    public static String getSingerImageUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("//")) {
            return getImageUrl(url);
        }
        return resize(joinUrl(singerImageHost, url), SIZE_MIDDLE);
    }

    /** 取文件后缀（含 "."），忽略查询串；没有后缀返回空串。 */
    public static String getSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot);
    }

    /** 取地址中的主机名，取不到返回空串。 */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        return host == null ? "" : host;
    }

    /** 头像为空或是服务端的默认头像。 */
    public static boolean isDefaultHead(String headImg) {
        return TextUtils.isEmpty(headImg) || headImg.contains(DEFAULT_HEAD_MARK);
    }

    /** 在地址后追加查询参数（param 形如 "a=1&b=2"），自动选择 "?" 或 "&"。 */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return param;
        }
        String p = param.startsWith("&") || param.startsWith("?") ? param.substring(1) : param;
        return url + (url.contains("?") ? "&" : "?") + p;
    }

    /** 把地址中的主机换成 domain（domain 为空时原样返回）。 */
    public static String appendDomain(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return url;
        }
        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String d = domain.contains("://") ? extractHost(domain) : domain;
        return url.replaceFirst(java.util.regex.Pattern.quote(host), d);
    }

    /** 追加环境参数 env=...（env 为空表示正式环境，原样返回）。 */
    public static String buildEnvUrl(String url, String env) {
        if (TextUtils.isEmpty(env)) {
            return url;
        }
        return appendParam(url, "env=" + Uri.encode(env));
    }

    /** 二维码内容：分享地址带上分享人的 id。 */
    public static String buildQrCodeContent(String url, long userId) {
        return appendParam(url, "sharerid=" + userId);
    }

    /** 单曲榜分享页地址。 */
    public static String buildSongShareUrl(long rankId, int type) {
        return songShareBase + "?rankid=" + rankId + "&type=" + type;
    }

    /** 文本中的 "{size}" 等占位符去掉，null 变空串（用于礼物名这类展示文字）。 */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace(SIZE_HOLDER, "").trim();
    }

    // 以下为各处调用的同义入口，规则同上。

}
