package com.zaltatro.ktv.android.app.handler;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转协议的分发：按注册的先后问每个跳转处理者，第一个认领（handle 返回 true）的处理这条跳转。
 * JumpRegistry（看唱 id，kanchangid）和 ProtocolJumpRegistry（协议 type）共用 instance。
 */
public abstract class JumpRegistryBase {

    protected static JumpRegistryBase instance;

    private final List<JumpHandler> handlers = new ArrayList<JumpHandler>();

    protected void register(JumpHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * 交给认领它的处理者；没有处理者认领时返回 false。参数值一律按文字交给处理者（网页的 JSON 里可能是数字）
     */
    public boolean dispatch(Map<String, ?> rawParams) {
        if (rawParams == null) {
            return false;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : rawParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        for (JumpHandler handler : handlers) {
            try {
                if (handler.handle(params)) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return false;
    }
}
