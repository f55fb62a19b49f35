package com.zaltatro.common.useraccount.entity;

import static org.junit.Assert.assertEquals;

import com.zaltatro.common.useraccount.utils.UserAccountUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login answer's protected fields come AES-encrypted with the request's own key and are read
 * into the signed-in account together with the plain ones.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginResponseParserTest {

    @Test
    public void encryptedFieldsAreDecryptedWithTheRequestKey() throws Exception {
        String key = UserAccountUtils.createKey();
        String secure = UserAccountUtils.encrypt("{\"token\":\"t-9\",\"userid\":77}", key);
        LoginResponseParser parser = new LoginResponseParser();
        parser.setAesKey(key);
        parser.setResponse("{\"status\":1,\"error_code\":0,\"data\":{\"username\":\"amy\",\"verify_token\":\"v\",\"secu_params\":\"" + secure + "\"}}");
        UserData data = UserData.create();

        parser.parseInto(data);

        assertEquals(1, data.getStatus());
        assertEquals("amy", data.getUserName());
        assertEquals("t-9", data.getToken());
        assertEquals(77L, data.getUserId());
    }

    @Test
    public void failureCodeIsKept() throws Exception {
        LoginResponseParser parser = new LoginResponseParser();
        parser.setResponse("{\"status\":0,\"error_code\":30798}");
        UserData data = UserData.create();

        parser.parseInto(data);

        assertEquals(0, data.getStatus());
        assertEquals(30798, data.getErrorCode());
    }

    @Test(expected = JSONException.class)
    public void emptyAnswerIsAnError() throws Exception {
        new LoginResponseParser().parseInto(UserData.create());
    }
}
