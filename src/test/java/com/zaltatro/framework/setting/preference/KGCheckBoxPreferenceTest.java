package com.zaltatro.framework.setting.preference;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.widget.KGDeskLyricLockBtn;
import com.zaltatro.common.prefs.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings switch for the desktop lyric and its lock button.
 */
@RunWith(RobolectricTestRunner.class)
public class KGCheckBoxPreferenceTest {

    @Test
    public void lockButtonStoresTheLockAndKeepsDesktopLyricOn() {
        AppConfig.getInstance().setDesktopLyricOn(true);
        KGCheckBoxPreference preference = new KGCheckBoxPreference(RuntimeEnvironment.getApplication(), null);
        preference.setKey("DESKTOP_LYRIC");
        preference.setTitle("桌面歌词");
        View view = preference.getView(null, new FrameLayout(RuntimeEnvironment.getApplication()));
        KGDeskLyricLockBtn btn = (KGDeskLyricLockBtn) view.findViewById(R.id.st_menu_switch_lyric_lock_btn);
        btn.performClick();
        assertTrue(btn.isLocked());
        assertTrue(AppConfig.getInstance().isDesktopLyricLocked());
        assertTrue(AppConfig.getInstance().isDesktopLyricOn());
    }
}
