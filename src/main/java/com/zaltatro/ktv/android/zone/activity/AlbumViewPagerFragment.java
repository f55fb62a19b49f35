package com.zaltatro.ktv.android.zone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.event.album.AlbumInfoEvent;
import com.zaltatro.ktv.android.event.album.AlbumSelectedEvent;
import com.zaltatro.ktv.android.event.album.SongIdEvent;
import com.zaltatro.ktv.android.event.album.AlbumUpdateEvent;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.playopus.popup.MoreActionPopup;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.DeleteAlbumProtocol;
import com.zaltatro.ktv.android.zone.adapter.AlbumViewPagerAdapter;
import com.zaltatro.ktv.android.zone.events.ZoneFeedItem;
import com.zaltatro.ktv.android.zone.helper.AlbumListCache;

public class AlbumViewPagerFragment extends KtvBaseTitleFragment implements
        View.OnClickListener {
//////////////////////////////////////////////       数据成员       /////////////////////////////////////////////////////

    // 数据
    private long playId;
    private AlbumListCache albumHelper;
    private UserRole albumType = UserRole.GUEST;

    // UI
    private ViewPager viewPager;
    private AlbumViewPagerAdapter pagerAdapter;
    private MoreActionPopup morePopup;
    private ImageViewCompat moreButton;
    private KtvEmptyView emptyView;

    // 状态
    /**
     * 当前index
     */
    private int currentIndex = 0;

    private boolean pagerReady = false;
    private Dialog loadingDialog;
    private boolean deleting = false;

///////////////////////////////////////////       系统回调/主动调用      /////////////////////////////////////////////


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_album_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        playId = getArguments().getLong("play_id");
        currentIndex = getArguments().getInt("album_index", 0);
        albumHelper = AlbumListCache.getInstance(playId);
        albumType = (UserRole) getArguments()
                .getSerializable(
                        "album_type");
        // 如果是房主
        if (albumType == UserRole.HOST) {
            // 索引值减1
            if (currentIndex > 0) {
                currentIndex--;
            }
        }
        initViews(view);
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.ktv_pager);
        moreButton = (ImageViewCompat) view
                .findViewById(R.id.ktv_common_title_three_point_more);
        Drawable moreDrawable = moreButton.getDrawable();
        moreDrawable.mutate();
        SkinResourceManager.getInstance();
        moreDrawable.setColorFilter(SkinResourceManager.getColorFilter(SkinResourceManager.getInstance()
                .getColor(SkinColorType.BASIC_WIDGET)));
        moreButton.setOnClickListener(this);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            public void retryLoad(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    showLoadingState();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                retryLoad(v);
            }
        });

        updateTitle();
        addIgnoredView(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void updatePage(int position) {
                currentIndex = position;
                updateTitle();
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    DataCollector.getInstance().trackShow(this);
                } catch (Throwable e) {
                }
                updatePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        pagerAdapter = new AlbumViewPagerAdapter(activity,
                getChildFragmentManager());
        if (albumHelper != null && albumHelper.isEmpty()) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showLoadingState();
                }
            }, 500);
        } else {
            if (albumHelper != null) {
                pagerAdapter.setData(albumHelper.getAlbums(),
                        albumHelper.getTotal());
            }
            setupPager();
        }

        getTitleBar().applyAlbumStyle();
    }

    private void setupPager() {
        if (pagerReady) {
            return;
        }
        pagerReady = true;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(currentIndex);
    }

    private void showLoadingState() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        albumHelper.reset();
        albumHelper.loadMore();
    }

    private void updateTitle() {
        getTitleBar().setTitle(buildTitleText());
    }

    private String buildTitleText() {
        return (currentIndex + 1) + "/" + albumHelper.getTotal();
    }

    private void deletePhoto(final AlbumInfo info) {
        loadingDialog = DialogHelper.createLoadingDialog(activity,
                R.string.ktv_sending_request);
        loadingDialog.show();
        if (deleting) {
            return;
        }
        deleting = true;
        new DeleteAlbumProtocol(activity).deleteAlbum(
                GlobalUser.getUserId(), info.getUrl(),
                info.getAlbumId(), info.getSource(), info.getTime(),
                new DeleteAlbumProtocol.Callback() {

                    @Override
                    public void onSuccess(int status) {
                        if (status == 1) {
                            albumHelper.removeAlbum(info);
                            ToastUtils.show(activity,
                                    R.string.ktv_photo_delete_success);
                            loadingDialog.dismiss();
                            deleting = false;
                            if (albumHelper.isEmpty()) {
                                finish();
                            } else {
                                viewPager.setCurrentItem(currentIndex);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, ProtocolError error,
                                        int failStatus) {
                        Log.w("KG_CHANG", msg + "");
                        ToastUtils.show(activity, msg);
                        loadingDialog.dismiss();
                        deleting = false;
                    }
                });

    }

    public void savePhoto() {

        AlbumFullScreenFragment fragment = pagerAdapter.getFragment(currentIndex);
        if (fragment != null) {
            fragment.saveImage();
        }
    }

    public void confirmDelete() {
        final AlbumInfo info = albumHelper.getAlbum(currentIndex);
        if (info == null) {
            ToastUtils.show(getActivity(), "图片还没加载出来呢!");
            return;
        }
        DialogHelper.showConfirmDialog(activity,
                getString(R.string.ktv_photo_delete_alert),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentIndex < 0 || currentIndex >= albumHelper
                                .getCount()) {
                            dialog.dismiss();
                            return;
                        }
                        deletePhoto(info);

                        dialog.dismiss();
                    }
                });
    }

    private void reportCurrent() {
        AlbumInfo info = albumHelper.getAlbum(currentIndex);
        if (info == null) {
            ToastUtils.show(getActivity(), "图片还没加载出来呢!");
            return;
        }
        openFeedback(info);
    }

    private void openFeedback(AlbumInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("report_cate", 2);
        bundle.putLong("albumId", info.getAlbumId());
        bundle.putString("albumUrl", info.getUrl());
        bundle.putLong("uploadTime", info.getTime());
        bundle.putLong("onwerId", info.getPlayerId());
        startFragment(FeedBackFragment.class,
                bundle, false);
    }

    public void onMoreClicked(View v) {
        if (v.getId() == R.id.ktv_common_title_three_point_more) {
            showMorePopup();
        }
    }

    private void showMorePopup() {
        if (morePopup == null) {
            int flag = 0;
            if (albumType == UserRole.GUEST) {
                flag = 1;
            }
            morePopup = new MoreActionPopup(getActivity(), flag);
            morePopup
                    .setOnActionListener(new MoreActionPopup.OnActionListener() {

                        @Override
                        public void onDelete() {
                            confirmDelete();
                        }

                        @Override
                        public void onSave() {
                            savePhoto();
                        }

                        @Override
                        public void onReport() {
                            reportCurrent();
                        }
                    });
        }
        morePopup.show(moreButton);
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (pagerAdapter != null) {
            pagerAdapter
                    .setOnItemLongClickListener(null);
            pagerAdapter.release();
        }
        if (emptyView != null) {
            emptyView.setErrorViewClickListener(null);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(null);
        }
        removeIgnoredView(viewPager);
        super.onDestroyView();
    }

    public void onEventMainThread(
            SongIdEvent event) {
        emptyView.hideAllView();
        if (albumHelper == null) {
            albumHelper = AlbumListCache
                    .getInstance(playId);
        }
        pagerAdapter.setData(albumHelper.getAlbums(),
                albumHelper.getTotal());
        setupPager();
        updateTitle();
    }

    public void onEventMainThread(ZoneFeedItem event) {
        emptyView.showError();
    }

    public void onEventMainThread(AlbumSelectedEvent event) {
        refreshAlbums();
    }

    public void onEventMainThread(AlbumInfoEvent event) {
        refreshAlbums();
    }

    public void onEventMainThread(AlbumUpdateEvent event) {
        refreshAlbums();
    }

    private void refreshAlbums() {
        if (albumHelper != null && pagerAdapter != null) {
            pagerAdapter.setData(albumHelper.getAlbums(),
                    albumHelper.getTotal());
            updateTitle();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onMoreClicked(v);
    }
}
