package com.zaltatro.android.userCenter.recommend.protocol;

import c.a.a.i;
import c.c.d_2;
import c.c.o;
import c.t_2;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.userCenter.recommend.entity.SocialRecommendEntity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class SocialInitRecommendProtocol {

    public Observable<GetDataResult> fetchInitRecommendList(long currentPlayerId) {
        InitRecommendApi recommendApi = new t_2.a_2()
                .b("Privacy")
                .a(i.a())
                .a(UrlFactory.getUrl(KtvConfigKeys.commonInitRecommendList, "http://api.service.example/sing7/json/v2/init_recommend_list"))
                .a(c.b.a.a_2.a())
                .a().b().a(InitRecommendApi.class);
        boolean readContact = PermissionHandler.hasReadContactsPermission(KGCommonApplication.getContext())
                && MainConfigManager.getInstance().getBoolean(KtvConfigKeys.commonRecommandSwitchOpen);
        return recommendApi.requestInitList(
                NetworkParamsFactory.create().put("playerId", currentPlayerId).put("addrStatus", readContact?1:0).build());
    }

    public static class GetDataResult implements INotObfuscateEntity {
        private int error_code;
        private ArrayList<SocialRecommendEntity> data;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public ArrayList<SocialRecommendEntity> getData() {
            return data;
        }

        public void setData(ArrayList<SocialRecommendEntity> data) {
            this.data = data;
        }
    }

    public interface InitRecommendApi {
        @o
        @c.c.e_2
        Observable<GetDataResult>
        requestInitList(@d_2 Map<String, String> params);
    }

}
