/*
 * Shows a player's photo album as a grid backed by a per-player AlbumListCache, and lets the
 * album's owner upload new photos. Lifecycle order matters: onCreate reads the player id,
 * onCreateView reads sex, onViewCreated wires the views and picks HOST or GUEST, and
 * onActivityCreated either starts a cache load or renders data the cache already holds. Events
 * then drive the screen: SongIdEvent renders newly loaded pages, ZoneFeedItem reports a load
 * error, and AlbumInfoEvent refills the grid from the cache. An upload runs from the picker dialog
 * through onDataResult, which decodes the image, ImageUploader, which compresses and sends the
 * bytes, and addAlbumToZone, which registers the URL and inserts the album into the cache and
 * grid. The cache, adapter and rendered page counter are shared by all these paths and are reset
 * on logout and when the view is destroyed.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.dto.sing.player.SAddPlayerALum;
import com.zaltatro.ktv.android.common.activity.BaseAlbumSwipeFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.PhotoPickDialog;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPTRGridViewWithHeaderFooter;
import com.zaltatro.ktv.android.event.album.AlbumInfoEvent;
import com.zaltatro.ktv.android.event.album.SongIdEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.AddPlayerProtocol;
import com.zaltatro.ktv.android.protocol.zone.SendRequestProtocol;
import com.zaltatro.ktv.android.zone.adapter.AlbumAdapter;
import com.zaltatro.ktv.android.zone.events.ZoneFeedItem;
import com.zaltatro.ktv.android.zone.helper.AlbumListCache;

import java.io.ByteArrayOutputStream;

/**
 * Implements ScrollableContainer so an enclosing scroll helper can reach the inner grid through
 * getScrollableView, and OnClickListener for the title back button and the retry text.
 */
@FragmentId(id = 162935992)
public class ZoneHomeAlbumFragment extends BaseAlbumSwipeFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    private KtvPTRGridViewWithHeaderFooter albumGrid;
    private AlbumAdapter adapter;
    private View emptyLayout;
    private TextView errorText;
    /**
     * HOST when the shown player is the logged-in user or no id is known (0), GUEST otherwise; it
     * picks the empty-state text, the adapter's mode and whether an upload needs a login first.
     */
    UserRole identityType = UserRole.GUEST;
    private XCommonLoadingLayout loadingLayout;
    /**
     * Id of the player whose album is shown; 0 means none is known, as after logout, and loads are
     * skipped in onActivityCreated, onTimeUpdated and onHiddenChanged while it is 0.
     */
    private long playerId;
    private KtvBaseFragment parentFragment;
    /**
     * Only 0 and 1 pick a success toast in sendRequest; read from the arguments in onCreateView or
     * replaced through setSex.
     */
    private int sex = 0;
    private AlbumListCache albumCache;
    private TextView titleText;
    /**
     * Set while an ImageUploader is running so a second picked image cannot start a parallel
     * upload; cleared on a failed preparation and in both upload callbacks.
     */
    private boolean uploading = false;
    /**
     * Highest cache page already rendered; onDataLoaded only renders when the cache reports a
     * greater page. Starts at 1 and returns to 1 on logout and in onDestroyView.
     */
    private int page = 1;
    private RoundRectTextView uploadButton;
    private TextView emptyMessage;
    private Dialog uploadDialog;
    /**
     * True until the first APM start mark in onHiddenChanged, then false for the rest of this
     * instance, so the mark is made once.
     */
    private boolean apmReported = true;
    private boolean inTab = false;
    /**
     * Set once the adapter is bound to the current grid, so attachAdapter binds it only once per
     * view.
     */
    private boolean adapterAttached = false;

    @Override
    public void onChildFragmentAdded(KtvBaseFragment fragment) {
        // The local field and the inherited hostFragment both point at the same parent.
        parentFragment = fragment;
        hostFragment = fragment;
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // Puts the fragment in its logged-out state; with playerId 0, showEmptyView shows its
        // login prompt unless identityType is still GUEST.
        page = 1;
        playerId = 0;
        if (adapter != null) {
            adapter.clear();
        }
        if (albumCache != null) {
            // The cache is reset, then dropped; onLoginSuccess fetches an instance again.
            albumCache.reset();
            albumCache = null;
        }
        // emptyLayout is null until initViews has run, so the empty view is only shown once the
        // views exist.
        if (emptyLayout != null)
            showEmptyView(true);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // After logout albumCache is null; it is fetched for the current playerId, which is still
        // 0 unless onTimeUpdated changed it meanwhile, and reset before use.
        if (albumCache == null) {
            albumCache = AlbumListCache.getInstance(playerId);
            albumCache.reset();
        }
        // Only an empty cache triggers a load, so a login with a cache that already holds albums
        // keeps them.
        if (albumCache.isEmpty()) {
            albumCache.loadMore();
        }
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills playerId when nothing set it before creation; initViews may still replace it
        // from the play_id argument.
        if (playerId == 0)
            playerId = getArguments().getLong("zone_player_id", 0);
        inTab = getArguments().getBoolean("isInTab");
    }

    /**
     * savedInstanceState is not used; sex comes only from the arguments and is 0 when the key is
     * absent.
     */
    private void readArguments(Bundle savedInstanceState) {
        sex = getArguments().getInt("sex");
    }

    private View statusBarBg;

    /**
     * Pads the layout for the status bar only when the status bar cannot take dark icons; when it
     * can, the background view is left as inflated.
     */
    public void isSpecialFragment() {
        if (statusBarBg == null) {
            return;
        }
        boolean needTrans = StatusBarUtils.canSetDarkIcon(this.getActivity());
        if (!needTrans) {
            // From KitKat on, the background view is sized to the status bar height and shown; on
            // older releases it is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarBg.getLayoutParams().height = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext());
                statusBarBg.setVisibility(View.VISIBLE);
            } else {
                statusBarBg.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View root) {
        titleText = (TextView) root.findViewById(R.id.ktv_common_title_text);
        // Standalone, the title bar, back button and status bar background are set up; inside a
        // tab the bar is hidden and no status bar padding is applied.
        if (!inTab) {
            statusBarBg = root.findViewById(R.id.ktv_status_bar_bg);
            isSpecialFragment();
            root.findViewById(R.id.ktv_common_title_bar).setVisibility(View.VISIBLE);
            titleText.setText("照片");
            root.findViewById(R.id.ktv_common_title_back).setOnClickListener(this);
        } else {
            root.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
        }
        albumGrid = (KtvPTRGridViewWithHeaderFooter) root.findViewById(R.id.ktv_album_gridview);
        // Pull-to-refresh is off; further pages are requested through the last-item listener.
        albumGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        albumGrid.setLoadMoreEnable(true);
        emptyLayout = root.findViewById(R.id.ktv_ablum_empty_layout);
        errorText = (TextView) root.findViewById(R.id.ktv_album_error_txt);
        errorText.setOnClickListener(this);
        loadingLayout = (XCommonLoadingLayout) root.findViewById(R.id.ktv_load_textViewMessage);
        // Starts in the loading state; onDataLoaded, showEmptyView, addAlbumToZone or the
        // ZoneFeedItem handler later hide the loading layout.
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        uploadButton = (RoundRectTextView) emptyLayout.findViewById(R.id.ktv_upload_photo_btn);
        emptyMessage = (TextView) emptyLayout.findViewById(R.id.ktv_zone_album_empty_message);

        // A positive play_id argument overrides the zone_player_id read in onCreate; 0 or a
        // missing key keeps the earlier value.
        long playerId = getArguments().getLong("play_id");
        if (playerId > 0) {
            this.playerId = playerId;
        }
        adapter = new AlbumAdapter(this);
        adapter.setAddClickListener(new AlbumAdapter.AddClickListener() {
            @Override
            public void onAddClick() {
                startCameraCrop();
            }
        });

        // Example: with logged-in user 42, playerId 42 or 0 gives HOST, playerId 77 gives GUEST.
        if (this.playerId == 0 || this.playerId == GlobalUser.getUserId()) {
            identityType = UserRole.HOST;
        } else {
            identityType = UserRole.GUEST;
        }
        adapter.setUserType(identityType);
        // The cache is shared per player id through getInstance; the title count is read from it
        // at once, so it shows whatever total that cache already holds.
        albumCache = AlbumListCache.getInstance(this.playerId);
        // With the argument equal to playerId, the check in onTimeUpdated finds no change and its
        // body does not run.
        onTimeUpdated(this.playerId);
        titleText.setText("照片(" + albumCache.getTotal() + ")");
        albumGrid.setSelection(0);
        albumGrid.setOnRefreshListener(new PullRefreshListener());
        // Reaching the last cell asks the cache for the next page.
        albumGrid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                albumCache.loadMore();
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must never break the click itself
                }

                // Guests must log in first, and the upload flow is queued to run after login;
                // hosts go straight to the limit check in startCameraCrop.
                if (UserRole.GUEST == identityType) {
                    LoginLauncher.runAfterLogin(activity, "ZoneHomeAlbumFragment.IdentityType.GUEST", new Runnable() {
                        public void run() {
                            startCameraCrop();
                        }
                    });
                } else {
                    startCameraCrop();
                }
            }
        });
    }

    final void requestPhotos() {
        // Sends request type 8 for the shown player; the outcome is reported only by toast.
        sendRequest(8);
    }

    private void sendRequest(int type) {
        SendRequestProtocol protocol = new SendRequestProtocol(activity);
        protocol.request(playerId, type, new SendRequestProtocol.ResultCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // Example: success with sex 0 or 1 shows the matching success text; success with
                // sex 2, or a false result, shows the error text.
                if (isSuccess && sex == 0)
                    ToastUtils.show(activity, R.string.ktv_zone_send_request_info_message_mu_success);
                else if (isSuccess && sex == 1)
                    ToastUtils.show(activity, R.string.ktv_zone_send_request_info_message_gong_success);
                else
                    ToastUtils.show(activity, R.string.ktv_zone_send_request_info_message_error);
            }

            @Override
            public void onFailure(int errorCode, String message, ProtocolError error) {
                // The server message is shown when present, otherwise a generic error.
                if (StringUtils.isEmpty(message)) {
                    ToastUtils.show(activity, R.string.ktv_zone_send_request_info_message_error);
                } else {
                    ToastUtils.show(activity, message);
                }
            }
        });
    }

    final void startCameraCrop() {
        // Uploads stop once the cache counts 200 added albums; with no cache the limit is not
        // checked and the picker opens.
        if (albumCache != null && albumCache.getAddedCount() >= 200) {
            ToastUtils.makeText(activity, "已达空间上限，不能继续上传", 1).show();
            return;
        }

        openUploadDialog();
    }

    private void onDataLoaded() {
        // No cache or no albums shows the empty view instead of the grid.
        if (albumCache == null || albumCache.isEmpty()) {
            showEmptyView(true);
            return;
        }
        int page = albumCache.getPage();
        // Example: with this.page 1, a cache at page 2 renders and stores 2; a second call while
        // the cache is still at page 2 returns here with nothing changed.
        if (page <= this.page) {
            return;
        }
        // Binds the adapter on the first render; attachAdapter keeps it from being set again.
        attachAdapter();
        this.page = page;
        showEmptyView(false);
        // Example: 30 albums held of a total of 45 leaves load-more open; 45 of 45 marks the grid
        // finished and keeps pull modes disabled.
        if (albumCache.getAlbums().size() < albumCache.getTotal()) {
            albumGrid.loadFinish(false);
        } else {
            albumGrid.loadFinish(true);
            albumGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        adapter.setList(albumCache.getAlbums());
        if (!inTab)
            titleText.setText("照片(" + albumCache.getTotal() + ")");
    }

    private void attachAdapter() {
        // Needs albumGrid; if the views do not exist yet the flag stays false so a later call can
        // still attach.
        if (!adapterAttached) {
            if (albumGrid != null) {
                albumGrid.setAdapter(adapter);
                adapterAttached = true;
            }
        }
    }

    private void openUploadDialog() {
        // Sets three base-class options before showing the photo picker dialog.
        setHandleInternally(true);
        setRawResult(true);
        onStatusChanged(false);
        PhotoPickDialog dialog = new PhotoPickDialog(this,"上传照片");
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves 0 for a guest and 1 for a host under AlbumType.
        if (identityType == UserRole.GUEST) {
            outState.putInt("AlbumType", 0);
        } else {
            outState.putInt("AlbumType", 1);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDataResult(Intent data) {
        super.onDataResult(data);
        // A null result is logged in debug builds and ignored.
        if (data == null) {
            if (LogUtils.isDebug)
                LogUtils.debug("ZoneHomeAlbumFragement", "onPicSelected data is null");
            return;
        }

        String path = data.getAction();
        Bitmap bitmap = null;
        // The result comes in two forms: the action holds an image Uri unless it is empty or
        // inline-data, in which case the data extra holds a file path decoded with BitmapUtils.
        if (!TextUtils.isEmpty(path) && !"inline-data".equals(path)) {
            Uri uri = Uri.parse(path);
            try {
                // The loading dialog is shown before decoding; any exception while reading or
                // uploading dismisses it, and the error is only logged in debug builds.
                uploadDialog = DialogHelper.createLoadingDialog(activity, com.zaltatro.common.R.string.ktv_uploading_photo);
                uploadDialog.show();
                ContentResolver cr = getActivity().getContentResolver();
                bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                uploadBitmap(bitmap);
            } catch (Exception e) {
                uploadDialog.dismiss();
                if (LogUtils.isDebug) {
                    LogUtils.error(e.getMessage());
                }
            }
        } else {
            path = data.getStringExtra("data");
            // With neither a usable action nor a data extra, nothing is shown or uploaded.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                uploadDialog = DialogHelper.createLoadingDialog(activity, com.zaltatro.common.R.string.ktv_uploading_photo);
                uploadDialog.show();
                bitmap = BitmapUtils.decodeFile(path);
                uploadBitmap(bitmap);
            } catch (Exception e) {
                uploadDialog.dismiss();
                if (LogUtils.isDebug) {
                    LogUtils.error(e.getMessage());
                }
            }
        }

    }

    private void uploadBitmap(Bitmap bitmap) {
        // While an upload is running, a new bitmap is ignored.
        if (!uploading) {
            uploading = true;
            ImageUploader imageUploader = new ImageUploader();
            // Preparation fails only for a null bitmap; then the flag is cleared and the dialog
            // closed so another pick can try again.
            if (!imageUploader.prepareImage(bitmap)) {
                uploading = false;
                uploadDialog.dismiss();
                return;
            }
            imageUploader.uploadImage(new com.zaltatro.ktv.android.common.helper.ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String fileUrl) {
                    Log.d(ZoneHomeAlbumFragment.class.getName(), "上传成功：" + fileUrl);
                    // The album is registered with the player before the dialog closes; dismiss is
                    // skipped once the activity is gone or finishing.
                    addAlbumToZone(playerId, fileUrl);
                    if (activity != null && !activity.isFinishing()) {
                        uploadDialog.dismiss();
                    }
                    uploading = false;
                }

                @Override
                public void onError(String s, ProtocolError error) {
                    Log.d(ZoneHomeAlbumFragment.class.getName(), "上传失败：" + s);
                    // An empty error text falls back to a fixed failure message.
                    if (StringUtils.isEmpty(s)) {
                        s = "上传失败!";
                    }
                    ToastUtils.show(activity, s);
                    if (activity != null && !activity.isFinishing()) {
                        uploadDialog.dismiss();
                    }
                    uploading = false;
                }
            });
        }
    }

    private void addAlbumToZone(final long playerId, final String url) {
        final AddPlayerProtocol protocol = new AddPlayerProtocol(activity);
        protocol.addPlayer(playerId, url, new AddPlayerProtocol.AddPlayerCallback() {
            @Override
            public void onSuccess(SAddPlayerALum sAddPlayerALum) {
                // A null response ends here silently: no album is added and no success toast
                // appears.
                if (sAddPlayerALum == null) return;
                long id = sAddPlayerALum.getAlbumId();
                AlbumInfo info = new AlbumInfo();
                info.setAlbumId(id);
                info.setUrl(url);
                info.setPlayerId(playerId);
                info.setTime(sAddPlayerALum.getTime());
                info.setSource(2);
                // The new album goes into the cache first, then the adapter is refilled with the
                // full cache list rather than appended to, so its order follows the cache.
                if (albumCache != null && adapter != null) {
                    albumCache.addAlbum(info);
                    adapter.getItems().clear();
                    adapter.addData(albumCache.getAlbums());
                    // Any error, empty or loading state is hidden so the grid with the new album
                    // is what remains visible.
                    if (errorText != null) errorText.setVisibility(View.GONE);
                    if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
                    if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
                    if (albumGrid != null) {
                        attachAdapter();
                        albumGrid.setVisibility(View.VISIBLE);
                    }
                    titleText.setText("照片(" + albumCache.getTotal() + ")");
                }
                ToastUtils.show(activity, ZoneHomeAlbumFragment.this.getString(R.string.ktv_upload_album_success));
            }

            @Override
            public void onFailure(int errorCode, String message, ProtocolError error) {
                Log.d(ZoneHomeAlbumFragment.class.getName(), "上传失败：" + message);
                ToastUtils.show(activity, message);
            }
        });
    }

    public void handleClick(View v) {
        // Back finishes the fragment; the error text acts as a retry button.
        switch (v.getId()) {
            case R.id.ktv_common_title_back:
                finish();
                break;
            case R.id.ktv_album_error_txt:
                // Retry only runs with a network; offline taps do nothing and the error text
                // stays.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                if (albumCache != null) {
                    albumCache.loadMore();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // click tracking must never break the click itself
        }
        handleClick(v);
    }

    private void showEmptyView(boolean show) {
        // The button is made visible first; the guest and logged-out branches hide it again.
        uploadButton.setVisibility(View.VISIBLE);
        if (UserRole.GUEST == identityType) {
            emptyMessage.setText("Ta" + "还没有上传相片哦");
            uploadButton.setText("求真相");
            uploadButton.setVisibility(View.GONE);
        } else if (playerId > 0) {
            emptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0);
            emptyMessage.setText("还没有上传过照片哦");
            uploadButton.setText("上传照片");
        } else {
            emptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            emptyMessage.setTextColor(SkinManager.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
            emptyMessage.setText("登录后查看相册");
            uploadButton.setVisibility(View.GONE);
        }
        // Both branches hide the error text and loading indicator; only the grid and empty layout
        // swap.
        if (show) {
            albumGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            albumGrid.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is adjusted before initViews decides whether to show it.
        if (view.findViewById(R.id.ktv_common_title_bar) != null) {
            DeviceUtils.adjustTitleBar(view.findViewById(R.id.ktv_common_title_bar), getActivity());
        }

        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading only starts when a cache exists and the player id is positive.
        if (albumCache != null && playerId > 0) {
            // Zero total, a null list or an empty cache each trigger a load; otherwise the cached
            // albums are rendered at once.
            if (albumCache.getTotal() == 0 || albumCache.getAlbums() == null || albumCache.isEmpty()) {
                albumCache.loadMore();
            } else {
                onDataLoaded();
            }
        } else {
            // The empty view here shows the login prompt for id 0 unless the role is GUEST.
            showEmptyView(true);
        }
    }

    private void showErrorMessage(String errorMsg) {
        // When offline, the network error text replaces whatever message was passed in.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            errorMsg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        // An empty message, offline or not, falls back to a fixed retry hint.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "获取数据错误，点击图标重试";
        }
        if (errorText != null) {
            errorText.setText(errorMsg);
            errorText.setVisibility(View.VISIBLE);
        }
        if (albumGrid != null) {
            albumGrid.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(SongIdEvent event) {
        // Ends any refresh animation and renders the cache, subject to the page check in
        // onDataLoaded.
        if (!isAlive()) return;
        if (albumGrid != null) {
            albumGrid.onRefreshComplete();
            onDataLoaded();
        }
    }

    public void onEventMainThread(ZoneFeedItem event) {
        if (!isAlive()) return;
        // Only events whose id matches playerId are handled, and only once the views exist.
        if (albumGrid == null || loadingLayout == null || event.getId() != playerId) return;
        loadingLayout.setVisibility(View.GONE);
        albumGrid.onRefreshComplete();

        // On the first page the grid is replaced by the error text; on later pages the loaded
        // albums stay and a toast plus hiding the footer spinner report the failure.
        if (page == 1) {
            String message = event.getText();
            showErrorMessage(message);
        } else {
            String message = event.getText();
            if (StringUtils.isEmpty(message))
                message = getResources().getString(R.string.ktv_service_error);
            ToastUtils.show(activity, message);
            albumGrid.hiddenFootLoading();
        }
    }

    public void onEventMainThread(AlbumInfoEvent event) {
        if (!isAlive()) return;
        if (albumCache == null || adapter == null) {
            return;
        }
        // A total of 0 shows the empty view; otherwise the adapter is refilled from the cache and
        // bound if needed, without the page check used by onDataLoaded.
        if (albumCache.getTotal() == 0) {
            showEmptyView(true);
        } else {
            adapter.getItems().clear();
            adapter.addData(albumCache.getAlbums());
            titleText.setText("照片(" + albumCache.getTotal() + ")");
            attachAdapter();
        }
    }

    @Override
    public void onTimeUpdated(long userId) {
        // Switching to another player recomputes the role, swaps to that player's cache and resets
        // it.
        if (playerId != userId) {
            playerId = userId;
            identityType = (playerId == GlobalUser.getUserId()) ? UserRole.HOST : UserRole.GUEST;
            albumCache = AlbumListCache.getInstance(playerId);
            albumCache.reset();
            if (adapter != null)
                adapter.setUserType(identityType);
            // Loads at once only when visible and the id is positive; a hidden fragment loads
            // later in onHiddenChanged.
            if (albumCache.isEmpty() && !hidden && playerId > 0)
                albumCache.loadMore();
        }
    }

    public void setSex(int sex) {
        // The new value only affects later toasts in sendRequest.
        if (this.sex != sex) {
            this.sex = sex;
        }
    }

    @Override
    public void onLazyLoad() {
        // Scrolls back to the first album; nothing happens before the views exist.
        if (albumGrid != null) {
            albumGrid.setSelection(0);
        }
    }

    public void setFragmentVisible(boolean visible) {
        // Visibility maps to the hidden flag, so showing the page runs the load logic in
        // onHiddenChanged.
        onHiddenChanged(!visible);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation, so sex is set before any view wiring.
        this.readArguments(savedInstanceState);
        return inflater.inflate(R.layout.ktv_zone_album_fragment, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag is stored before the checks so onTimeUpdated sees the current state.
        this.hidden = hidden;
        if (!hidden) {
            if (albumCache == null) return;
            if (albumCache.isEmpty()) {
                if (playerId > 0) {
                    // The APM start mark is made only on the first load started here.
                    if (apmReported) {
                        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_ZONE_ALBUM_LIST, -2L);
                        apmReported = false;
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    albumCache.loadMore();
                }
            } else {
                // A non-empty cache that is still fetching shows the loading indicator and hides
                // the empty layout.
                if (albumCache.isLoading()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the inner grid view, or null before the views are created.
        return albumGrid != null ? albumGrid.getRefreshableView() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared cache is released for the current id before the local reference is dropped.
        AlbumListCache.release(playerId);
        if (albumCache != null)
            albumCache = null;
        if (adapter != null)
            adapter.release();
        // The next view gets a new grid and a new cache, so both are rendered again.
        adapterAttached = false;
        page = 1;
    }

    /**
     * Only pull-up does anything: it requests the next page from the cache.
     */
    public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (albumCache != null) {
                albumCache.loadMore();
            }
        }
    }

    @Override
    protected void onInitTitle() {
        // Sets a light status bar on the host activity.
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void reportPageSelected(boolean isSelect) {
        // The show is tracked before the visibility change is applied.
        try {
            DataCollector.getInstance().trackShow((Object) this);
        } catch (Throwable e) {
            // page tracking must never break page selection
        }
        this.setFragmentVisible(isSelect);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Holds one compressed image; prepareImage must succeed before uploadImage, which reads the
     * stored bytes.
     */
    public class ImageUploader {
        private byte[] imageBytes;
        /**
         * startOffset stays 0 and byteCount is the compressed size, so uploadImage sends the whole
         * buffer.
         */
        private long startOffset = 0, byteCount = 0;


        public boolean prepareImage(Bitmap bitmap) {
            return compressImage(activity, bitmap);
        }

        public boolean compressImage(Activity activity, Bitmap bitmap) {
            // A null bitmap shows a toast and returns false; any other bitmap returns true.
            if (bitmap == null) {
                ToastUtils.show(activity, "上传图片为空");
                return false;
            }
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            int option = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, bao);

            int maxSize = 400;
            // Example: at quality 100 a 600 KB result is recompressed at 100, 90, 80 and so on
            // until the size is 400 KB or less; size uses integer division, so 410,000 bytes
            // counts as 400 and stops. At most the loop ends after quality 0.
            while (bao.toByteArray().length / 1024 > maxSize && option >= 0) {
                bao.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, option, bao);
                option -= 10;
            }
            // The bitmap is recycled here, so callers must not use it after prepareImage.
            bitmap.recycle();
            imageBytes = bao.toByteArray();
            byteCount = bao.size();
            return true;
        }

        public void uploadImage(com.zaltatro.ktv.android.common.helper.ImageUploader.UploadCallback callback) {
            uploadImage(activity, callback);
        }

        public void uploadImage(Activity activity, com.zaltatro.ktv.android.common.helper.ImageUploader.UploadCallback callback) {
            // Uploads into the sing_album directory with a new helper per call, handing the
            // callback through.
            String dir = "sing_album";
            com.zaltatro.ktv.android.common.helper.ImageUploader photoUploader = new com.zaltatro.ktv.android.common.helper.ImageUploader(activity, dir);
            byte[] data = copyRange(imageBytes, startOffset, byteCount - 1);
            photoUploader.uploadBytes(data, callback);
        }

        /**
         * Copies src from start to end inclusive; example: start 0 and end 4 give a five-byte
         * array, and end -1 gives an empty one.
         */
        byte[] copyRange(byte[] src, long start, long end) {
            byte[] data = new byte[(int) (end - start + 1)];
            for (long i = start; i <= end; i++) {
                data[(int) (i - start)] = src[(int) i];
            }
            return data;
        }
    }
}
