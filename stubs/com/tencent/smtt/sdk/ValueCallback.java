// Stand-in for the Tencent X5 value callback (com.tencent.smtt.sdk.ValueCallback), which no
// package registry serves; the same contract as Android's android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
