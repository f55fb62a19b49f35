package com.lannefen.qmethod.monitor.config;

/**
 * How often calls to an API count as too frequent on a page.
 */
public enum HighFrequency {
    HIGH
}
