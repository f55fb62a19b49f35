package com.zaltatro.ktv.android.common.constant;

import static org.junit.Assert.assertEquals;

import com.zaltatro.common.config.MainConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interface URL that a protocol sends its request to. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUrlsTest {

    @Test
    public void defaultPathJoinsCurrentHostAndConfiguredValueWins() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.initInterestInfo, null);
        assertEquals(KtvConfig.baseUrl + "/json/v2/cdn/init_interest_info",
                ConfigUrls.getApiUrl(KtvConfigKeys.initInterestInfo));

        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.initInterestInfo, "/json/v3/interest");
        assertEquals(KtvConfig.baseUrl + "/json/v3/interest", ConfigUrls.getUrlH(KtvConfigKeys.initInterestInfo));

        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.initInterestInfo, "https://other.example/v1/interest");
        assertEquals("https://other.example/v1/interest", ConfigUrls.getServiceUrl(KtvConfigKeys.initInterestInfo));
    }
}
