package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放条左边的专辑封面：裁成圆形显示
 */
public class KGPlayingBarAvatarImageView extends ImageView {

    private final Path clipPath = new Path();

    public KGPlayingBarAvatarImageView(Context context) {
        super(context);
    }

    public KGPlayingBarAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
