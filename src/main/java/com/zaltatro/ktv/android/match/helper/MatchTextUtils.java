/*
 * Text helpers for match screens: they set text on a TextView, shorten large counts to a 万-based
 * form, and map a 1-based rank to a medal label from a string array resource.
 */
package com.zaltatro.ktv.android.match.helper;

import android.content.Context;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchTextUtils {

    public static void setTextWithHighlight(Context context, TextView view, CharSequence text) {
        if (text == null) {
            return;
        }

        // The non-greedy group captures the inner text of each bracket pair separately, so "a [b]
        // c [d]" yields b and d rather than one span.
        Pattern pattern = Pattern.compile("\\[(.+?)\\]");
        Matcher matcher = pattern.matcher(text);
        List<String> highlight = new ArrayList<>();
        while (matcher.find()) {
            highlight.add(matcher.group(1));
        }
        List<Integer> clickblePositions = new ArrayList<>();
        if (clickblePositions.size() == 0) {
            view.setText(text);
        } else {
            AppStatHelper.setClickableText(context, view, text.toString(), clickblePositions, null);
        }
    }

    /**
     * 格式化数量：不在0~9999之间时以万为单位
     */
    public static String formatCount(int count) {
        String p;
        // Counts of 10000 or more, and negatives, are divided by 10000, rounded half up to at most
        // one decimal, and suffixed with 万. For example, 12345 gives 1.2345 and then "1.2万", and
        // 19999 rounds to "2万".
        if (count >= 10000 || count < 0) {
            DecimalFormat fnum = new DecimalFormat("#.#");
            fnum.setRoundingMode(RoundingMode.HALF_UP);
            p = fnum.format(count * 1.0 / 10000);
            if (p.contains(".0")) {
                p = p.replace(".0", "");
            }
            p += "万";
        } else {
            p = String.valueOf(count);
        }

        return p;
    }

    public static String getMedalText(Context context, int position) {
        if (context != null && position > 0) {
            String[] metalText = context.getResources().getStringArray(R.array.ktv_match_judge_medal_text);
            // Position is 1-based, so position 3 reads index 2. Zero, negative or past-the-end
            // positions and a null context all fall through to the empty string.
            int index = position - 1;
            if (index < metalText.length) {
                return metalText[index];
            }
        }
        return "";
    }
}
