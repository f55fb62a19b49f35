package com.lannefen.qmethod.pandoraex.a;

/**
 * One report of a monitored API call: a is the module, b the API.
 */
public class u {
    public String a;
    public String b;

    public u(String module, String api) {
        this.a = module;
        this.b = api;
    }

    @Override
    public String toString() {
        return "ReportInfo{module=" + a + ", api=" + b + "}";
    }
}
