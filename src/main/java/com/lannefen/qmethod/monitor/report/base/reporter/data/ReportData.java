package com.lannefen.qmethod.monitor.report.base.reporter.data;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One report to upload: its parameters as JSON.
 */
public final class ReportData {
    private final JSONObject params;

    public ReportData(JSONObject params) {
        this.params = params;
    }

    public JSONObject getParams() {
        return params;
    }

    /** The MD5 of the parameters' JSON text, in lower-case hex, which signs the upload. */
    public String getParamsMD5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(params.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
