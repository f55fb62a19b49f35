package com.dalvatec.record.video.ui;

/**
 * One cell of the recorder's effect pager: a sticker (or face effect) with its name, icon and
 * the effect.json / folder it is loaded from. The default item (no arguments) is the "none"
 * cell that clears every effect.
 */
public class EffectItem {
    private String name;
    private boolean sticker;
    private int iconRes;
    private String effectJsonPath;
    private String effectDir;
    private boolean none = true;

    public EffectItem() {
    }

    public EffectItem(String name, boolean sticker, int iconRes, String effectJsonPath, String effectDir) {
        this.name = name;
        this.sticker = sticker;
        this.iconRes = iconRes;
        this.effectJsonPath = effectJsonPath;
        this.effectDir = effectDir;
    }

    public String getName() {
        return name;
    }

    public boolean isSticker() {
        return sticker;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getEffectJsonPath() {
        return effectJsonPath;
    }

    public String getEffectDir() {
        return effectDir;
    }

    public boolean isNone() {
        return none;
    }

    public void setNone(boolean none) {
        this.none = none;
    }
}
