package com.lannefen.qmethod.monitor.config;

/**
 * Switches that apply to the whole monitor rather than to one API.
 */
public enum GlobalConfigType {
    COMPLIANCE_TEST
}
