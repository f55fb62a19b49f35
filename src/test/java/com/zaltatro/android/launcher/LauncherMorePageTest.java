package com.zaltatro.android.launcher;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-entry editor (no first-commit opener; opened through FragmentLauncher): with fewer than
 * 4 home entries it warns and refuses to save; with 4 the "完成" button keeps the home entries.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherMorePageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void homeNeedsFourEntriesBeforeSaving() {
        LauncherMoreFragment page = open(LauncherMoreFragment.class, null);
        View root = page.getView();
        LauncherManager manager = LauncherManager.getInstance(page.getContext());
        ViewGroup home = manager.getCellLayout(LauncherManager.CONTAINER_HOME, 0L).getShortcutsAndWidgets();
        ViewGroup more = manager.getCellLayout(LauncherManager.CONTAINER_MORE, 0L).getShortcutsAndWidgets();
        assertEquals(6, home.getChildCount());
        for (int i = 0; i < 3; i++) {
            home.getChildAt(0).performClick();
        }
        TextView tips = (TextView) root.findViewById(R.id.tips);
        assertEquals("首页功能入口不能少于4个", tips.getText().toString());
        root.findViewById(R.id.sort).performClick();
        waitUntil(() -> true);
        assertSame(page, FragmentLauncher.getCurrentFragment());

        more.getChildAt(0).performClick();
        assertEquals("拖拽可排序或隐藏", tips.getText().toString());
        root.findViewById(R.id.sort).performClick();
        assertEquals("rank,opus,nearby,chorus", RuntimeEnvironment.getApplication()
                .getSharedPreferences("launcher", Context.MODE_PRIVATE).getString("home_entries", null));
    }

    @Test
    public void appStateIsMadeOnTheAppContext() {
        assertNotNull(LauncherAppState.getInstance().getModel());
        assertNotNull(LauncherAppState.getInstance().getContext());
    }
}
