// Stand-in for the Weibo SDK's share callback (com.sina.weibo.sdk.share.WbShareCallback), which no
// package registry serves. The app only hands it on; the stand-in SDK never shares.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
}
