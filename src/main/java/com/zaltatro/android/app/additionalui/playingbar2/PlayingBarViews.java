package com.zaltatro.android.app.additionalui.playingbar2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zaltatro.android.app.playbar.KGPlayingBarAvatarImageView;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;

/**
 * 播放条里各控件的取得方式，播放条的刷新逻辑只经由这些控件
 */
public interface PlayingBarViews {

    View getBufferingIcon();

    ImageView getListenPrompt();

    KGPlayingBarAvatarImageView getAlbumArt();

    View getAlbumArtLayout();

    KGMarqueeTextView3 getSongNameView();

    View getTextLayout();

    ImageButton getNextButton();

    ImageButton getToggleButton();

    ImageButton getCurrentListButton();

    View getPlayButtonGroup();

    ImageView getUnicomImage();
}
