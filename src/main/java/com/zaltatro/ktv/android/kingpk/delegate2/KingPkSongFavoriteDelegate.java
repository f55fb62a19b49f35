/*
 * Drives a favorite toggle for the song currently shown. bindSong hides the button, stores a
 * FavoriteState in the layout's tag and asks DougeFavoriteSongManageRequest for the song's state
 * with mode 3. The Boolean result shows the button and sets the icon, the text and the tag. A
 * click sends mode 1 to favorite or mode 2 to remove, based on the tag, and updates the same UI on
 * success. All subscriptions go into one SubscriptionManager, which is cleared on each bindSong
 * and in onDestroy2.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.subscription.SubscriptionManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.request.DougeFavoriteSongManageRequest;

import rx.functions.Action1;

public class KingPkSongFavoriteDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Holds every request subscription of this delegate; bindSong clears it first, so requests for
     * the previously bound song are cleared before the new one is added.
     */
    private final SubscriptionManager subscriptions = SubscriptionManager.create();
    private View favoriteLayout;
    private ImageView favoriteIcon;
    private TextView favoriteText;

    public KingPkSongFavoriteDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        favoriteLayout = ViewUtils.findView(view, R.id.ktv_pk_favorite_manage_layout);
        favoriteIcon = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_favorite_manage_iv);
        favoriteText = (TextView) ViewUtils.findView(view, R.id.ktv_pk_favorite_manage_tv);
        // The button starts hidden, and only a query result makes it visible.
        ViewUtils.setGone(favoriteLayout);
        ViewUtils.setOnClickListeners(this, favoriteLayout);
    }

    /**
     * songInfo must be non-null because its song id is read. The tag starts as not favorited, so a
     * click before the query returns asks to favorite the song.
     */
    public void bindSong(KingPkSongInfo songInfo) {
        subscriptions.clear();
        if (favoriteLayout == null) {
            return;
        }
        // Stays hidden until the favorite state of the song has been loaded
        ViewUtils.setGone(favoriteLayout);
        favoriteLayout.setTag(new FavoriteState(songInfo, false));

        // Mode 3 is the query, and its Boolean is taken as the current favorite state; a null
        // result or an error leaves the button hidden. Errors are logged only in debug builds.
        subscriptions.add(DougeFavoriteSongManageRequest.toggleFavoriteSong(songInfo.getSongId(), 3)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean favorite) {
                        handleResult(favorite);
                    }

                    public void handleResult(Boolean favorite) {
                        if (favorite != null) {
                            updateFavoriteUi(favorite);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleError(t);
                    }

                    public void handleError(Throwable e) {
                        if (LogUtils.isDebug()) {
                            LogUtils.error("dev_tag", e);
                        }
                    }
                }));
    }

    /**
     * Returns null before the first bindSong or when the layout is missing; the click handler then
     * sends no request.
     */
    private FavoriteState getFavoriteState() {
        if (favoriteLayout != null && favoriteLayout.getTag() instanceof FavoriteState) {
            return (FavoriteState) favoriteLayout.getTag();
        }
        return null;
    }

    private void updateFavoriteUi(boolean favorite) {
        // Without a player id the button is hidden, and the icon, the text and the tag keep their
        // old values.
        if (!GlobalUser.hasPlayerId()) {
            ViewUtils.setGone(favoriteLayout);
            return;
        }
        if (favoriteLayout != null) {
            ViewUtils.setVisible(favoriteLayout);
            FavoriteState state = getFavoriteState();
            if (state != null) {
                // Keeps the tag in step with what is shown, so the next click requests the
                // opposite state.
                state.favorited = favorite;
            }
        }
        if (favoriteIcon != null) {
            // A favorited song shows the icon at full opacity, otherwise at 0.6.
            favoriteIcon.setAlpha(favorite ? 1.0f : 0.6f);
            favoriteIcon.setImageResource(
                    favorite ? R.drawable.ktv_douge_song_favorite_heart :
                            R.drawable.ktv_douge_song_not_favorite_heart
            );
        }
        if (favoriteText != null) {
            favoriteText.setText(favorite ? "已收藏" : "收藏");
        }
    }

    public void onFavoriteClicked(View v) {
        // Rapid repeated clicks are dropped by the shared interval check.
        if (!CommonUtils.isIntervalElapsed()) {
            return;
        }

        if (v == favoriteLayout) {
            FavoriteState state = getFavoriteState();
            if (state == null) {
                return;
            }
            // Sends the opposite of the stored state: a song stored as not favorited sends mode 1,
            // and a favorited one sends mode 2.
            requestFavorite(state.songInfo.getSongId(), !state.favorited);
        }
    }

    private void requestFavorite(final int songId, final boolean favorite) {
        subscriptions.add(DougeFavoriteSongManageRequest.toggleFavoriteSong(songId,
                favorite ? 1 : 2)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        handleResult(success);
                    }

                    public void handleResult(Boolean success) {
                        // Only an explicit true counts as success. A null, a false or an error
                        // keeps the UI and tag unchanged and shows a toast chosen by whether
                        // favoriting or removing was requested.
                        if (success != null && success) {
                            updateFavoriteUi(favorite);
                        } else {
                            ToastUtils.show(KGCommonApplication.getContext(), favorite ? "收藏失败" : "取消收藏失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleError(t);
                    }

                    public void handleError(Throwable e) {
                        ToastUtils.show(KGCommonApplication.getContext(), favorite ? "收藏失败" : "取消收藏失败");
                    }
                }));
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        subscriptions.clear();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onFavoriteClicked(v);
    }

    /**
     * Kept in the layout's tag so the click handler knows which song is bound and its last known
     * state; favorited is the only mutable field.
     */
    private static class FavoriteState {
        private final KingPkSongInfo songInfo;
        private boolean favorited;

        private FavoriteState(KingPkSongInfo songInfo, boolean favorited) {
            this.songInfo = songInfo;
            this.favorited = favorited;
        }
    }
}
