// Stand-in for the Tencent X5 JavaScript dialog result (com.tencent.smtt.export.external.interfaces
// .JsResult), which no package registry serves. It hands the answer on to Android's JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
