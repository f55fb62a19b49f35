package com.zaltatro.ktv.stat;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.ums.provider.KtvStatManager;
import com.zaltatro.ktv.ums.provider.ProviderInitializer;
import com.zaltatro.ktv.ums.provider.UmsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据上报转发器
 *
 */
public class UmsDispatcher {

    private static List<UmsProvider> providers;
    private static List<ProviderInitializer> initializers;

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context) {
        if (initialized.get()) {
            return;
        }
        setUpProviders(context);
        UmsAgent.setLocalSessionTimeout(60 * 1000);
        UmsAgent.setReportPolicy(context, 1);
        initialized.set(true);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static boolean ensureInitialized() {
        if (!initialized.get()) {
            init(KGCommonApplication.getContext());
        }

        return initialized.get();
    }

    /**
     * 初始化provider
     */
    public static void setUpProviders(Context context) {
        registerProviders(context);
        initInitializers(context);
    }

    /**
     * 注册provider
     */
    private static void registerProviders(Context context) {
        providers = new CopyOnWriteArrayList<>();
        if (!providers.contains(KtvStatManager.getProvider(KtvStatManager.ProviderType.ums))) {
            providers.add(KtvStatManager.getProvider(KtvStatManager.ProviderType.ums));
        }

        if (!providers.contains(KtvStatManager.getProvider(KtvStatManager.ProviderType.umeng))) {
            providers.add(KtvStatManager.getProvider(KtvStatManager.ProviderType.umeng));
        }
    }

    private static void initInitializers(Context context) {
        initializers = new ArrayList<>(2);
        ProviderInitializer umsInitializer = KtvStatManager.getInitializer(KtvStatManager.ProviderType.ums);
        if (umsInitializer != null) {
            umsInitializer.initialize(context);
            initializers.add(umsInitializer);
        }


        ProviderInitializer umengInitializer = KtvStatManager.getInitializer(KtvStatManager.ProviderType.umeng);
        initializers.add(umengInitializer);
    }


    /**
     * 分发onEvent
     */
    public static void onEvent(Context context, String eventId, String value) {
        if (!ensureInitialized() || isNullOrEmpty(providers) || TextUtils.isEmpty(eventId)) {
            return;
        }

        value = TextUtils.isEmpty(value) ? "1" : value;

        for (UmsProvider provider : providers) {
            if (provider != null) {
                provider.onEvent(context, eventId, value);
            }
        }
    }

    /**
     * 分发onEvent，参数Map
     */
    public static void onEvent(Context context, String eventId, String value,
                               Map<String, String> params) {
        if (!ensureInitialized() || isNullOrEmpty(providers) || TextUtils.isEmpty(eventId)) {
            return;
        }

        value = TextUtils.isEmpty(value) ? "1" : value;

        for (UmsProvider provider : providers) {
            if (provider != null) {
                provider.onEvent(context, eventId, value, params);
            }
        }
    }

    /**
     * 分发存储中的日志
     */
    public static void flushProviders(Context context) {
        if (!ensureInitialized() || isNullOrEmpty(providers)) {
            return;
        }

        for (UmsProvider provider : providers) {
            provider.flush(context);
        }
    }

    /**
     * 分发session timeout
     *
     * @param millisec ms
     */
    public static void dispatchSessionTimeout(long millisec) {
        if (!ensureInitialized() || isNullOrEmpty(providers)) {
            return;
        }

        for (UmsProvider provider : providers) {
            if (provider != null) {
                provider.setSessionTimeout(millisec);
            }
        }
    }

    /**
     * 分发session start
     */
    public static void dispatchStart() {
        if (!ensureInitialized() || isNullOrEmpty(providers)) {
            return;
        }

        for (UmsProvider provider : providers) {
            provider.startSession();
        }
    }

    public static boolean isNullOrEmpty(Collection<?> collections) {
        return collections == null || collections.isEmpty();
    }
}
