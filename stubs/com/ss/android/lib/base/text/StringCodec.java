// Stand-in for a hidden-string decoder of the bundled ad SDK (com.ss.android.lib.base.text.StringCodec). The code hides
// its strings from a reader, and the project decodes none: this stand-in is no decoder and returns
// no decoded text (an empty string for every input).
package com.ss.android.lib.base.text;

public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String encoded) {
        return "";
    }
}
