// Stand-in for the RPC factory of the Alipay mobile gateway client (com.alipay.android.http), which
// the project does not hold: each call of the interface is sent as a SyncRpcRequest through the
// bundled HttpExecutor to the config's gateway url (operation type "Interface.method", the arguments
// as JSON in requestData), and the answer's body is decoded into the method's return type.
package com.alipay.android.http;

import android.content.Context;

import com.alipay.json.codec.JsonCodecs;
import com.alipay.json.codec.JsonSerializer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class m implements ad {

    private static final AtomicInteger ids = new AtomicInteger();
    private final Context context;

    public m(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T a(final Class<T> rpcInterface, final com.alipay.android.a.a.a.b_2 config) {
        final RequestContext requestContext = new RequestContext(config, HttpExecutor.getInstance(context));
        return (T) Proxy.newProxyInstance(rpcInterface.getClassLoader(), new Class<?>[]{rpcInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        String data = JsonSerializer.toJson(args == null ? new Object[0] : args);
                        byte[] body = ("requestData=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8");
                        String operationType = rpcInterface.getSimpleName() + "." + method.getName();
                        Object answer = new SyncRpcRequest(requestContext, method, ids.incrementAndGet(),
                                operationType, body, config.isGzip()).call();
                        String text = answer == null ? null : new String((byte[]) answer, "UTF-8");
                        if (method.getReturnType() == String.class) {
                            return text;
                        }
                        return JsonCodecs.parse(text, method.getGenericReturnType());
                    }
                });
    }
}
