package com.zaltatro.ktv.android.common.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** 青少年模式 (KtvTeenagerModeFragment), open while teen mode is on. */
@RunWith(RobolectricTestRunner.class)
public class KtvTeenagerModePageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /** The parent turns the mode off (the settings event): the page closes and then runs the pending callback, once. */
    @Test
    public void turningTheModeOffClosesThePageAndRunsThePendingCallback() {
        YoungModeManager.saveUserToken(new StringCipher().encrypt("1234"), 1f);
        open(KtvTeenagerModeFragment.class, null);
        AtomicInteger runs = new AtomicInteger();
        KtvTeenagerModeFragment.setOnFinishCallback(runs::incrementAndGet);
        YoungModeManager.clearLoginInfo();
        EventBus.getDefault().post(new KugouSettingEvent());
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof KtvTeenagerModeFragment));
        assertEquals(1, runs.get());
        assertFalse(YoungModeManager.isYoungModeEnabled());
    }
}
