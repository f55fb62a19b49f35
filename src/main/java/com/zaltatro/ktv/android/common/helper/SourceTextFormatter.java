package com.zaltatro.ktv.android.common.helper;

public class SourceTextFormatter {

    public static String formatSourceText(int type, String sourceName) {
        String sourceText = "";
        // Types 3 and 4 share a prefix. Any other type returns "" and ignores sourceName.
        switch (type) {
            case 1:
                sourceText = "发布于 " + sourceName;
                break;
            case 2:
                sourceText = "来自" + sourceName;
                break;
            case 3:
            case 4:
                sourceText = "归属地：" + sourceName;
                break;
        }
        return sourceText;
    }
}
