/*
 * Shows a song's album art, title, singer and icons in a popup, with a button that asks for the
 * mic; the button's label depends on the request mode. The constructor stores the song and the
 * mode and then fills the views, so both must be passed in at creation. Clicks go through onClick,
 * which logs them for analytics. handleClick then either dismisses the dialog or hands the song to
 * the registered RequestMicListener. The window spans the width minus a side margin, and its
 * background is cropped from the bitmap given to getBackgroundBitmap and then rounded.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

public class EnterRequestMicDialog extends BaseDialog implements View.OnClickListener {
    
    private KGImageView albumImage;
    private TextView songNameText;
    private TextView singerNameText;
    private Button cancelButton;
    private Button requestMicButton;
    private RequestMicListener listener;
    
    private SongInfo songInfo;
    private int requestMode;
    
    public EnterRequestMicDialog(Context context, SongInfo songInfo, int requestMode) {
        super(context, R.style.PopDialogTheme);
        this.songInfo = songInfo;
        this.requestMode = requestMode;
        
        initViews();
    }
    
    @Override
    protected int onCreateLayout() {
        return R.layout.ktv_kroom_dialog_enter_request_mic;
    }
    
    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window dialogWindow = getWindow();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        // MATCH_PARENT width together with the decor view padding leaves a gap of
        // dialog8_margin_horizontal on each side, and the height follows the content.
        dialogWindow.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
    }
    
    @Override
    protected Bitmap getBackgroundBitmap(Bitmap origin, int offsetX, int offsetY, int width, int height) {
        // A missing or recycled source gives null, so it never reaches createBitmap.
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        //防止Bitmap.createBitmap崩溃
        if (offsetX + width > origin.getWidth()) {
            // Each axis that would run past the source is reset to cover the whole source on that
            // axis. For example, a source 1080 wide with offsetX 100 and width 1000 gives 1100 >
            // 1080, so the crop becomes offsetX 0 and width 1080. The two axes are checked on
            // their own.
            offsetX = 0;
            width = origin.getWidth();
        }
        if (offsetY + height > origin.getHeight()) {
            offsetY = 0;
            height = origin.getHeight();
        }
        Bitmap background = Bitmap.createBitmap(origin, offsetX, offsetY, width, height);
        // The corner radius comes from dialog8_background_radius, and the cropped bitmap is
        // replaced by its rounded copy.
        background = BitmapUtils.roundCorners(background, mContext.getResources().getDimension(R.dimen.dialog8_background_radius));
        return background;
    }
    
    /**
     * The empty body means option rows passed in are never added to this dialog.
     */
    @Override
    public void addOptionRow(OptionRow optionRow) {
    
    }
    
    /**
     * Cancel closes the dialog. The request button only calls the listener and leaves the dialog
     * open, so closing it after a request is up to the listener. With no listener set, a request
     * click does nothing.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_cancel) {
            dismiss();
        } else if (id == R.id.ktv_request_mic) {
            if (listener != null) {
                listener.onRequestMic(songInfo);
            }
        }
    }
    
    /**
     * The listener is read only when the request button is clicked, so it can be set any time
     * after construction.
     */
    public void setRequestMicListener(RequestMicListener listener) {
        this.listener = listener;
    }
    
    private void initViews() {
        albumImage = findViewById(R.id.ktv_album_image);
        songNameText = findViewById(R.id.ktv_song_name);
        singerNameText = findViewById(R.id.ktv_singer_name);
        cancelButton = findViewById(R.id.ktv_cancel);
        requestMicButton = findViewById(R.id.ktv_request_mic);
    
        cancelButton.setOnClickListener(this);
        requestMicButton.setOnClickListener(this);
        // The back key can close the dialog, but a touch outside it cannot.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        
        // Only mode 0 gets the "排麦唱" label; every other value, including negative ones, gets
        // "加入抢麦".
        if (requestMode == 0) {    //排麦唱
            requestMicButton.setText("排麦唱");
        } else {
            requestMicButton.setText("加入抢麦");
        }
        
        // With a null song the views keep their layout defaults and no icon is applied.
        if (songInfo != null) {
            // Glide shows the default album drawable while loading and a separate no-album
            // drawable if the URL fails.
            Glide.with(mContext)
                    .load(songInfo.getAlbumURL())
                    .placeholder(R.drawable.ktv_song_ablum_image_default)
                    .error(R.drawable.ktv_song_no_ablum_url_image)
                    .into(albumImage);
            singerNameText.setText(songInfo.getSingerName());
            songNameText.setText(songInfo.getSongName());
            
            applySongIcon();
        }
    }
    
    /**
     * The SongIconDrawable is kept in the song name view's tag, so a repeated call reuses the same
     * drawable instead of making a new one. It is refilled from songInfo each time and placed at
     * the right end of the title text.
     */
    private void applySongIcon() {
        if (songNameText.getTag() == null) {
            SongIconDrawable iconDrawable = new SongIconDrawable();
            songNameText.setTag(iconDrawable);
        }
        SongIconDrawable drawable = (SongIconDrawable) songNameText.getTag();
        drawable.loadSongInfoIcons(mContext, songInfo, 320, false, false);
        songNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
    
    public interface RequestMicListener {
        void onRequestMic(SongInfo songInfo);
    }
    
    @Override
    public void onClick(View v) {
        // Any analytics failure, errors included, is swallowed, so handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) { }
        handleClick(v);
    }
}
