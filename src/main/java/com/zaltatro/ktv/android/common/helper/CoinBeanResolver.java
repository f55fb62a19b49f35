/*
 * Resolves display names for the two currencies and URLs for their icons from a JSON config string
 * kept in HomeFunEntryPreference, then uses them to rewrite text and to load icons with Glide. All
 * values live in static fields filled lazily by getCoinName on first use. getBeanName and
 * getIconUrl call it while beanName is empty, and the replace methods reach the getters only when
 * the text contains the default word. Once filled, the fields are not read from the config again,
 * so a later change to the stored config is not picked up while the process lives.
 */
package com.zaltatro.ktv.android.common.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.main.home.HomeFunEntryPreference;

import org.json.JSONObject;

/**
 * 解析唱币/唱豆名称及图标配置 json，并提供文案替换与图标加载
 */

public class CoinBeanResolver {

    /**
     * Empty until the first lookup; an empty coinName is the signal that the config has not been
     * resolved yet.
     */
    private static String coinName;
    private static String beanName;

    /**
     * Icon URLs keyed by pixel size; getIconUrl maps 27, 33, 38, 40 and 160 to these fields.
     */
    private static String icon38Url;
    private static String icon27Url;
    private static String icon33Url;
    private static String icon160Url;
    private static String icon40Url;

    /**
     * Sets all seven fields together, just as the config branch does, so names and icons never mix
     * config values with defaults.
     */
    private static void applyDefaults() {
        coinName = "唱币";
        beanName = "唱豆";
        icon38Url = "http://img.example/v2/sing_img/20200509101807905512.png";
        icon27Url = "http://img.example/v2/sing_img/20200509101835523874.png";
        icon33Url = "http://img.example/v2/sing_img/20200509101904335653.png";
        icon160Url = "http://img.example/v2/sing_img/20200509101934515567.png";
        icon40Url = "http://img.example/v2/sing_img/20200509102024448395.png";
    }

    private static String getCoinName() {
        if (TextUtils.isEmpty(coinName)) {
            final String coinConfig = HomeFunEntryPreference.getInstance().getCoinConfig();
            // No stored config means the built-in names and URLs are used.
            if (TextUtils.isEmpty(coinConfig)) {
                applyDefaults();
            } else {
                try {
                    JSONObject json = new JSONObject(coinConfig);
                    String[] keys = new String[]{
                            "coinName",
                            "beanName",
                            "size_27",
                            "size_33",
                            "size_38",
                            "size_40",
                            "size_160"
                    };
                    // All seven keys must be present with non-empty values; a single missing or
                    // empty key, e.g. a config lacking size_160, discards the whole config in
                    // favour of the defaults.
                    boolean legal = true;
                    for (String key : keys) {
                        if (!json.has(key)) {
                            legal = false;
                        } else if (TextUtils.isEmpty(json.optString(key))) {
                            legal = false;
                        }
                    }

                    if (!legal) {
                        applyDefaults();
                    } else {
                        coinName = json.optString("coinName");
                        beanName = json.optString("beanName");
                        icon27Url = json.optString("size_27");
                        icon33Url = json.optString("size_33");
                        icon38Url = json.optString("size_38");
                        icon40Url = json.optString("size_40");
                        icon160Url = json.optString("size_160");
                    }
                } catch (Exception e) {
                    // A malformed JSON string throws from the JSONObject constructor and ends
                    // here, which also falls back to the defaults.
                    e.printStackTrace();
                    applyDefaults();
                }
            }
        }
        return coinName;
    }

    /**
     * getCoinName fills beanName together with coinName, so calling it is enough to load both.
     */
    private static String getBeanName() {
        if (TextUtils.isEmpty(beanName)) {
            getCoinName();
        }
        return beanName;
    }

    /**
     * Triggers the lazy load if needed, then maps the size to a URL; e.g. 38 returns icon38Url,
     * while an unlisted size such as 30 returns an empty string.
     */
    public static String getIconUrl(int iconSize) {
        if (TextUtils.isEmpty(beanName)) {
            getCoinName();
        }
        if (38 == iconSize) {
            return icon38Url;
        }
        if (27 == iconSize) {
            return icon27Url;
        }
        if (33 == iconSize) {
            return icon33Url;
        }
        if (160 == iconSize) {
            return icon160Url;
        }
        if (40 == iconSize) {
            return icon40Url;
        }
        return "";
    }

    /**
     * Replaces every occurrence of the default coin word; null or empty text, or text without the
     * word, comes back unchanged and does not trigger config loading.
     */
    public static String replaceCoinName(String text) {
        if (!TextUtils.isEmpty(text) && text.contains("唱币")) {
            text = text.replace("唱币", getCoinName());
        }
        return text;
    }

    /** 文案里的唱币、唱豆都换成配置的名称。 */
    public static String resolve(String text) {
        // The coin name is replaced first, then the bean name; e.g. with configured names A and B,
        // "10唱币换20唱豆" becomes "10A换20B".
        return replaceBeanName(replaceCoinName(text));
    }

    public static String replaceBeanName(String text) {
        if (!TextUtils.isEmpty(text) && text.contains("唱豆")) {
            text = text.replace("唱豆", getBeanName());
        }
        return text;
    }


    /**
     * Loads the icon for the given size as a bitmap and sets it as the TextView's left compound
     * drawable; a width above zero forces a square width-by-width box, otherwise the bitmap's
     * intrinsic size is used.
     */
    public static void loadTextIcon(final TextView view, int size, final int width) {
        if (view != null && view.getContext() != null) {
            Glide.with(view.getContext())
                    .load(getIconUrl(size))
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            LogUtils.error(e);
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it on to the target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (BitmapUtils.isValid(resource)) {
                                BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), resource);
                                if (width > 0) {
                                    drawable.setBounds(0, 0, width, width);
                                    view.setCompoundDrawables(drawable, null, null, null);
                                } else {
                                    view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                            }
                            // The drawable is applied here by hand, and returning true stops Glide
                            // from also delivering the bitmap to its target.
                            return true;
                        }
                    })
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    /**
     * Same load as loadTextIcon, but the bitmap becomes the ImageView's drawable with no resizing.
     */
    public static void loadImageIcon(final ImageView view, int size) {
        if (view != null && view.getContext() != null) {
            Glide.with(view.getContext())
                    .load(getIconUrl(size))
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            LogUtils.error(e);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (BitmapUtils.isValid(resource)) {
                                BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), resource);
                                view.setImageDrawable(drawable);
                            }
                            return true;
                        }
                    })
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

}
