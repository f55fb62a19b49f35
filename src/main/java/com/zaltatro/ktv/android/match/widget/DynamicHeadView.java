/*
 * Draws a row of round player avatars, each with an optional honor badge at its bottom-right
 * corner. setPlayerBases resets every per-index cache and starts Glide loads for each head image
 * and badge. Each callback stores its bitmap under the player's list index and invalidates. onDraw
 * paints cached bitmaps, or a default head, left to right until the width runs out. On the first
 * measure with a non-zero width, the view works out how many avatars fit and reports that count,
 * together with the stored position, through LayoutCallback.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class DynamicHeadView extends View {
    public final String tag = "DynamicHeadView";
    private List<PlayerBase> players;
    // 实际最多展示的个数
    private int visibleCount;
    /**
     * Stored only so it can be passed back in onCountChanged; nothing in this view reads it
     * otherwise.
     */
    private int position;
    private int itemSize;
    private int itemSpacing;
    /**
     * These three caches are keyed by player index, not by player. They are cleared together
     * whenever the list changes, so a stale index never points at another player's image.
     */
    private SparseArray<Bitmap> headBitmaps;
    private SparseArray<Bitmap> authBitmaps;
    private SparseArray<int[]> authSizes;
    private Bitmap defaultHead;
    private Paint paint;
    /**
     * Starts true and is never set back, so visibleCount is computed at most once per view
     * instance, even if the width changes later.
     */
    private boolean pendingMeasure;
    private LayoutCallback callback;
    private Rect headRect;
    private Rect authRect;
    private int authSize;
    /**
     * Each callback captures the value current when its load began. Bumping it in setPlayerBases
     * makes results from an earlier list drop out.
     */
    private int loadGeneration;

    public DynamicHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        visibleCount = 0;
        pendingMeasure = true;
        headRect = new Rect();
        itemSize = CommonUtils.dpToPx(getContext(), 25.0f);
        itemSpacing = CommonUtils.dpToPx(getContext(), 7.0f);
        headBitmaps = new SparseArray<>();
        authBitmaps = new SparseArray<>();
        authSizes = new SparseArray<>();
        // Shown for any index whose head bitmap has not arrived or has been recycled.
        defaultHead = BitmapFactory.decodeResource(getResources(), com.zaltatro.android.R.drawable.icon_singer_image_default);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        authSize = CommonUtils.dpToPx(getContext(), 10.0f);
        authRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (pendingMeasure && width != 0) {
            pendingMeasure = false;
            // n avatars need n item widths plus n-1 gaps, so count = (width + spacing) / (item +
            // spacing). With 25 px items, 7 px gaps and width 100: 107 / 32 = 3, and three avatars
            // take 89 px.
            visibleCount = (width + itemSpacing) / (itemSize + itemSpacing);

            // Fired only from this one-time measure branch, so a callback set after that measure
            // never receives a count.
            if (callback != null) {
                callback.onCountChanged(position, visibleCount);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!CollectionUtils.isEmpty(players)) {
            headRect.setEmpty();
            // The first avatar box is vertically centred at x 0. The loop shifts it right by item
            // size plus spacing for each player.
            headRect.set(0, getHeight() / 2 - itemSize / 2, itemSize, getHeight() / 2 + itemSize / 2);

            authRect.setEmpty();
            // The badge box starts out as the default square badge in the avatar's corner. It is
            // reset per player only when a badge size is known.
            authRect.set(itemSize - authSize, getHeight() / 2 - itemSize / 2 + itemSize - authSize, itemSize, getHeight() / 2 + itemSize / 2);

            int offset = 0;
            int authOffset = 0;
            for (int i = 0; i < players.size(); i++) {
                // Drawing stops at the first avatar whose right edge would reach the width.
                // Because the test uses >=, an avatar ending exactly at the edge is also dropped.
                // The loop does not consult visibleCount.
                if (offset + itemSize >= getWidth()) {
                    break;
                }
                Bitmap bitmap = headBitmaps.get(i);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = defaultHead;
                }
                canvas.drawBitmap(bitmap, null, headRect, paint);

                // The head box moves before the badge is placed, so the badge uses authOffset to
                // stay on the avatar just drawn.
                headRect.offset(itemSize + itemSpacing, 0);

                // the auth badge sits at the bottom-right corner of the head image
                int[] sizes = authSizes.get(i);
                if (sizes != null && sizes.length > 1) {
                    // The badge's right edge is aligned with the avatar's right edge, and its
                    // bottom with the avatar's bottom. The box is sizes[0] wide and sizes[1] tall,
                    // so a wide badge extends left over the avatar.
                    authRect.set(itemSize + authOffset - sizes[0], getHeight() / 2 - itemSize / 2 + itemSize - sizes[1], itemSize + authOffset, getHeight() / 2 + itemSize / 2);

                    bitmap = authBitmaps.get(i);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, authRect, paint);
                    }
                }
                authOffset += itemSize + itemSpacing;
                authRect.offset(itemSize + itemSpacing, 0);

                offset += itemSize + itemSpacing;
            }

        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the first entry of type 1 or 4 in list order. The sort applied beforehand therefore
     * decides which badge wins when several match. It returns null when none match.
     */
    private PlayerAuthInfo findAuthInfo(List<PlayerAuthInfo> playerAuthInfos) {
        for (PlayerAuthInfo auth : playerAuthInfos) {
            if (auth.getType() == 1 || auth.getType() == 4) {
                return auth;
            }
        }
        return null;
    }

    private void sortAuthInfo(List<PlayerAuthInfo> infos) {
        // PlayerAuthInfo acts as its own Comparator here. The sort reorders the list held by the
        // PlayerBase itself.
        Collections.sort(infos, new PlayerAuthInfo());
    }

    public void setPlayerBases(List<PlayerBase> players) {
        // players is dereferenced right away, so a null list throws before any state is reset.
        LogUtils.debug(tag, players.toString() + " ");
        this.players = players;
        headBitmaps.clear();
        authBitmaps.clear();
        authSizes.clear();
        // Incremented before any load starts. loadAuthIcon reads the new value, so badge callbacks
        // for this list match too.
        loadGeneration++;
        final int generation = loadGeneration;
        for (int i = 0; i < this.players.size(); i++) {
            PlayerBase base = this.players.get(i);
            loadAuthIcon(base, i);
            final int headIndex = i;
            String headImg = ImageUrlUtils.getImageUrl(base.getHeadImg());
            // Head images are circle-cropped by GlideCircleTransform. headIndex ties the result to
            // its slot in the current list.
            Glide.with(getContext()).load(headImg).asBitmap().transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())}).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    try {
                        if (resource != null) {
                            headBitmaps.put(headIndex, resource);
                        }
                        // The view is invalidated even when the resource is null, which repaints
                        // with the default head.
                        invalidate();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    private void loadAuthIcon(PlayerBase base, final int index) {
        if (base == null) {
            return;
        }
        List<PlayerAuthInfo> authInfolist = base.getHonorAuthInfolist();
        if (authInfolist == null) {
            return;
        }
        // The sort is re-run each time the list is set, which also mutates the player's own list.
        sortAuthInfo(authInfolist);

        PlayerAuthInfo authInfo = findAuthInfo(authInfolist);
        if (authInfo != null) {
            String url = ImageUrlUtils.getImageUrl(authInfo.getUrl());
            final int generation = loadGeneration;
            Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    try {
                        if (resource != null) {
                            // The badge keeps its aspect ratio at a fixed height of authSize. For
                            // example, a 40x20 image with authSize 20 px gives ratio 2.0 and a 40
                            // px wide badge.
                            float whPrecent = (float) resource.getWidth() / resource.getHeight();
                            int mAuthSizeWidth = (int) (authSize * whPrecent);

                            LogUtils.debug(tag, "mAuthSizeWidth:" + mAuthSizeWidth + " mAuthSize:" + authSize + " whPrecent:" + whPrecent + " imgWidth:" + resource.getWidth() + " imgHeight:" + resource.getHeight() + " finalI:" + index);

                            authBitmaps.put(index, resource);
                            // Stored as {width, height}, which onDraw reads as sizes[0] and
                            // sizes[1].
                            authSizes.put(index, new int[]{mAuthSizeWidth, authSize});
                        }
                        invalidate();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    public void setCallBack(LayoutCallback callBack) {
        this.callback = callBack;
    }

    public static interface LayoutCallback {

        void onCountChanged(int position, int visibleCount);
    }
}
