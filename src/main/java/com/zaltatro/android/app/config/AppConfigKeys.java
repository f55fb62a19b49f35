package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * 应用页面的远程配置项。
 */
public interface AppConfigKeys {

    /** 歌曲标签页的网址 */
    ConfigKey TAG_PAGE_URL = new ConfigKey("listen.tag_page_url");
}
