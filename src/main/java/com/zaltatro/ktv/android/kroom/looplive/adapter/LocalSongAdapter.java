/*
 * Shows SongInfo rows with name, singer, file size and a round-cropped album image, each with a
 * hidden bar that holds a sing button and a delete button. A row's more button expands its bar.
 * selectedPosition and songActionsExpanded record which row is open, toggleSongActions updates
 * them and animates through QuickMenuHelper, and renderData reapplies that state on every bind.
 * The sing and delete buttons collapse the row first and then hand the song stored on the bar to
 * their listener. A tap anywhere else on the row goes to the item-more listener with its position.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.listview.extra.ViewCompat;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.helper.QuickMenuHelper;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 本地歌曲
 */
public class LocalSongAdapter extends BaseListAdapter2<SongInfo> {
    /**
     * -1 means no row is selected; together with songActionsExpanded it decides which row's action
     * bar is visible.
     */
    private int selectedPosition = -1;
    private ListView listView;
    //是否展开操作按钮
    private boolean songActionsExpanded = false;
    OnSongSingListener singListener = null;
    OnSongDeleteListener deleteListener = null;
    private OnItemMoreClickListener itemMoreClickListener;
    private int displayMode;

    /**
     * Size passed to SongIconDrawable when it builds the name icons. It is read from config and
     * falls back to 192 when the value is zero or negative.
     */
    private int configSize;

    public LocalSongAdapter(Context context, final ListView listView) {
        super(context);
        this.listView = listView;
        configSize = MainConfigManager.getInstance().getInt(KtvConfigKeys.songHqVisiableBitrateSize);
        if (configSize <= 0) {
            configSize = 192;
        }
    }

    @Override
    public int[] getFindViewByIDs(int action) {
        return new int[]{R.id.ktv_song_name, R.id.ktv_singer_name, R.id.ktv_file_size, R.id.ktv_file_size_split, R.id.ktv_song_ablum_image,
                R.id.ktv_selected_song_more, R.id.ktv_k_room_song_local_bottom_sing, R.id.ktv_k_room_song_local_bottom_delete,
                R.id.ktv_k_room_song_local_bottom_ll};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int action) {
        return inflater.inflate(R.layout.ktv_k_room_song_local_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        // Out-of-range positions and null items leave the row unbound.
        if (position < 0 || position >= getCount()) {
            return;
        }
        SongInfo song = getItemT(position);
        if (song == null) {
            return;
        }

        TextView songNameTv = (TextView) holder.getView(R.id.ktv_song_name);
        // The SongIconDrawable is cached in the name view's tag, so a recycled row reuses one
        // drawable and only reloads its icons.
        if (songNameTv.getTag() == null) {
            songNameTv.setTag(new SongIconDrawable());
        }
        SongIconDrawable dv = (SongIconDrawable) songNameTv.getTag();
        dv.loadSongInfoIcons(mContext, song, configSize, false, false);
        songNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, dv, null);
        TextView singerNameTv = (TextView) holder.getView(R.id.ktv_singer_name);
        TextView sizeTv = (TextView) holder.getView(R.id.ktv_file_size);
        ImageView albumIv = (ImageView) holder.getView(R.id.ktv_song_ablum_image);

        songNameTv.setText(song.getSongNameWithTag());
        singerNameTv.setText(song.getSingerName());
        sizeTv.setText(FormatUtil.formatSizeM((int) song.getFileSize()));

        View splitTv = (View) holder.getView(R.id.ktv_file_size_split);
        // The separator is hidden when the tagged song name is empty.
        if (TextUtils.isEmpty(song.getSongNameWithTag())) {
            splitTv.setVisibility(View.GONE);
        } else {
            splitTv.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext).load(song.getAlbumURL())
                .placeholder(R.drawable.ktv_song_ablum_image_default)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(mContext, CommonUtils.dpToPx(mContext, 3.0f), CommonUtils.dpToPx(mContext, 3.0f))})
                .error(R.drawable.ktv_song_no_ablum_url_image)
                .into(albumIv);
        final ImageButton moreIb = (ImageButton) holder.getView(R.id.ktv_selected_song_more);
        moreIb.setImageResource(R.drawable.ktv_item_ic_btn_more_menu_hm);
        final TextView singBtn = (TextView) holder.getView(R.id.ktv_k_room_song_local_bottom_sing);
        TextView deleteBtn = (TextView) holder.getView(R.id.ktv_k_room_song_local_bottom_delete);
        View bottomLl = convertView.findViewById(R.id.ktv_k_room_song_local_bottom_ll);
        setItemBackground(bottomLl);
        // The bar carries the song so the sing and delete handlers can read it from their parent
        // view without looking up a position.
        bottomLl.setTag(song);

        moreIb.setVisibility(View.VISIBLE);
        // Stores the row position for toggleSongActions. The sing and delete buttons hold this
        // button in their tags so they can toggle the same row.
        moreIb.setTag(position);
        // displayMode 0 gives the sing button one label, and any other mode gives it the other.
        if (0 == displayMode) {
            singBtn.setText("排麦");
        } else {
            singBtn.setText("点歌");
        }
        singBtn.setTag(R.id.ktv_kroom_item_more, moreIb);
        deleteBtn.setTag(R.id.ktv_kroom_item_more, moreIb);

        // Rows that QuickMenuHelper.isMenuPosition reports keep their current visibility, so
        // binding doesn't override them. Every other row shows the bar only when it is the
        // selected, expanded row.
        if (selectedPosition == position && songActionsExpanded) {
            if (!QuickMenuHelper.isMenuPosition(position)) {
                bottomLl.setVisibility(View.VISIBLE);
            }
        } else {
            if (!QuickMenuHelper.isMenuPosition(position)) {
                bottomLl.setVisibility(View.GONE);
            }
        }

        moreIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                toggleSongActions(v);
            }
        });


        singBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                View moreView = (View) v.getTag(R.id.ktv_kroom_item_more);
                toggleSongActions(moreView);
                if (singListener != null) {
                    // Relies on the button sitting directly inside the bar view that carries the
                    // song; a missing tag skips the callback.
                    View bottomView = (View) v.getParent();
                    SongInfo songInfo = (SongInfo) bottomView.getTag();
                    if (songInfo != null) {
                        singListener.onSing(songInfo);
                    }
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                View moreView = (View) v.getTag(R.id.ktv_kroom_item_more);
                toggleSongActions(moreView);
                if (deleteListener != null) {
                    View bottomView = (View) v.getParent();
                    SongInfo songInfo = (SongInfo) bottomView.getTag();
                    if (songInfo != null) {
                        deleteListener.onDelete(songInfo);
                    }
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                if (itemMoreClickListener != null) {
                    itemMoreClickListener.onItemMore(view, position);
                }
            }
        });
    }

    /**
     * Example: with nothing open (selected -1), tapping row 3 sets selected 3 and expanded true,
     * then animates (3, -1). Tapping row 3 again gives lastPosition 3, selected -1 and expanded
     * false, then animates (-1, 3). Tapping row 5 while row 3 is open animates (5, 3). The Integer
     * tag is unboxed in the comparison, so renderData must have set it first.
     */
    private void toggleSongActions(View moreView) {
        Integer index = (Integer) moreView.getTag();
        int lastPosition = -1;
        if (songActionsExpanded) {
            lastPosition = selectedPosition;
        }
        if (selectedPosition != index) {
            songActionsExpanded = true;
            selectedPosition = index;
            // Tracked only when a different row opens, not when a row collapses.
            UmsAgent.trackEvent(mContext, "ktv_click_ksong_download_unfold");
        } else {
            selectedPosition = -1;
            songActionsExpanded = !songActionsExpanded;
        }
        QuickMenuHelper.animateItems(songActionsExpanded ? selectedPosition : -1, lastPosition, listView, R.id.ktv_k_room_song_local_bottom_ll);
        // Rebinds the rows so renderData applies the new selection state.
        notifyDataSetChanged();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setItemMoreClickListener(OnItemMoreClickListener listener) {
        itemMoreClickListener = listener;
    }

    /**
     * 设置item背景色
     */
    private void setItemBackground(View view) {
        // Stacks a layer in the skin's title color under one in a fixed background color;
        // LayerDrawable draws later layers on top, so the second color is painted over the first.
        Resources resources = mContext.getResources();
        int colorTitle = SkinManager2.getInstance().getColor(SkinColorType.TITLE);
        int colorBg = resources.getColor(R.color.ktv_fiftyblack_bg_color);
        GradientDrawable colorTitleGd = new GradientDrawable();
        colorTitleGd.setColor(colorTitle);
        GradientDrawable colorBgGd = new GradientDrawable();
        colorBgGd.setColor(colorBg);
        Drawable[] drawables = new Drawable[]{colorTitleGd, colorBgGd};
        LayerDrawable ld = new LayerDrawable(drawables);
        ViewCompat.setBackground(view, ld);
    }

    public interface OnItemMoreClickListener {
        void onItemMore(View view, int pos);
    }


    public void setSingListener(OnSongSingListener singListener) {
        this.singListener = singListener;
    }

    public void setDeleteListener(OnSongDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnSongSingListener {
        void onSing(SongInfo songInfo);
    }

    public interface OnSongDeleteListener {
        void onDelete(SongInfo songInfo);
    }
}
