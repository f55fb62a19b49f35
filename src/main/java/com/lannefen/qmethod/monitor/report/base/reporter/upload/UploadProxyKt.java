/*
 * Builds a query-string suffix that carries a report's parameter digest, the current wall-clock
 * time and the report's client identifier.
 */
package com.lannefen.qmethod.monitor.report.base.reporter.upload;

import com.lannefen.qmethod.monitor.report.base.reporter.data.ReportData;

import org.jetbrains.annotations.NotNull;

public final class UploadProxyKt {
    /**
     * Builds "?sign=<md5>&timestamp=<now ms>&nonce=<id>"; the nonce falls back to "clientidnull"
     * when client_identify is absent.
     */
    @NotNull
    public static final String getMD5Params(@NotNull ReportData reportData) {
        StringBuilder sb = new StringBuilder();
        sb.append("?sign=");
        sb.append(reportData.getParamsMD5());
        sb.append("&timestamp=");
        // The time is read on each call, so two calls for the same report give different strings.
        sb.append(System.currentTimeMillis());
        sb.append("&nonce=");
        // Appended without URL encoding, so an identifier containing '&' or '=' changes how the
        // query is split.
        sb.append(reportData.getParams().optString("client_identify", "clientidnull"));
        return sb.toString();
    }
}
