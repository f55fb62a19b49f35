/*
 * Shows recommended songs as cards in a RecyclerView, each with album art behind the lyric text,
 * the song and singer names, and a play/pause control. The song list comes from the constructor,
 * setSongs, appendSongs or clear, and each change refreshes the whole list. onBindViewHolder hands
 * each song to SongViewHolder.bind. bind tags the background view with the album URL so that image
 * loads finishing after the holder was recycled are dropped. A row shows the playing wave when its
 * song id equals selectedSongId, and clicking it toggles the shared KtvRecordService player.
 */
package com.zaltatro.ktv.android.freelysing.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.freelysing.view.FreelyBgView;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.service.KtvRecordService;

import java.util.ArrayList;
import java.util.List;

public class RecommendSongAdapter extends RecyclerView.Adapter<RecommendSongAdapter.SongViewHolder> {


    private KtvBaseFragment fragment;
    private List<FreelySingRecommendSong> songs;
    /**
     * Overwritten with whichever position was bound last, so it follows scrolling rather than user
     * selection.
     */
    private int selectedPosition = 0;
    /**
     * Song id whose row is drawn as playing; it starts at 0, so until it is set only a song whose
     * id is 0 would show the wave.
     */
    private int selectedSongId = 0;
    private int itemWidth;
    /**
     * Decoded once in the constructor and shared by every row whose album URL is empty or whose
     * image fails to load.
     */
    private Bitmap defaultBitmap;

    public RecommendSongAdapter(KtvBaseFragment fragment, List<FreelySingRecommendSong> songs) {
        this.songs = songs;
        this.fragment = fragment;
        // screen height minus the title bar and a fixed 400dp area
        this.itemWidth = (int) (CommonUtils.getScreenHeight(this.fragment.getContext()) - CommonUtils.getTitleBarHeight(this.fragment.getContext())
                - CommonUtils.dpToPx(this.fragment.getContext(), 400.0F));
        // The navigation bar height is taken off as well. For example, with a 1920 px screen, a 72
        // px title bar and dpToPx giving 1200, the width is 648, or 504 after a 144 px navigation
        // bar.
        if (CommonUtils.isNavigationBarEnabled(this.fragment.getContext())) {
            itemWidth = itemWidth - com.zaltatro.common.utils.NavBarUtils.getNavigationBarHeight();
        }

        defaultBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.skin_player_bg);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Copies the input so later changes to the caller's list don't reach the adapter. An input
     * that CollectionUtils.isEmpty rejects becomes a fresh empty list, so appendSongs and clear
     * can still change it.
     */
    public void setSongs(List<FreelySingRecommendSong> songs) {
        if (CollectionUtils.isEmpty(songs)) {
            this.songs = new ArrayList<>();
        } else {
            this.songs = new ArrayList<>(songs);
        }
        notifyDataSetChanged();
    }

    /**
     * Until setSongs is first called, this adds to the list object passed to the constructor,
     * which the caller also holds. Null or empty input changes nothing and triggers no refresh.
     */
    public void appendSongs(List<FreelySingRecommendSong> songs) {
        if (songs != null && songs.size() > 0) {
            this.songs.addAll(new ArrayList<>(songs));
            notifyDataSetChanged();
        }
    }

    /**
     * Like appendSongs, this empties the constructor's list in place if setSongs was never called.
     */
    public void clear() {
        this.songs.clear();
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so rows already on screen keep their playing state until they
     * are bound again.
     */
    public void setSelectedSongId(int selectedSongId) {
        this.selectedSongId = selectedSongId;
    }

    @Override
    public RecommendSongAdapter.SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item's root layout params apply, and attachToRoot is false
        // because the RecyclerView adds the view itself.
        return new RecommendSongAdapter.SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_freely_sing_rec_song_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendSongAdapter.SongViewHolder holder, int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
        holder.bind(position, songs.get(position));
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView lyricView;
        private TextView songNameView;
        private TextView singerNameView;
        private KtvWaveView waveView;
        private ImageView pauseView;
        private View waveLayout;
        private ScrollView scrollView;
        private View playLayout;
        private FreelyBgView background;


        /**
         * Looks up the child views once per holder, so bind only sets their contents.
         */
        SongViewHolder(View itemView) {
            super(itemView);
            background = (FreelyBgView) itemView.findViewById(R.id.ktv_rec_song_item_layout);
            songNameView = (TextView) itemView.findViewById(R.id.ktv_rec_song_name);
            singerNameView = (TextView) itemView.findViewById(R.id.ktv_rec_singer_name);
            lyricView = (TextView) itemView.findViewById(R.id.ktv_lyric_text);
            waveView = (KtvWaveView) itemView.findViewById(R.id.ktv_play_wave);
            pauseView = (ImageView) itemView.findViewById(R.id.ktv_pause_view);
            playLayout = itemView.findViewById(R.id.ktv_play_layout);
            waveLayout = itemView.findViewById(R.id.ktv_play_wave_layout);
            scrollView = (ScrollView) itemView.findViewById(R.id.ktv_rec_scroll);
        }

        public void bind(int position, final FreelySingRecommendSong song) {
            if (!FormatUtil.isEmpty(song.getAlbumURL())) {
                // The URL is stored as a tag before loading, and each callback checks that the tag
                // still matches. For example, if a row bound to URL A is recycled to URL B before
                // A finishes, the tag is B and A's result is ignored.
                background.setTag(song.getAlbumURL());
                Glide.with(fragment).load(song.getAlbumURL()).asBitmap()
                        .error(R.drawable.skin_player_bg)
                        .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // ignore results for a view that was rebound to another album
                        String tag = (String) background.getTag();
                        if (tag != null && android.text.TextUtils.equals(tag, song.getAlbumURL())) {
                            background.setBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // ignore failures for a view that was rebound to another album
                        String tag = (String) background.getTag();
                        if (tag != null && android.text.TextUtils.equals(tag, song.getAlbumURL())) {
                            background.setBitmap(defaultBitmap);
                        }
                    }
                });
            } else {
                // A null tag makes any earlier load still pending for this view ignore its result,
                // because both callbacks require a non-null tag.
                background.setTag(null);
                background.setBitmap(defaultBitmap);
            }

            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            // The lyric is set before the null check, so rows without song info still show their
            // lyric text.
            lyricView.setText(song.getKrcText());
            // Without song info, the names and icon are cleared, the row shows stopped and has no
            // click handler.
            if (song.getSongInfo() == null) {
                songNameView.setText(null);
                singerNameView.setText(null);
                songNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setPlaying(false);
                playLayout.setOnClickListener(null);
                return;
            }
            songNameView.setText(song.getSongInfo().getSongName());
            singerNameView.setText(song.getSongInfo().getSingerName());
            // A non-empty feature hash puts the IconManager icon to the right of the song name.
            // Otherwise the icon is removed, so a recycled row doesn't keep an earlier song's
            // icon.
            if (!TextUtils.isEmpty(song.getSongInfo().getFeatureHash())){
                Drawable hifiDrawable = IconManager.getInstance().getIcon(fragment.getContext(), 196648);
                songNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, hifiDrawable, null);
            } else {
                songNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Playing state is decided by id, not by position, so the same song shows as playing
            // wherever it appears in the list.
            setPlaying(song.getSongInfo().getSongId() == selectedSongId);
            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click tracking failures are swallowed so the play toggle still runs.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable throwable) {
                    }
                    handlePlayClick(v);
                }

                // Toggles the global player regardless of which row was clicked, then flips only
                // this row's display right away without waiting for the service to report a status
                // change.
                public void handlePlayClick(View v) {
                    // play state 5 means the song is currently playing
                    boolean isPlaying = KtvRecordService.getInstance().getPlayStatus() == 5;
                    if (isPlaying) {
                        KtvRecordService.getInstance().pausePlay();
                    } else {
                        KtvRecordService.getInstance().startPlay();
                    }

                    setPlaying(!isPlaying);
                }
            });
        }

        /**
         * Visibility and the wave animation are switched together, so the wave only animates while
         * it is visible and the pause icon shows whenever it is stopped.
         */
        public void setPlaying(boolean playing) {
            if (playing) {
                waveLayout.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.GONE);
                waveView.start();
            } else {
                waveLayout.setVisibility(View.GONE);
                pauseView.setVisibility(View.VISIBLE);
                waveView.stop();
            }
        }
    }


}
