package com.lannefen.qmethod.monitor;

/**
 * Settings of the debug warning popup; a new one holds the defaults.
 */
public final class WarningConfig {
}
