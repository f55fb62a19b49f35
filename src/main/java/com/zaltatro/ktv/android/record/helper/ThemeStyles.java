/*
 * Holds the colours, text styling, icon tint and progress-bar drawable for the record screen, in
 * one of two themes. The static initializer picks the theme once, at class initialization, from an
 * int config value: 1005 selects YellowThemeStyle and any other value selects RedThemeStyle. Every
 * public static method simply delegates to that chosen style, so callers never touch the
 * implementations. A config change made after the class has loaded does not switch the theme for
 * the rest of the process.
 */
package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

public class ThemeStyles {

    /**
     * Read once, when the class initializes. The config value is compared with 1005 and the result
     * is auto-boxed into a Boolean.
     */
    static final Boolean useYellowTheme = MainConfigManager.getInstance().getInt(ConfigKeys.RECORD_THEME) == 1005;
    /**
     * Set only by the static block below and never null after it, so the static delegates need no
     * null check.
     */
    static ThemeStyle style;

    static {
        if (useYellowTheme) {
            style = new YellowThemeStyle();
        } else {
            style = new RedThemeStyle();
        }
    }

    public static int getPrimaryColor() {
        return style.getPrimaryColor();
    }

    public static void applyTextStyle(TextView textView) {
        style.applyTextStyle(textView);
    }

    public static void applyHighlightTextStyle(TextView textView) {
        style.applyHighlightTextStyle(textView);
    }

    public static int getSecondaryColor() {
        return style.getSecondaryColor();
    }

    public static int getAccentColor() {
        return style.getAccentColor();
    }

    public static int getDividerColor() {
        return style.getDividerColor();
    }

    public static void applyIconTint(ImageView imageView) {
        style.applyIconTint(imageView);
    }

    public static Drawable createProgressDrawable(Context context) {
        return style.createProgressDrawable(context);
    }

    public static int getTextColor() {
        return style.getTextColor();
    }

    public static int getSelectedColor() {
        return style.getSelectedColor();
    }

    /**
     * Implemented by RedThemeStyle and YellowThemeStyle. Adding a method here means adding it to
     * both classes and usually adding a static delegate above.
     */
    interface ThemeStyle {
        int getPrimaryColor();

        void applyTextStyle(TextView textView);

        void applyHighlightTextStyle(TextView textView);

        int getTextColor();

        int getSelectedColor();

        int getSecondaryColor();

        int getAccentColor();

        int getDividerColor();

        void applyIconTint(ImageView imageView);

        Drawable createProgressDrawable(Context context);

    }

    static class RedThemeStyle implements ThemeStyle {

        @Override
        public int getPrimaryColor() {
            return Color.parseColor("#FB5050");
        }

        @Override
        public void applyTextStyle(TextView textView) {
            // Fake bold thickens the glyphs through the paint, so no bold typeface is needed.
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(Color.parseColor("#2E2E2E"));
        }

        @Override
        public void applyHighlightTextStyle(TextView textView) {
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(getPrimaryColor());
        }

        @Override
        public int getSecondaryColor() {
            return Color.parseColor("#666666");
        }

        @Override
        public int getAccentColor() {
            return Color.parseColor("#FB5050");
        }

        @Override
        public int getDividerColor() {
            return Color.parseColor("#EDDDD6");
        }

        /**
         * Leaves the image's drawable and background as they are in this theme.
         */
        @Override
        public void applyIconTint(ImageView imageView) {

        }

        @Override
        public Drawable createProgressDrawable(Context context) {

            // The progress colour follows the current skin's common widget colour, so the bar
            // changes when the skin changes.
            int dominantColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            ColorDrawable progress = new ColorDrawable(dominantColor);
            ColorDrawable background = new ColorDrawable(
                    Color.parseColor("#1Affffff"));
            // Gravity.LEFT with HORIZONTAL clipping shows the fill from the left edge. Its width
            // follows the drawable level that ProgressBar sets, from 0 to 10000.
            ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            GradientDrawable splash = new GradientDrawable();
            splash.setColor(Color.parseColor("#20FFFFFF"));

            ClipDrawable secondProgress = new ClipDrawable(splash, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            LayerDrawable layerDrawable =
                    new LayerDrawable(
                            new Drawable[]{background, secondProgress, clipProgress});
            // The ids let ProgressBar find the layers. Indexes 0 to 2 match the array order, so
            // reordering the array without changing these calls would misroute the progress
            // levels.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.secondaryProgress);
            layerDrawable.setId(2, android.R.id.progress);
            return layerDrawable;
        }

        @Override
        public int getTextColor() {
            return Color.parseColor("#3C3946");
        }

        @Override
        public int getSelectedColor() {
            // Same RGB as the primary colour but with a CC alpha byte, so the selection is partly
            // transparent.
            return Color.parseColor("#CCFB5050");
        }
    }

    static class YellowThemeStyle implements ThemeStyle {
        @Override
        public int getPrimaryColor() {
            return Color.parseColor("#FFE032");
        }

        @Override
        public void applyTextStyle(TextView textView) {
            // Sets bold explicitly to false so that a view styled earlier does not keep its fake
            // bold.
            textView.getPaint().setFakeBoldText(false);
            textView.setTextColor(Color.WHITE);
        }

        @Override
        public void applyHighlightTextStyle(TextView textView) {
            textView.getPaint().setFakeBoldText(false);
            textView.setTextColor(getPrimaryColor());
        }

        @Override
        public int getSecondaryColor() {
            return Color.WHITE;
        }

        @Override
        public int getAccentColor() {
            return Color.parseColor("#1A74B4");
        }

        @Override
        public int getDividerColor() {
            return Color.parseColor("#E6504943");
        }

        @Override
        public void applyIconTint(ImageView imageView) {
            // SRC_ATOP recolours only the drawable's non-transparent pixels and keeps its shape.
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#535353"), PorterDuff.Mode.SRC_ATOP);
            }
            Drawable bg = imageView.getBackground();
            // Only a GradientDrawable background is recoloured, to the primary colour. Other
            // background types are left as they are.
            if (bg != null && bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setColor(getPrimaryColor());
            }
        }

        @Override
        public Drawable createProgressDrawable(Context context) {

            // Fixed colours here, unlike the red theme, so this bar does not follow the skin.
            int dominantColor = Color.parseColor("#99FFFFFF");
            ColorDrawable progress = new ColorDrawable(dominantColor);
            ColorDrawable background = new ColorDrawable(
                    Color.parseColor("#26ffffff"));
            ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            GradientDrawable splash = new GradientDrawable();
            splash.setColor(Color.parseColor("#20FFFFFF"));

            ClipDrawable secondProgress = new ClipDrawable(splash, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            LayerDrawable layerDrawable =
                    new LayerDrawable(
                            new Drawable[]{background, secondProgress, clipProgress});
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.secondaryProgress);
            layerDrawable.setId(2, android.R.id.progress);
            return layerDrawable;
        }

        @Override
        public int getTextColor() {
            return Color.parseColor("#3B393F");
        }

        @Override
        public int getSelectedColor() {
            return Color.parseColor("#FFE032");
        }
    }

}
