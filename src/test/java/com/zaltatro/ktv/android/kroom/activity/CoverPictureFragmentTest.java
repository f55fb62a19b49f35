package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.gallery.GalleryActivity;
import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The room cover page as the launcher opens it: the covers from the server (here on this machine)
 * are packed three to a row, every 12 starting with the fourth one shown two by two, and tapping a
 * cover posts it (by its index in the cover list, not the grid row).
 */
@RunWith(RobolectricTestRunner.class)
public class CoverPictureFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer();
    private final List<CoverPictureInfo> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StringBuilder covers = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            covers.append(i == 0 ? "" : ",").append("{\"url\":\"/covers/c").append(i).append(".jpg\"}");
        }
        server.answer("/cover_list", "{\"code\":0,\"data\":{\"cover_list\":[" + covers + "],\"total_num\":5}}");
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CoverPictureInfo cover) {
        posted.add(cover);
    }

    @Test
    public void coversArePackedIntoRowsAndATapPostsTheCover() {
        ListView grid = (ListView) open(CoverPictureFragment.class, new Bundle()).getView().findViewById(R.id.gridlistview);
        waitUntil(() -> grid.getAdapter().getCount() > 2);
        ListAdapter rows = grid.getAdapter();
        // a header and a footer around two rows: covers 0-2, then cover 3 (two by two) beside cover 4
        assertEquals(4, rows.getCount());
        ViewGroup first = (ViewGroup) rows.getView(1, null, grid);
        ViewGroup second = (ViewGroup) rows.getView(2, null, grid);
        assertEquals(3, first.getChildCount());
        assertEquals(2, second.getChildCount());
        int column = ((ViewGroup.MarginLayoutParams) first.getChildAt(1).getLayoutParams()).leftMargin;
        assertTrue(column > 0);
        assertEquals(2 * column, ((ViewGroup.MarginLayoutParams) second.getChildAt(1).getLayoutParams()).leftMargin);
        assertEquals(second.getChildAt(0).getLayoutParams().width, second.getChildAt(0).getLayoutParams().height);
        assertTrue(second.getChildAt(0).getLayoutParams().width > column);

        second.getChildAt(1).performClick();
        assertEquals("/covers/c4.jpg", posted.get(0).url);
    }

    /**
     * The room's owner (360x640) opens 房间封面 → 推荐图 from the room's settings twice, two covers answered: each time the
     * covers' row lies under the title bar, and a touch on the second cover picks it and returns to the settings.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCoversLieUnderTheTitleBarOnEachOpeningAndATouchPicksOne() {
        server.answer("/cover_list", "{\"code\":0,\"data\":{\"cover_list\":[{\"url\":\"/covers/c0.jpg\"},{\"url\":\"/covers/c1.jpg\"}],\"total_num\":2}}");
        View settings = openSettings();
        for (int opening = 1; opening <= 2; opening++) {
            View cover = settings.findViewById(R.id.ktv_room_cover_view);
            waitUntil(() -> cover.isShown() && !cover.isLayoutRequested());
            drawn(cover);
            tap(cover);
            View[] recommended = new View[1];
            waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                    && (recommended[0] = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建房间照片推荐")) != null);
            drawn(recommended[0]);
            tap(recommended[0]);
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof CoverPictureFragment);
            View page = FragmentLauncher.getCurrentFragment().getView();
            ListView grid = (ListView) page.findViewById(R.id.gridlistview);
            waitUntil(() -> grid.getChildCount() == 3 && !grid.isLayoutRequested());
            ViewGroup row = (ViewGroup) grid.getChildAt(1);
            int[] bar = new int[2];
            int[] at = new int[2];
            page.findViewById(R.id.ktv_common_title_bar).getLocationInWindow(bar);
            row.getLocationInWindow(at);
            assertTrue("row at " + at[1], at[1] >= bar[1] + page.findViewById(R.id.ktv_common_title_bar).getHeight() && at[1] + row.getHeight() <= 640);
            drawn(row);
            tap(row.getChildAt(1));
            int picked = opening;
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSettingsFragment && posted.size() == picked);
            assertEquals("/covers/c1.jpg", posted.get(opening - 1).url);
        }
    }

    /**
     * The room's owner (360x640) → 房间封面 → 本地, the phone holding three pictures: the gallery, whose caller asks no count,
     * returns the picture touched at once (no second can be picked), and that picture is cropped, uploaded and sent as the cover.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLocalCoverTakesThePictureTouchedAndUploadsIt() throws Exception {
        server.answer("/stream_upload", "{\"status\":1,\"data\":{\"filename\":\"up_2.jpg\"}}").answer("/modify_room", "{\"code\":0,\"data\":{}}");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.modifyRoomUrl, "/kroom/modify_room");
        Robolectric.buildContentProvider(Pictures.class).create("media");
        View settings = openSettings();
        Activity host = FragmentLauncher.getCurrentFragment().getActivity();
        View cover = settings.findViewById(R.id.ktv_room_cover_view);
        waitUntil(() -> cover.isShown() && !cover.isLayoutRequested());
        drawn(cover);
        tap(cover);
        View[] local = new View[1];
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && (local[0] = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建房间照片本地")) != null);
        drawn(local[0]);
        tap(local[0]);
        Intent picking = shadowOf(host).getNextStartedActivityForResult().intent;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, picking).setup().get();
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitUntil(() -> grid.getChildCount() == 3 && !grid.isLayoutRequested());
        drawn(grid);
        tap(grid.getChildAt(1));
        // a list's item click runs once the touched item has shown pressed
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        assertTrue("the gallery returns the picture touched", gallery.isFinishing());
        Intent picked = shadowOf(gallery).getResultIntent();
        assertEquals(Pictures.uri(2), picked.getData());
        assertEquals(1, ((List<?>) picked.getSerializableExtra(GalleryActivity.KEY_SELECTED_IMAGES)).size());
        shadowOf(host).receiveResult(picking, Activity.RESULT_OK, picked);
        Intent cropping = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Pictures.uri(2), cropping.getData());
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
        View ok = shown(crop.getWindow().getDecorView(), "确定");
        drawn(ok);
        tap(ok);
        shadowOf(host).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/modify_room")));
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/stream_upload")).count());
        String sent = server.requests.stream().filter(r -> r.contains("/modify_room")).findFirst().get();
        assertTrue(sent, URLDecoder.decode(sent, "UTF-8").contains("sing_img/up_2.jpg"));
    }

    /** The room 42's owner (player 5) opens the room and its settings (its info touched): the settings' page. */
    private View openSettings() {
        server.answer("/join_room", "{\"code\":0,\"data\":{\"owner_id\":5,\"room_id\":42,\"title\":\"Night Songs\"}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the addresses the config update would hand over
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.topSongSettingKey, "/kroom/top_song/get_setting");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.managersAndBlacklistUrl, "/kroom/get_managers_and_blacklist");
        Bundle args = new Bundle();
        args.putLong("room_id", 42L);
        View room = open(LoopLiveRoomContainerFragment.class, args).getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container).getView();
        waitUntil(() -> "ID: 42".equals(((TextView) room.findViewById(R.id.ktv_k_room_tv_room_number)).getText().toString()));
        drawn(room);
        tap(room.findViewById(R.id.ktv_kroom_room_info_view));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSettingsFragment);
        return FragmentLauncher.getCurrentFragment().getView();
    }

    /** The phone's media store: three pictures, listed newest first by id, each read from its uri. */
    public static class Pictures extends ContentProvider {
        static Uri uri(int id) {
            return ContentUris.withAppendedId(GalleryConfig.QUERY_URI, id);
        }

        @Override
        public boolean onCreate() {
            for (int id = 1; id <= 3; id++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(40 * id, 40 * id, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri(id), () -> new ByteArrayInputStream(png.toByteArray()));
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor pictures = new MatrixCursor(projection);
            for (int id = 1; id <= 3; id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = MediaStore.MediaColumns._ID.equals(column) ? id : MediaStore.MediaColumns.DATA.equals(column) ? "/sdcard/DCIM/p" + id + ".png"
                            : MediaStore.MediaColumns.MIME_TYPE.equals(column) ? "image/png" : 40 * id;
                }
                pictures.addRow(row);
            }
            return pictures;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = shown(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void drawn(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
