package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app binds SSOService and trades the logged-in user for a token, as its proxy would. */
@RunWith(RobolectricTestRunner.class)
public class SSOServiceTest {

    @Rule
    public final LocalServer server = new LocalServer();
    private final StringBuffer answers = new StringBuffer();
    private final Application app = RuntimeEnvironment.getApplication();

    private void initialize(String packageName) throws Exception {
        IBinder binder = Robolectric.setupService(SSOService.class).onBind(new Intent(app, SSOService.class));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.zaltatro.framework.service.ISSOService");
        data.writeString("{\"packageName\":\"" + packageName + "\",\"appId\":\"1\",\"appKey\":\"k\"}");
        data.writeStrongBinder(new SSOListener.SSOListenerStub() {
            public void onResult(String json) {
                answers.append(json);
            }

            public void onStatus(int status) {
                answers.append(status);
            }

            public IBinder asBinder() {
                return this;
            }
        });
        binder.transact(1, data, Parcel.obtain(), 0);
    }

    @Test
    public void aSignedCallerGetsTheServersTokenForTheUser() throws Exception {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};
        server.answer("get_package_hash", "{\"status\":1,\"error_code\":0,\"data\":\"43C7D5BC2031EA0698654B113125EE6F\"}")
                .answer("get_third_token", "{\"status\":1,\"error_code\":0,\"data\":{\"userid\":\"5\",\"third_token\":\"t3\"}}");
        initialize(app.getPackageName());
        LocalServer.waitUntil(() -> answers.length() > 0);

        JSONObject result = new JSONObject(answers.toString());
        assertEquals("5", result.getString("userId"));
        assertEquals("t3", result.getString("token"));
    }

    @Test
    public void loggedOutAnswers2AnotherPackage1() throws Exception {
        initialize(app.getPackageName());
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t");
        initialize("com.other.app");
        assertEquals("21", answers.toString());
    }
}
