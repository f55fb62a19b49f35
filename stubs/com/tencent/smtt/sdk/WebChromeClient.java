// Stand-in for the Tencent X5 chrome client (com.tencent.smtt.sdk.WebChromeClient), which no
// package registry serves. wrap() gives the android.webkit.WebChromeClient that hands Android's
// callbacks on to these methods, with the stand-in WebView, JsResult and ValueCallback.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** The file chooser's parameters, as Android's web view gives them. */
    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public String[] getAcceptTypes() {
            return params.getAcceptTypes();
        }

        public int getMode() {
            return params.getMode();
        }
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    android.webkit.WebChromeClient wrap(final WebView view) {
        return new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView webView, String url, String message, android.webkit.JsResult result) {
                return WebChromeClient.this.onJsAlert(view, url, message, new JsResult(result));
            }

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
                WebChromeClient.this.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView webView, String title) {
                WebChromeClient.this.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                    android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                return WebChromeClient.this.onShowFileChooser(view, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, fileChooserParams == null ? null : new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams(fileChooserParams));
            }
        };
    }
}
