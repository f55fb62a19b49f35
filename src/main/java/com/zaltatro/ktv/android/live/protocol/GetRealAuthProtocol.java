package com.zaltatro.ktv.android.live.protocol;

import c.c.u;
import c.c.f_2;
import c.t_2;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;

import java.util.Map;

/**
 * 实名认证
 */
public class GetRealAuthProtocol {

    /**
     * Builds a fresh client on every call and returns the request for userid ktvUserId, with
     * real_auth always set to 1.
     */
    public rx.Observable<GetDataResult> getRealAuthStatus(long ktvUserId){
        // The shared app, client, device, user, platform (18), time and extra parameters are added
        // before the two call-specific ones.
        return ((RealAuthApi)new t_2.a_2().b("ktvModule")
                .a(c.a.a.i.a())
                .a(UrlFactory.getUrl(KtvUrlConfigKeys.faceAuthUrl, "https://relationuser.example/v1/get_face_auth"))
                .a(c.b.a.a_2.a())
                .a()
                .b()
                .a(RealAuthApi.class))
                .fetchRealAuth(NetworkParamsFactory.create()
                        .addAppParams(new String[0])
                        .addClientParams(new String[0])
                        .addDeviceParams(new String[0]).addUserParams().addPlatformParams(18, new String[0])
                        .addTimeParams()
                        .addExtraParams(new String[0])
                        .put("userid", ktvUserId)
                        .put("real_auth",1)
                        .build());
    }


    /**
     * Service interface bound in getRealAuthStatus. fetchRealAuth takes the whole parameter map as
     * one argument.
     */
    public interface RealAuthApi {

        @f_2
        rx.Observable<GetDataResult> fetchRealAuth(@u
                                          Map<String, String> params);
    }

    /**
     * Auth flags from the response. Both default to 0 when never set.
     */
    public static class Data implements INotObfuscateEntity{
        private  int face_auth;
        private int real_auth;

        public int getFace_auth() {
            return face_auth;
        }

        public void setFace_auth(int face_auth) {
            this.face_auth = face_auth;
        }

        public int getReal_auth() {
            return real_auth;
        }

        public void setReal_auth(int real_auth) {
            this.real_auth = real_auth;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "face_auth=" + face_auth +
                    ", real_auth=" + real_auth +
                    '}';
        }
    }

    /**
     * Response wrapper. status and error_code default to 0 and data stays null unless set, so
     * check data before reading its flags.
     */
    public static class GetDataResult implements INotObfuscateEntity{
        private int status;
        private int error_code;
        private Data data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "GetDataResult{" +
                    "status=" + status +
                    ", error_code=" + error_code +
                    ", data=" + data +
                    '}';
        }
    }
}
