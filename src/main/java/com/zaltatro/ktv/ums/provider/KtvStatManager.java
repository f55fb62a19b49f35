package com.zaltatro.ktv.ums.provider;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.stats.noop.NullStatAgent;
import com.zaltatro.ktv.stats.ums.UmsAsyncAgent;

import java.util.EnumMap;

/**
 * 统计渠道的入口：每个渠道一个实例，页面的显示与离开交给该渠道登记的{@link UmsProvider}
 */
public class KtvStatManager {

    public enum ProviderType {
        umeng, ums
    }

    private static final EnumMap<ProviderType, KtvStatManager> managers =
            new EnumMap<ProviderType, KtvStatManager>(ProviderType.class);

    // umeng 为外部SDK，不随本程序构建，先登记空实现，保证调用不崩溃；ums 由 UmsAsyncAgent 在工作线程经网络层上报
    private volatile UmsProvider provider = NullStatAgent.getInstance();

    public static synchronized KtvStatManager getInstance(ProviderType type) {
        KtvStatManager manager = managers.get(type);
        if (manager == null) {
            manager = new KtvStatManager();
            if (type == ProviderType.ums) {
                manager.provider = UmsAsyncAgent.getInstance();
            }
            managers.put(type, manager);
        }
        return manager;
    }

    /**
     * 登记渠道的实现，未登记时为空实现，统计不上报
     */
    public static void setProvider(ProviderType type, UmsProvider provider) {
        getInstance(type).provider = provider;
    }

    public static UmsProvider getProvider(ProviderType type) {
        return getInstance(type).provider;
    }

    /**
     * 渠道的初始化：登记的实现自己带初始化（实现了{@link ProviderInitializer}）时就是它，否则没有
     */
    public static ProviderInitializer getInitializer(ProviderType type) {
        UmsProvider p = getProvider(type);
        return p instanceof ProviderInitializer ? (ProviderInitializer) p : null;
    }

    public void onPageResume(AbsFrameworkFragment fragment) {
        UmsProvider p = provider;
        if (p != null) {
            p.beginFragmentPage(fragment);
        }
    }

    public void onPagePause(AbsFrameworkFragment fragment) {
        UmsProvider p = provider;
        if (p != null) {
            p.endFragmentPage(fragment);
        }
    }
}
