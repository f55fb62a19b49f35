/*
 * Keeps decoded gift images for a gift-box SVGA animation in a single process-wide instance.
 * loadImages clears the previous state and starts one Glide load per URL, storing a copy of each
 * result in bitmapCache under the URL as given. isAllLoaded tells whether every item of a message
 * has a usable bitmap. buildGiftBoxAnimation fills per-item image, bubble and count slots, using a
 * default icon for images that are not cached. release recycles every bitmap the cache owns and
 * cancels loads still running, so bitmaps handed out earlier must not be drawn after a release.
 */
package com.zaltatro.ktv.android.live.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.IGiftBoxMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftBoxImageCache {
    /**
     * Decoded lazily at 160x160 by getGiftBitmap and recycled by release; the next call after that
     * decodes it again.
     */
    private Bitmap defaultGiftBitmap;// 默认礼物图标
    private Bitmap treasureBoxBitmap;// 宝箱气泡图

    /**
     * 礼物图片cache
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>(8);
    /**
     * Glide targets from the latest loadImages. release clears them so loads still in flight no
     * longer fill the cache.
     */
    private List<Target> pendingTargets = new ArrayList<>();

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
     * does once and thread-safely.
     */
    public static GiftBoxImageCache getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static GiftBoxImageCache instance = new GiftBoxImageCache();
    }

    private GiftBoxImageCache() {

    }


    public void loadImages(KtvBaseFragment activity, List<String> giftImgUrlList) {
        if (giftImgUrlList == null) {
            return;
        }
        // A new batch first recycles every cached bitmap and cancels the previous loads, so the
        // cache holds images for the latest list.
        release();
        for (String url : giftImgUrlList) {
            Target target = Glide.with(activity).load(ImageUrlUtils.getImageUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The cache stores a copy separate from Glide's bitmap. If copy returns null,
                    // nothing is cached for the url and the default icon is used instead.
                    Bitmap copyBitmap = resource.copy(resource.getConfig(), true);
                    if (copyBitmap != null) {
                        // The key is the raw url, not the resolved one, because isAllLoaded and
                        // getGiftBitmap look up by GiftBoxItem.gifturl.
                        bitmapCache.put(url, copyBitmap);
                    } else {
                        bitmapCache.remove(url);
                    }
                }
            });
            pendingTargets.add(target);
        }
    }

    /**
     * Counts down from the item count once for each item with a live cached bitmap, and returns
     * true only when the count reaches zero. Example: three items with two cached leaves count 1,
     * so the result is false. A null message or list gives false, and an empty list gives true.
     */
    public boolean isAllLoaded(IGiftBoxMessage message) {
        boolean isAllLoad = false;
        if (message != null && message.getGiftBoxItemList() != null) {
            int count = message.getGiftBoxItemList().size();
            for (GiftBoxItem item : message.getGiftBoxItemList()) {
                Bitmap bitmap = bitmapCache.get(item.gifturl);
                if (bitmap != null && !bitmap.isRecycled()) {
                    count--;
                }
            }
            if (count == 0) {
                isAllLoad = true;
            }
        }
        return isAllLoad;
    }

    /**
     * 获取礼物Bitmap
     *
     * @param url     图片地址
     */
    public Bitmap getGiftBitmap(Context context, String url) {
        // The default icon is returned for a null url and for any url without a live cached
        // bitmap.
        if (defaultGiftBitmap == null || defaultGiftBitmap.isRecycled()) {
            defaultGiftBitmap = BitmapUtils.decodeSizedBitmap(context.getResources(), com.zaltatro.android.R.drawable.ktv_gift_default_icon_160, 160, 160);
        }
        if (url == null) {
            return defaultGiftBitmap;
        }
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return defaultGiftBitmap;
    }

    private Bitmap getTreasureBoxBitmap(Context context) {
        if (treasureBoxBitmap == null || treasureBoxBitmap.isRecycled()) {
            treasureBoxBitmap = BitmapUtils.decodeSizedBitmap(context.getResources(), com.zaltatro.android.R.drawable.ktv_kroom_gift_treasure_box_bubble, 200, 200);
        }
        return treasureBoxBitmap;
    }

    private TextPaint textPaint;

    /**
     * Returns null for a null message or item list. loops divides the text size, and each item's
     * position picks its slot keys.
     */
    public SvgaDynamicData buildGiftBoxAnimation(Context context, IGiftBoxMessage message, int loops) {
        if (message == null || message.getGiftBoxItemList() == null) {
            return null;
        }
        // One TextPaint is kept across calls. Its color and fake bold are set once; its size is
        // set on every call.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor("#FBF18F"));
            textPaint.setFakeBoldText(true);
            textPaint.setStyle(Paint.Style.FILL);
        }

        // Example: if 25 dp converts to 75 px and loops is 3, the count text is 25 px. With loops
        // at 0 it stays 75 px.
        int textSize = CommonUtils.dpToPx(context, 25f);
        if (loops != 0) {
            textSize = (int) (1.0f * textSize / loops);
        }
        textPaint.setTextSize(textSize);
        SvgaDynamicData svgaAnimation = new SvgaDynamicData();
        for (int index = 0, size = message.getGiftBoxItemList().size(); index < size; index++) {
            String giftUrl = message.getGiftBoxItemList().get(index).gifturl;
            int giftNum = message.getGiftBoxItemList().get(index).giftnums;
            // Slot keys come from the one-based position. The first item fills 01_01 with its gift
            // image, 01_02 with the treasure box bubble, and 01_shuzi with text such as x5.
            String imageKey = "0" + (index + 1) + "_01";
            String textureBoxKey = "0" + (index + 1) + "_02";
            String textKey = "0" + (index + 1) + "_shuzi";
            svgaAnimation.setDynamicImage(getGiftBitmap(context, giftUrl), imageKey);
            svgaAnimation.setDynamicImage(getTreasureBoxBitmap(context), textureBoxKey);
            svgaAnimation.setDynamicText("x" + giftNum, textPaint, textKey);
        }
        return svgaAnimation;
    }

    /**
     * 资源回收
     */
    public void release() {
        // Any exception is caught and printed; the steps after the one that threw are then
        // skipped.
        try {
            if (defaultGiftBitmap != null && !defaultGiftBitmap.isRecycled()) {
                defaultGiftBitmap.recycle();
                defaultGiftBitmap = null;
            }
            if (treasureBoxBitmap != null && !treasureBoxBitmap.isRecycled()) {
                treasureBoxBitmap.recycle();
                treasureBoxBitmap = null;
            }
            // Targets are cleared before the cached bitmaps are recycled, which stops those loads
            // from adding entries to the map being cleared.
            for (Target target2 : pendingTargets) {
                Glide.clear(target2);
            }
            pendingTargets.clear();
            Set<Map.Entry<String, Bitmap>> es = bitmapCache.entrySet();
            Bitmap bitmap;
            for (Map.Entry e : es) {
                bitmap = (Bitmap) e.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
