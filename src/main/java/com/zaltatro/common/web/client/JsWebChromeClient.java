package com.zaltatro.common.web.client;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Constructor;

/**
 * 页面加载时把 interfaceClazz 的一个实例以 injectedName 注入给页面的 Js 调用；
 * 实例由它的无参构造（或以外部实例为参数的内部类构造，外部实例为本客户端的外部类对象）创建，创建不了时不注入。
 */
public class JsWebChromeClient extends WebChromeClient {

    /** 系统自带、页面可借来调用 Java 的接口名，加载外部链接前去掉。 */
    private static final String[] SYSTEM_INTERFACES = {
            "searchBoxJavaBridge_", "accessibility", "accessibilityTraversal"};

    /** 接口由本客户端在页面加载时注入，页面不必再自己 addJavascriptInterface */
    public static final boolean Is_Injected_Open = true;

    private final String injectedName;
    private final Class injectedClazz;
    private boolean injected;

    public JsWebChromeClient(String injectedName, Class injectedClazz) {
        this.injectedName = injectedName;
        this.injectedClazz = injectedClazz;
    }

    public static void removeJavascriptInterface(WebView webView) {
        if (webView == null) {
            return;
        }
        for (String name : SYSTEM_INTERFACES) {
            webView.removeJavascriptInterface(name);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (!injected && view != null && injectedName != null) {
            Object bridge = createBridge();
            if (bridge != null) {
                view.addJavascriptInterface(bridge, injectedName);
                injected = true;
            }
        }
    }

    private Object createBridge() {
        if (injectedClazz == null) {
            return null;
        }
        try {
            for (Constructor constructor : injectedClazz.getDeclaredConstructors()) {
                Class[] types = constructor.getParameterTypes();
                constructor.setAccessible(true);
                if (types.length == 0) {
                    return constructor.newInstance();
                }
                Object outer = outerInstance();
                if (types.length == 1 && outer != null && types[0].isInstance(outer)) {
                    return constructor.newInstance(outer);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** 子类为内部类时，它的外部类对象（编译器生成的 this$0）。 */
    private Object outerInstance() {
        try {
            java.lang.reflect.Field field = getClass().getDeclaredField("this$0");
            field.setAccessible(true);
            return field.get(this);
        } catch (Exception e) {
            return null;
        }
    }
}
