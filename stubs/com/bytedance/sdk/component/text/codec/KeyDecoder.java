// Stand-in for a hidden-string decoder of the bundled ad SDK
// (com.bytedance.sdk.component.text.codec.KeyDecoder). The code only imports it; the project
// decodes no hidden string, so it holds nothing.
package com.bytedance.sdk.component.text.codec;

public final class KeyDecoder {

    private KeyDecoder() {
    }
}
