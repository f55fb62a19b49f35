// Stand-in for the bundled SDK's hidden-string decoder (com.alipay.crypto.util.StringDecoder). The
// code hides its strings from a reader, and the project decodes none: this stand-in is no
// decoder and returns no decoded text (an empty byte array for every input).
package com.alipay.crypto.util;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static byte[] decode(String encoded) {
        return new byte[0];
    }
}
