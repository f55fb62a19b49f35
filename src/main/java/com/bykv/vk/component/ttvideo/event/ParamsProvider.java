/*
 * Supplies a raw parameter map; ReportConfig reads the pc, sv and sdk_version keys from it.
 */
package com.bykv.vk.component.ttvideo.event;

import java.util.Map;

public interface ParamsProvider {
   Map getParams();
}
