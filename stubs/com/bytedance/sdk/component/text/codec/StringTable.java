// Stand-in for a hidden-string decoder of the bundled ad SDK (com.bytedance.sdk.component.text.codec.StringTable and
// its Decoder). The code hides its strings from a reader, and the project decodes none: this
// stand-in is no decoder and returns no decoded text (an empty string for every input).
package com.bytedance.sdk.component.text.codec;

public final class StringTable {

    private StringTable() {
    }

    /** Gives no decoded text. */
    public static final class Decoder {

        private Decoder() {
        }

        public static String decode(String encoded) {
            return "";
        }
    }
}
