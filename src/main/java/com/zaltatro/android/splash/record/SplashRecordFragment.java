/*
 * Lists splash-screen exposure records, with one card per record showing a thumbnail, start time,
 * exposure count and whether it was clicked. After the views are bound, the presenter is asked to
 * load records, and it answers through showRecords or showEmpty, the SplashRecordView callbacks. A
 * single presenter instance is created lazily and shared with the adapter, which uses it to open a
 * record's link. The adapter picks how to load and open each record's media from its URL suffix:
 * still images and GIFs open an action popup, while other URLs open a locally stored video file in
 * an external player.
 */
package com.zaltatro.android.splash.record;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate.BackClickListener;
import com.zaltatro.android.splash.helper.SplashFileNames;
import com.zaltatro.android.splash.entity.SplashRecordItem;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 近7天闪屏记录
 */
@FragmentId(id = 343098756)
public class SplashRecordFragment extends DelegateFragment implements SplashRecordView {

    private KGRecyclerView recyclerView;
    private View emptyView;
    /**
     * Created on first use by getPresenter; read the field only through that method.
     */
    private SplashRecordPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_recod_fragment, container, false);
        recyclerView = (KGRecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        setupTitle();
        // Loading starts only after the title is set up, and its results arrive later through
        // showRecords or showEmpty.
        getPresenter().loadRecords();
    }


    private void setupTitle() {
        initDelegates();
        getTitleDelegate().init();
        getTitleDelegate().setTitle((CharSequence) "最近7天闪屏曝光数据");
        getTitleDelegate().setOnBackClickListener(new BackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        getTitleDelegate().setRightIconVisible(false);
    }

    /**
     * Creates the presenter lazily and passes this fragment as both arguments, so the fragment and
     * the adapter share one instance.
     */
    private SplashRecordPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SplashRecordPresenter(this, this);
        }
        return presenter;
    }

    @Override
    public void showRecords(List<SplashRecordItem> records) {
        // Each call installs a fresh layout manager and adapter, but addItemDecoration appends, so
        // every call adds one more bottom gap to each row.
        dismissProgressDialog();
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecordAdapter(this, getPresenter(), records));
        // dip2px turns 10dp into pixels for the gap under each row.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DeviceUtils.dip2px(10.0F)));
    }

    @Override
    public void showEmpty() {
        // Hides the progress dialog and swaps the list for the empty view, the reverse of
        // showRecords.
        dismissProgressDialog();
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Adds a bottom gap of `spacing` pixels under each item and none on the other sides; the
     * default of 2 is always replaced by the constructor value.
     */
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 2;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // set() overwrites whatever the superclass wrote; for example, a spacing of 30 gives
            // offsets (0, 0, 0, 30).
            outRect.set(0, 0, 0, spacing);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }

    /**
     * Caches one card's child views. rImage shows still and video thumbnails, systemImage shows
     * animated GIFs, and the text views hold the three labels and two values.
     */
    static class RecordViewHolder extends KGRecyclerView.ViewHolder {

        private ImageView rImage, systemImage;
        private TextView startTimeLabel, exposureCountLabel, clickLabel, timeValue, countValue;
        private ImageView exposureIcon;
        private ViewGroup openLinkLayout;

        public RecordViewHolder(View itemView) {
            super(itemView);
            rImage = (ImageView) itemView.findViewById(R.id.rIv);
            systemImage = (ImageView) itemView.findViewById(R.id.systemIv);
            startTimeLabel = (TextView) itemView.findViewById(R.id.tvKey1);
            exposureCountLabel = (TextView) itemView.findViewById(R.id.tvKey2);
            clickLabel = (TextView) itemView.findViewById(R.id.tvKey3);
            timeValue = (TextView) itemView.findViewById(R.id.tvValue1);
            countValue = (TextView) itemView.findViewById(R.id.tvValue2);
            exposureIcon = (ImageView) itemView.findViewById(R.id.iv3);
            openLinkLayout = (ViewGroup) itemView.findViewById(R.id.openLinkLayout);

        }
    }

    /**
     * Binds SplashRecordItem entries to cards, chooses the thumbnail loader and tap behaviour from
     * the URL suffix, and sends link taps to the shared presenter.
     */
    static class RecordAdapter extends KGRecyclerView.Adapter {

        private List<SplashRecordItem> items;
        private DecimalFormat decimalFormat;
        private SplashRecordPresenter presenter;
        private DelegateFragment fragment;
        /**
         * Holds the most recently created popup so that its button listener can dismiss it; each
         * showPopup call replaces it.
         */
        SplashActionPopup popup = null;

        public RecordAdapter(DelegateFragment fragment, SplashRecordPresenter presenter, List<SplashRecordItem> items) {
            this.decimalFormat = new DecimalFormat("0.00");
            this.items = items;
            this.presenter = presenter;
            this.fragment = fragment;
        }

        @Override
        public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.splash_recod_item_view, parent, false);
            KGRecyclerView.ViewHolder holder = new RecordViewHolder(convertView);
            return holder;
        }

        @Override
        public void onBoundViewHolder(final KGRecyclerView.ViewHolder holder, int position) {
            final RecordViewHolder viewHolder = ((RecordViewHolder) holder);
            // The labels are fixed text, but they are set on every bind.
            viewHolder.startTimeLabel.setText("开始展示时间");
            viewHolder.exposureCountLabel.setText("曝光次数");
            viewHolder.clickLabel.setText("是否有点击");
            final SplashRecordItem item = items.get(position);
            // Nothing is loaded for an empty URL, and the image views' visibility and content are
            // not reset in that case.
            if (!TextUtils.isEmpty(item.url)) {
                // The suffix checks run in order and are case-sensitive. For example, "a.JPG"
                // matches none of them and falls to the last branch, which loads it into rImage
                // like a still image.
                if (isImageUrl(item.url)) {
                    viewHolder.rImage.setVisibility(View.VISIBLE);
                    viewHolder.systemImage.setVisibility(View.GONE);
                    Glide.with(fragment).load(item.url).placeholder(R.drawable.kg_new_album_default).into(viewHolder.rImage);
                } else if (isGifUrl(item.url)) {
                    viewHolder.rImage.setVisibility(View.GONE);
                    viewHolder.systemImage.setVisibility(View.VISIBLE);
                    // Glide fetches the GIF, then its raw bytes are decoded again into a
                    // pl.droidsonroids GifDrawable, which is what systemImage shows. If that
                    // decode fails, the error is logged and the view keeps its current content.
                    Glide.with(fragment).load(item.url).asGif().into(new ViewTarget<ImageView, com.bumptech.glide.load.resource.gif.GifDrawable>(viewHolder.systemImage) {

                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
                            try {
                                GifDrawable drawable = new GifDrawable(resource.getData());
                                viewHolder.systemImage.setImageDrawable(drawable);
                            } catch (Throwable e) {
                                LogUtils.error(e);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
                } else if (isVideoUrl(item.url)) {
                    viewHolder.rImage.setVisibility(View.VISIBLE);
                    viewHolder.systemImage.setVisibility(View.GONE);
                    // For videos, only a copy already stored in the splash directory, under the
                    // name from SplashFileNames, is used as the thumbnail; without that file, the
                    // default album drawable is shown.
                    String fileName = SplashFileNames.getFileName(item.url);
                    File storagePathFile = new StoragePathFile(StoragePaths.splashDir, fileName);
                    if (storagePathFile.exists()) {
                        Glide.with(fragment).load(Uri.fromFile(storagePathFile)).placeholder(R.drawable.kg_new_album_default).into(viewHolder.rImage);
                    } else {
                        viewHolder.rImage.setImageResource(R.drawable.kg_new_album_default);
                    }
                } else {
                    // Any other suffix, including uppercase image extensions, loads as a still
                    // image into rImage.
                    viewHolder.rImage.setVisibility(View.VISIBLE);
                    viewHolder.systemImage.setVisibility(View.GONE);
                    Glide.with(fragment).load(item.url).placeholder(R.drawable.kg_new_album_default).into(viewHolder.rImage);
                }
            }
            // Both image views share this listener. Image and GIF URLs open the action popup.
            // Every other non-empty URL is treated as a local video and is opened only if its
            // stored file exists.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // ignore tracking errors
                    }
                    if (!TextUtils.isEmpty(item.url)) {
                        if (isImageUrl(item.url) || isGifUrl(item.url)) {
                            showPopup(fragment, item);
                        } else {
                            String fileName = SplashFileNames.getFileName(item.url);
                            File storagePathFile = new StoragePathFile(StoragePaths.splashDir, fileName);
                            if (storagePathFile.exists()) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // FLAG_ACTIVITY_NEW_TASK lets the chooser start as a separate task
                                // from the player.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.parse(storagePathFile.getAbsolutePath()), "video/*");
                                // A chooser is always shown, so the user picks the video player
                                // even when a default one is set.
                                fragment.startActivity(Intent.createChooser(intent, "选择视频播放器打开"));
                            } else {
                                // Shown when the video was never stored locally or has been
                                // removed, so nothing is launched.
                                ToastUtils.show(fragment.getContext(), "本地文件不存在！");
                            }
                        }
                    }
                }
            };
            viewHolder.rImage.setOnClickListener(listener);
            viewHolder.systemImage.setOnClickListener(listener);
            // A time with exactly one space is split onto two lines; see formatTwoLines.
            viewHolder.timeValue.setText(formatTwoLines(item.startTime));
            viewHolder.countValue.setText(item.exposureCount + "");
            // A clicked record shows the exposure icon, and an unclicked one shows the "none"
            // icon.
            viewHolder.exposureIcon.setImageResource(item.clicked ? R.drawable.kg_icon_flashscreen_exposure : R.drawable.kg_icon_flashscreen_none);
            View.OnClickListener clickLinkListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                        // ignore tracking errors
                    }
                    // Taps on the link area go straight to the presenter, without the popup.
                    presenter.openLink(item);
                }
            };
            viewHolder.openLinkLayout.setOnClickListener(clickLinkListener);
        }

        /**
         * Creates the popup with a button listener that dismisses it and then asks the presenter
         * to open the record's link, and shows it centred over the fragment's root view. The field
         * is assigned before the popup is shown, so the listener finds this popup when it is
         * tapped.
         */
        private void showPopup(DelegateFragment fragment, final SplashRecordItem item) {
            popup = SplashActionPopup.create(fragment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // ignore tracking errors
                    }
                    if (popup != null) {
                        popup.dismiss();
                    }
                    presenter.openLink(item);
                }
            }, item.url);

            popup.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
        }

        /**
         * Matches only lowercase .jpg, .png and .jpeg endings; query strings or uppercase
         * extensions do not match.
         */
        private boolean isImageUrl(String url) {
            return url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg");
        }

        private boolean isGifUrl(String url) {
            return url.endsWith(".gif");
        }

        private boolean isVideoUrl(String url) {
            return url.endsWith(".mp4");
        }

        /**
         * A null or empty time gives "". Otherwise, the text is split on single spaces and, only
         * when there are exactly two parts, they are joined with a newline. For example, "a b"
         * becomes "a\nb", while "a b c" or "a  b" (which splits into three parts) is returned
         * unchanged.
         */
        private String formatTwoLines(String time) {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            String[] strings = time.split(" ");
            return strings.length == 2 ? strings[0] + "\n" + strings[1] : time;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter shows an empty list instead of
            // failing.
            return items == null ? 0 : items.size();
        }
    }
}
