/*
 * A lazily created singleton over the preference store named CommentSettingPrefs, exposing stored
 * paste-comment fields and an intercept tip. Each paste getter reads its key on first call and
 * then returns the cached field. Values written to the store later are therefore not seen through
 * it. getInterceptTips reads the store on every call.
 */
package com.zaltatro.framework.setting.preferences;

import com.zaltatro.common.preferences.BasePreferences;

public class CommentPrefs extends BasePreferences {
    private static volatile CommentPrefs instance = null;
    private String pasteCommentId;
    private String pasteCommentUserId;
    private String pasteSpecialChildId;
    private String pasteContentTail;
    private String pasteContent;

    private CommentPrefs(String name) {
        super(name);
    }

    /**
     * Double-checked locking on the volatile field means at most one instance is built even when
     * threads race on the first call.
     */
    public static CommentPrefs getInstance() {
        if (instance == null) {
            synchronized (CommentPrefs.class) {
                if (instance == null) {
                    instance = new CommentPrefs("CommentSettingPrefs");
                }
            }
        }
        return instance;
    }

    public String getPasteCommentId() {
        if (pasteCommentId == null) {
            pasteCommentId = instance.getString("paste_comment_id", "");
        }
        return pasteCommentId;
    }

    public String getPasteCommentUserId() {
        if (pasteCommentUserId == null) {
            pasteCommentUserId = instance.getString("paste_comment_user_id", "");
        }
        return pasteCommentUserId;
    }

    public String getPasteSpecialChildId() {
        if (pasteSpecialChildId == null) {
            pasteSpecialChildId = instance.getString("paste_comment_special_child_id", "");
        }
        return pasteSpecialChildId;
    }

    public String getPasteContentTail() {
        if (pasteContentTail == null) {
            pasteContentTail = instance.getString("paste_comment_content_tail", "");
        }
        return pasteContentTail;
    }

    public String getPasteContent() {
        if (pasteContent == null) {
            pasteContent = instance.getString("paste_content", "");
        }
        return pasteContent;
    }

    /**
     * Unlike the paste getters this is not cached, and it falls back to the built-in tip when the
     * key is absent.
     */
    public String getInterceptTips() {
        return instance.getString("intercept_tips", "原创不易，我们更在乎你的故事");
    }
}
