/*
 * Declares a singleton with two entry points whose bodies perform no work when called.
 */
package com.lannefen.qmethod.monitor

import com.lannefen.qmethod.pandoraex.core.RootFragmentMarker

object PMonitorWarning {
    fun openDebugWarningPopup(warningConfig: WarningConfig = WarningConfig()) {
    }

    fun onApiInvoke(reportStrategy: RootFragmentMarker) {
    }
}
