/*
 * Describes one main-page banner: an image address, a link, a link id, a link type taken from the
 * three LINK constants, and a drawable resource used as the default background.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.android.R;

public class KRoomMainBanner {

    public static final int LINK_NORMAL = 0;
    public static final int LINK_ROOM = 1;
    public static final int LINK_TIE = 2;

    public String img_url;
    public String link;
    public int link_id;
    // 取值见 LINK_NORMAL / LINK_ROOM / LINK_TIE
    public int link_type;

    /**
     * Set to a drawable from R when the object is created, so every banner has a background
     * resource even before img_url is loaded.
     */
    public int default_res_id = R.drawable.ktv_main_banner_def_bg;

}
