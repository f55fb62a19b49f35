package com.zaltatro.common.userCenter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索用户的一条结果。文字按序号存放：0 昵称，1 账号，2 曾用昵称，3 ID；
 * 标记位说明这条结果因何匹配（如 2 表示按曾用昵称匹配）。
 */
public class SearchUser {

    /** 搜索关键词的高亮颜色 */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#2c9bff");

    private final long userId;
    private final String avatarUrl;
    private final int flags;
    private final String[] texts;
    private final CharSequence[] styledTexts;

    public SearchUser(long userId, String avatarUrl, int flags, String[] texts) {
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.flags = flags;
        this.texts = texts == null ? new String[0] : texts;
        this.styledTexts = new CharSequence[this.texts.length];
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /** 第 index 项文字；没有时为空串 */
    public String getText(int index) {
        return index < texts.length && texts[index] != null ? texts[index] : "";
    }

    /** 第 index 项高亮了关键词的文字；没有做过高亮时为 null */
    public CharSequence getStyledText(int index) {
        return index < styledTexts.length ? styledTexts[index] : null;
    }

    /**
     * 把每项文字按一行宽度 itemWidth（字号 textSize 像素）截断，并高亮其中的关键词
     */
    public void prepareHighlight(String keyword, int itemWidth, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        for (int i = 0; i < texts.length; i++) {
            String text = getText(i);
            int start = TextUtils.isEmpty(keyword) ? -1 : text.toLowerCase().indexOf(keyword.toLowerCase());
            if (start < 0) {
                styledTexts[i] = null;
                continue;
            }
            CharSequence shown = itemWidth > 0
                    ? TextUtils.ellipsize(text, paint, itemWidth, TextUtils.TruncateAt.END) : text;
            SpannableString styled = new SpannableString(shown);
            int end = Math.min(start + keyword.length(), shown.length());
            if (start < end) {
                styled.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            styledTexts[i] = styled;
        }
    }
}
