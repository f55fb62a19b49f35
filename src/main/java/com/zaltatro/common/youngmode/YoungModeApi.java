package com.zaltatro.common.youngmode;

import c.a.a.i;
import c.c.o;
import c.t_2;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.youngmode.EditYoungModeResponse;
import com.zaltatro.common.youngmode.GetYoungModeResponse;

import d.u;
import d.z;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the signed requests that read and change teen-mode status on the server.
 */
public class YoungModeApi {

    public rx.Observable<EditYoungModeResponse> editYoungModeStatus(long userid, String password, String action, int ttldays) {

        // Any negative lifetime is sent as -1, as the string "expired".
        if(ttldays < 0) {
            ttldays = -1;
        }

        YoungModeService youngModeService = new t_2.a_2().b("YoungModeProtocol").a(c.b.a.a_2.a())
                .a(UrlFactory.getUrl(AppConfigKey.editTeenagerStatusUrl, "https://relation.user.musicapp.example/v1/edit_teenager_status"))
                .a(i.a())
                .a().b().a(YoungModeService.class);

        // Seconds since the epoch. The same clienttime and token go into both the encrypted "p"
        // field and the query parameters.
        String clienttime = "" + System.currentTimeMillis() / 1000;
        // A logged-out user sends "-" as the token.
        String token = UserEnvironment.isLogin() ? (UserEnvironment.getToken()) : "-";

        JSONObject edj = new JSONObject();
        try {
            edj.put("clienttime", clienttime);
            edj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ep = edj.toString();

        JSONObject bodyobj = new JSONObject();
        try {
            bodyobj.put("userid", String.valueOf(userid));
            // A null password or action is sent as the text "null".
            bodyobj.put("password", String.valueOf(password));
            bodyobj.put("action", String.valueOf(action));
            bodyobj.put("expired", String.valueOf(ttldays));
            bodyobj.put("src", "6");
            // "p" holds the JSON of clienttime and token, encrypted with the key taken from
            // config.
            bodyobj.put("p", Encryptor.encrypt(ep, MainConfigManager.getInstance().getString(ConfigKeys.youngModeEncryptKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same body string is sent and signed through signWith(bp), so it must not change
        // after this point.
        String bp = bodyobj.toString();

        z requestBody = z.a(u.a("application/json"), bp);

        return youngModeService.editStatus(
                NetworkParamsFactory.create().put("clienttime", clienttime).put("token", token).put("plat", "1")
                        .withAppId(new String[]{"appid"}).withClientVer(new String[]{"clientver"})
                        .withMid("mid").withUuid(138, new String[]{"uuid"})
                        .withDfid("dfid").signWith(bp).build(), requestBody
        );
    }

    /**
     * Uses the same request layout as editYoungModeStatus, with only userid, src and p in the
     * body.
     */
    public rx.Observable<GetYoungModeResponse> getYoungModeStatus(long userid) {
        YoungModeService youngModeService = new t_2.a_2().b("YoungModeProtocol").a(c.b.a.a_2.a())
                .a(UrlFactory.getUrl(AppConfigKey.getTeenagerStatusUrl, "https://relation.user.musicapp.example/v1/get_teenager_status"))
                .a(i.a())
                .a().b().a(YoungModeService.class);

        String clienttime = "" + System.currentTimeMillis() / 1000;
        String token = UserEnvironment.isLogin() ? (UserEnvironment.getToken()) : "-";

        JSONObject edj = new JSONObject();
        try {
            edj.put("clienttime", clienttime);
            edj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ep = edj.toString();

        JSONObject bodyobj = new JSONObject();
        try {
            bodyobj.put("userid", String.valueOf(userid));
            bodyobj.put("src", "6");
            bodyobj.put("p", Encryptor.encrypt(ep, MainConfigManager.getInstance().getString(ConfigKeys.youngModeEncryptKey)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bp = bodyobj.toString();

        z requestBody = z.a(u.a("application/json"), bp);

        return youngModeService.getStatus(
                NetworkParamsFactory.create().put("clienttime", clienttime).put("token", token).put("plat", "1")
                        .withAppId(new String[]{"appid"}).withClientVer(new String[]{"clientver"})
                        .withMid("mid").withUuid(139, new String[]{"uuid"})
                        .withDfid("dfid").signWith(bp).build(), requestBody
        );
    }


    /**
     * Each call takes the signed query parameters and the JSON body built above.
     */
    interface YoungModeService {
        @o
        rx.Observable<EditYoungModeResponse> editStatus(@c.c.u Map<String, String> paramsMap, @c.c.a_2 z body);


        @o
        rx.Observable<GetYoungModeResponse> getStatus(@c.c.u Map<String, String> paramsMap, @c.c.a_2 z body);

    }
}
