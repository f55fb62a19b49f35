package com.zaltatro.ktv.android.video.request;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * <pre>
 *     用于没有参数的单一请求
 * </pre>
 */

public class DefaultRequest extends BaseEvent {

}
