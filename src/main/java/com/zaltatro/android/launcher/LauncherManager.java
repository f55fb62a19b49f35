package com.zaltatro.android.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能入口的管理：入口分在首页（-100）和更多（-101）两个格子里，编辑状态下点一个入口把它移到另一个格子，
 * saveEdits 把首页入口的顺序存进 preferences，revertEdits 按存下的顺序还原。
 */
public class LauncherManager {

    public static final long CONTAINER_HOME = -100L;
    public static final long CONTAINER_MORE = -101L;

    private static final String PREFS = "launcher";
    private static final String KEY_HOME = "home_entries";
    /** 全部入口：key 和标题；前6个默认在首页。 */
    private static final String[][] ENTRIES = {
            {"sing", "唱歌"}, {"kroom", "K房"}, {"live", "直播"}, {"rank", "排行"},
            {"opus", "作品"}, {"nearby", "附近"}, {"chorus", "合唱"}, {"audio", "听书"}};
    private static final String DEFAULT_HOME = "sing,kroom,live,rank,opus,nearby";

    public interface LauncherCallback {
        void onEvent(LauncherEvent obj);
    }

    private static LauncherManager instance;

    public static synchronized LauncherManager getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private final List<LauncherCallback> callbacks = new ArrayList<>();
    private final LinearLayout contentView;
    private final CellLayout homeCells;
    private final CellLayout moreCells;
    private boolean editMode;

    private LauncherManager(Context context) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        homeCells = new CellLayout(context, CONTAINER_HOME, 0L);
        moreCells = new CellLayout(context, CONTAINER_MORE, 0L);
        contentView.addView(homeCells);
        TextView moreTitle = new TextView(context);
        moreTitle.setText("更多功能");
        contentView.addView(moreTitle);
        contentView.addView(moreCells);
        revertEdits();
    }

    public View getContentView() {
        return contentView;
    }

    public CellLayout getCellLayout(long containerId, long screenId) {
        return containerId == CONTAINER_MORE ? moreCells : homeCells;
    }

    public void addCallback(LauncherCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LauncherCallback callback) {
        callbacks.remove(callback);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** 首页入口的 key，按格子里的顺序。 */
    private List<String> getHomeKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < homeCells.getShortcutsAndWidgets().getChildCount(); i++) {
            keys.add(((ItemInfo) homeCells.getShortcutsAndWidgets().getChildAt(i).getTag()).key);
        }
        return keys;
    }

    public void saveEdits() {
        prefs().edit().putString(KEY_HOME, TextUtils.join(",", getHomeKeys())).apply();
    }

    /** 按存下的首页入口重排两个格子，丢掉未保存的改动。 */
    public void revertEdits() {
        homeCells.getShortcutsAndWidgets().removeAllViews();
        moreCells.getShortcutsAndWidgets().removeAllViews();
        List<String> home = new ArrayList<>();
        for (String key : prefs().getString(KEY_HOME, DEFAULT_HOME).split(",")) {
            home.add(key);
        }
        for (String key : home) {
            for (String[] entry : ENTRIES) {
                if (entry[0].equals(key)) {
                    addCell(homeCells, new ItemInfo(entry[0], entry[1], CONTAINER_HOME));
                }
            }
        }
        for (String[] entry : ENTRIES) {
            if (!home.contains(entry[0])) {
                addCell(moreCells, new ItemInfo(entry[0], entry[1], CONTAINER_MORE));
            }
        }
    }

    public void release() {
        editMode = false;
        revertEdits();
    }

    private void addCell(CellLayout cells, ItemInfo info) {
        TextView cell = new TextView(context);
        cell.setText(info.title);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(24, 24, 24, 24);
        cell.setTag(info);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    moveCell(v);
                }
            }
        });
        cells.getShortcutsAndWidgets().addView(cell);
    }

    /** 编辑状态下点一个入口：首页的移到更多（type 2 移除），更多的移到首页（type 1 添加）。 */
    private void moveCell(View cell) {
        ItemInfo info = (ItemInfo) cell.getTag();
        boolean fromHome = info.containerId == CONTAINER_HOME;
        CellLayout from = fromHome ? homeCells : moreCells;
        CellLayout to = fromHome ? moreCells : homeCells;
        from.getShortcutsAndWidgets().removeView(cell);
        to.getShortcutsAndWidgets().addView(cell);
        // 页面按入口离开或加入的容器（首页）判断首页入口数量，所以回调时 containerId 还是首页。
        LauncherEvent event = new LauncherEvent(5, fromHome ? 2 : 1,
                new ProgressCallback.Holder(info));
        if (!fromHome) {
            info.containerId = CONTAINER_HOME;
        }
        for (LauncherCallback callback : new ArrayList<>(callbacks)) {
            callback.onEvent(event);
        }
        if (fromHome) {
            info.containerId = CONTAINER_MORE;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
