/*
 * Classifies message tag strings into groups (system, notify, feed, fx, special), builds tags for
 * group, room and chat conversations, parses the numeric id after a colon, and maps known tags to
 * display titles. A tag is either a bare name or a prefix, a colon and an id, such as "gfm:7" or
 * "chat2:3_5". All state is static: the fixed arrays plus one process-wide custom tag set, which
 * addCustomTag fills and isNotifyTag reads.
 */
package com.zaltatro.common.msgcenter.entity;

import android.text.TextUtils;

import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.common.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgTags
{
    /**
     * isSystemTag matches these entries as prefixes, so "mchat:" covers every mchat conversation
     * tag.
     */
    public static final String[] systemTags = new String[] { "system", "gfmsys", "fxassi", "kassi", "game", "kulivenewfollow", "fxvideo_operation", "mchat:" };
    /**
     * isNotifyTag matches these by exact equality only, so "kliveroom:12" from buildKliveRoomTag
     * is not in this group.
     */
    public static final String[] notifyTags = new String[] { "relation", "system", "fxfollow", "fxwaken", "xyffollow", "kulivenewfollow", "fxdailytasklucky", "ktveventnotify", "gfm_notify", "kliveroom", "kphone", "fxvideo_operation", "k_room", "ktvchorueventnoti" };
    public static final String[] feedTags = new String[] { "relation", "kassi", "kgift", "krank", "k_", "k_review", "k_for", "k_star", "kphone", "k_general", "ktveventnotify", "kliveroom", "k_room", "fans", "ktvfriendfeed" };
    public static final String[] fxTags = new String[] { "fxassi", "fxfollow", "fxwaken", "xyffollow", "kulivenewfollow", "fxeventnotify", "fxdailytasklucky", "fxvideo", "fxvideo_operation", "fx_song_coupon", "fx_coupon" };
    /**
     * Shared by all callers for the life of the process; being a HashSet, adding the same tag
     * twice keeps one entry.
     */
    private static Set<String> customTags = new HashSet();
    private static String gfmPrefix = "gfm";

    /**
     * Matches exact names plus four prefixes: "chat2:", "gfm:", "singer:" and "consumption". The
     * last has no colon, so any tag starting with that word matches. Tags built by buildChatTag
     * and buildGfmTag are therefore special. Null or empty input returns false.
     */
    public static boolean isSpecialTag(String paramString)
    {
        if (TextUtils.isEmpty(paramString)) {
            return false;
        }
        if ((paramString.equals("friend")) || (paramString.equals("gfmsys")) || (TextUtils.equals("soundradio", paramString)) || (paramString.equals("fxassi")) || (paramString.equals("kassi")) || (paramString.equals("krank")) || (paramString.equals("game")) || (paramString.equals("fans")) || (paramString.equals("kulivenewfollow")) || (paramString.startsWith("chat2:")) || (paramString.startsWith("gfm:")) || (paramString.startsWith("singer:")) || (paramString.startsWith("consumption")) || (TextUtils.equals("ucomments", paramString)) || (TextUtils.equals("notification", paramString)) || (TextUtils.equals("comments", paramString)) || (TextUtils.equals("star", paramString)) || (TextUtils.equals("babu", paramString)) || (TextUtils.equals("fxvideo_operation", paramString)) || (TextUtils.equals("ktvfriendfeed", paramString))) {
            return true;
        }
        return false;
    }

    public static boolean isSystemTag(String paramString)
    {
        if (paramString == null) {
            return false;
        }
        for (String tag : systemTags) {
            // The equals test is covered by startsWith, so a tag such as "systemX" also counts as
            // a system tag.
            if ((tag.equals(paramString)) || (paramString.startsWith(tag))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotifyTag(String paramString)
    {
        if (paramString == null)
        {
            return true;
        }
        for (String tag : notifyTags)
        {
            if (tag.equals(paramString)) {
                return true;
            }
        }
        // Custom tags are checked only after the fixed list, again by exact match.
        if (customTags.size() > 0)
        {
            for (String tag : customTags)
            {
                if (tag.equals(paramString)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void addCustomTag(String customTag)
    {
        customTags.add(customTag);
    }

    /**
     * Returns the integer after a single colon, so "gfm:7" gives 7. Everything else gives -1: no
     * colon; more than one colon ("a:b:c" splits into three parts); nothing after the colon
     * ("gfm:" splits into one part, because trailing empty strings are dropped); or a non-integer
     * id such as "chat2:3_5", which is also logged.
     */
    public static int parseIdFromTag(String msgTag)
    {
        if ((msgTag != null) && (msgTag.contains(":")))
        {
            String[] array = msgTag.split(":");
            if ((array != null) && (array.length == 2))
            {
                String idStr = array[1];
                try
                {
                    return Integer.valueOf(idStr).intValue();
                }
                catch (NumberFormatException e)
                {
                    LogUtils.error(e);
                }
            }
        }
        return -1;
    }

    /**
     * Produces the form that isSpecialTag and parseIdFromTag accept; groupId 7 gives "gfm:7".
     */
    public static String buildGfmTag(int groupId)
    {
        return gfmPrefix + ":" + groupId;
    }

    public static String buildGfmNotifyTag(int groupId)
    {
        return "gfm_notify:" + groupId;
    }

    public static String buildKliveRoomTag(int activityId)
    {
        return "kliveroom:" + activityId;
    }

    /**
     * A null tag makes the string switch throw NullPointerException. Unknown tags are returned
     * unchanged, so non-null input never yields null. Several tags share one title.
     */
    public static String getTagTitle(String paramString)
    {
        switch (paramString)
        {
            case "system":
                return "\u6597\u6b4c";
            case "friend":
                return "\u597d\u53cb\u63a8\u8350";
            case "fans":
                return "\u65b0\u589e\u7c89\u4e1d";
            case "gfmsys":
                // This is the only title passed through convertName before it is returned.
                return KuqunTextUtil.convertName("\u9177\u7fa4\u901a\u77e5");
            case "soundradio":
                return "\u7535\u53f0\u5c0f\u52a9\u624b";
            case "fxassi":
                return "\u76f4\u64ad\u52a9\u624b";
            case "fxfollow":
            case "fxwaken":
                return "\u4e3b\u64ad\u5f00\u64ad";
            case "fxdailytasklucky":
                return "\u6bcf\u65e5\u4efb\u52a1";
            case "xyffollow":
                return "\u661f\u4e50\u574a";
            case "kulivenewfollow":
                return "AcmeLIVE";
            case "kassi":
                return "\u7cfb\u7edf\u52a9\u624b";
            case "kgift":
                return "\u9001\u793c";
            case "krank":
                return "\u6392\u540d\u63d0\u9192";
            case "k_review":
                return "\u8bc4\u8bba";
            case "k_star":
                return "\u70b9\u8d5e";
            case "k_for":
                return "\u8f6c\u53d1";
            case "ktvfriendfeed":
                return "K\u6b4c\u597d\u53cb\u52a8\u6001";
            case "gc_reward":
            case "gc_review":
            case "gc_star":
                return "\u6e38\u620f\u5708\u5b50";
            case "game":
                return "Acme\u6e38\u620f";
            case "kcompetition":
            case "kjudgeinfo":
                return "\u64c2\u53f0\u8d5b\u6d88\u606f";
            case "k_general":
                return "\u6253\u64c2\u65b0\u6218\u51b5";
            case "ucomments":
            case "comments":
            case "star":
                return "\u97f3\u4e50\u8bc4\u8bba";
            case "uupgrade":
                return "\u5347\u7ea7\u63d0\u9192";
            case "fxvideo":
                return "Acme\u77ed\u89c6\u9891";
            case "kliveroom":
                return "\u55e8\uff0c\u4f60\u7684\u597d\u53cb\u6b63\u5728\u5531\u6b4c\u76f4\u64ad";
            case "kphone":
                return "\u597d\u53cb\u4f5c\u54c1";
            case "babu":
                return "\u5df4\u535f\u4ea4\u53cb";
            case "fxvideo_operation":
                return "\u77ed\u89c6\u9891";
            case "fx_song_coupon":
                return "\u70b9\u6b4c\u5238";
            case "k_room":
                return "K\u623f\u63d0\u9192";
            case "online_horn":
                return "\u5b9e\u65f6\u5587\u53ed";
            case "relation":
                return "\u5173\u7cfb\u6d88\u606f";
            default:
                return paramString;
        }
    }

    /**
     * Orders the two ids so both participants get the same tag: (5, 3) and (3, 5) both give
     * "chat2:3_5".
     */
    public static String buildChatTag(long a, long b)
    {
        if (a > b) {
            return "chat2:" + b + "_" + a;
        }
        return "chat2:" + a + "_" + b;
    }

    /**
     * anonymity 1 gives "mchat:<remoteId>" and 2 gives "singer:<remoteId>"; any other value falls
     * back to the ordered pair tag, and myid is used only in that fallback.
     */
    public static String buildTypedChatTag(long myid, long remoteId, int anonymity)
    {
        if (anonymity == 1) {
            return "mchat:" + remoteId;
        }
        if (anonymity == 2) {
            return "singer:" + remoteId;
        }
        return buildChatTag(myid, remoteId);
    }

    public static boolean isMchatTag(String tag)
    {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith("mchat:");
    }

    /**
     * Expects extra to be JSON whose "jump" member holds another JSON object, possibly stored as a
     * string; {"jump":"{\"type\":18}"} gives true. A missing or empty jump gives false. Any parse
     * error, including a missing type, is swallowed and also gives false.
     */
    public static boolean isJumpMsg(String extra)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(extra);
            String jump = jsonObject.optString("jump");
            if (TextUtils.isEmpty(jump)) {
                return false;
            }
            JSONObject jumpObject = new JSONObject(jump);
            int type = jumpObject.getInt("type");
            return isSpecialJumpType(type);
        }
        catch (JSONException e) {}
        return false;
    }

    /**
     * Exact match against feedTags. "k_" is a plain entry and not a prefix, so "k_abc" is not a
     * feed tag.
     */
    public static boolean isFeedTag(String tag)
    {
        for (String currTag : feedTags) {
            if (tag.equals(currTag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFxTag(String tag)
    {
        for (String currTag : fxTags) {
            if (tag.equals(currTag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialJumpType(int type)
    {
        return (type == 3) || (type == 18);
    }
}
