/*
 * Shows a small popup with one favorite/unfavorite action, placed directly above a list item.
 * showAt centers it over the anchor and can temporarily recolor the anchor as a highlight,
 * remembering the old background. A tap on the action dismisses the popup and reports the opposite
 * of the favorite state it was built with to the listener. onDismiss restores the anchor's saved
 * background and clears the saved state, however the popup was closed.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 斗歌页面歌曲操作的弹窗
 */
public class SongFavoritePopup extends PopupWindow implements PopupWindow.OnDismissListener {
    private TextView favoriteText;
    private FavoriteListener listener;
    private View contentView;
    private int favoriteHeight;
    private boolean isFavorite;

    private Drawable savedBackground;
    private WeakReference<View> anchorRef;

    public interface FavoriteListener {
        void onFavoriteToggled(SongFavoritePopup popup, boolean isFavorite);
    }


    public SongFavoritePopup(Context context, boolean isFavorite) {
        super(context);
        initContent(context, isFavorite);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setOnDismissListener(this);
    }


    private void initContent(Context context, boolean isFavorite) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.douge_select_song_popup_layout, null);
        setContentView(view);
        contentView = view;
        favoriteText = (TextView) ViewUtils.findView(view, R.id.ktv_select_song_popup_favorite_tv);
        View favoriteArea = ViewUtils.findView(view, R.id.ktv_select_song_favorite_parent);

        favoriteArea.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                onFavoriteClicked();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                handleClick(v);
            }
        });

        updateFavoriteText(isFavorite);
        // Zero specs are unspecified measure specs, so the layout reports its natural size, which
        // becomes the popup size; favoriteHeight is captured for placement in showAt.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        favoriteHeight = favoriteArea.getMeasuredHeight();

        setWidth(width);
        setHeight(height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private void updateFavoriteText(boolean isFavorite) {
        if (favoriteText == null) {
            return;
        }
        Context context = favoriteText.getContext();
        Resources resources = context.getResources();
        String text = isFavorite ? resources.getString(R.string.ktv_select_song_cancel_favorite) : resources.getString(R.string.ktv_select_song_favorite);
        favoriteText.setText(text);
        // isFavorite is written only here, which runs at construction, so it keeps the state the
        // popup was built with.
        this.isFavorite = isFavorite;
    }

    private void onFavoriteClicked() {
        // Dismissing first runs onDismiss, restoring the anchor's background before the listener
        // reacts to the toggle.
        dismiss();
        if (listener != null) {
            listener.onFavoriteToggled(this, !isFavorite);
        }
    }

    @Override
    public void onDismiss() {
        if (anchorRef != null) {
            View anchor = anchorRef.get();
            if (anchor != null) {
                // The anchor is held only weakly; if it has been collected, restoring is skipped
                // and the saved drawable is released anyway.
                anchor.setBackground(savedBackground);
            }
        }
        savedBackground = null;
        anchorRef = null;
    }

    public void setListener(FavoriteListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标签
     */
    public void setTag(Object tag) {
        // Tags live on the content view, so they vanish if no content view exists; getTag then
        // returns null.
        if (contentView != null) {
            contentView.setTag(tag);
        }
    }

    /**
     * 获取标签
     */
    public Object getTag() {
        if (contentView != null) {
            return contentView.getTag();
        }
        return null;
    }

    public void showAt(View anchor, boolean save) {
        if (save) {
            savedBackground = anchor.getBackground();
        }
        // Centers the popup horizontally on the anchor: an anchor 300 px wide and a popup 200 px
        // wide give xoff 50.
        int xoff = (anchor.getWidth() - getWidth()) / 2;
        // Moves up from the anchor's bottom by the anchor's height plus the favorite area's
        // height: anchor 120 px and favorite area 60 px give -180, so the favorite area's bottom
        // sits at the anchor's top.
        int yoff = -1 * (anchor.getHeight() + favoriteHeight);
        showAsDropDown(anchor, xoff, yoff, Gravity.LEFT | Gravity.TOP);
        if (save) {
            // The highlight is applied only when save is true; without it onDismiss has no
            // reference and leaves the anchor untouched.
            anchor.setBackground(new ColorDrawable(anchor.getContext().getResources().getColor(R.color.ktv_douge_select_song_item_select_color)));
            anchorRef = new WeakReference<>(anchor);
        }
    }
}
