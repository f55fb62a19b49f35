/*
 * Removes every span enclosed in 【 and 】 from a string and returns both the stripped and the raw
 * text in a ParsedTextInfo.
 */
package com.zaltatro.android.common.utils;

public class BracketTextParser {
    // 去掉文本中所有【...】括起来的部分
    public static com.zaltatro.framework.common.entity.ParsedTextInfo parseBracketText(String word) {
        com.zaltatro.framework.common.entity.ParsedTextInfo info = new com.zaltatro.framework.common.entity.ParsedTextInfo();
        String source = "";
        String destText = "";
        try {
            String temp = word;
            int startIndex;
            int endIndex;
            while (true) {
                startIndex = temp.indexOf("【");
                if (startIndex == -1) {
                    destText = source + temp;
                    break;
                }
                endIndex = temp.indexOf("】", startIndex);
                // An opening 【 with no closing 】 after it stops the loop and keeps the rest
                // unchanged; for example, "a【b】c【d" becomes "ac【d".
                if (startIndex >= endIndex) {
                    destText = source + temp;
                    break;
                }
                source = source + temp.substring(0, startIndex);
                // Moving past 】 drops the closing bracket together with its contents.
                endIndex++;
                temp = temp.substring(endIndex, temp.length());
            }
            info.setStrippedText(destText);
            info.setRawText(word);
        } catch (Exception e) {
            info.setStrippedText(word);
            info.setRawText(word);
        }
        return info;
    }
}
