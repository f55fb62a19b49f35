package com.zaltatro.common.playbackfees.privilege.request;

import android.text.TextUtils;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.musicfees.mediastore.entity.ViperAtomsController;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;
import com.zaltatro.common.playbackfees.privilege.entity.FeeInfo;
import com.zaltatro.common.playbackfees.privilege.entity.FeeRequestEntry;
import com.zaltatro.common.playbackfees.privilege.entity.FeeRequestType;
import com.zaltatro.common.utils.LogUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 向付费服务器问一批歌（或节目）的权限：POST 到配置项 common.fee_privilege_url 的地址，
 * 正文为 {type, fo, business_type, batch, program, userid, resource:[{hash, mixid}]}；
 * 应答 {status, data:[{fee_flag, privilege_flag}]} 按顺序读成权限原子。没有地址、网络出错或读不了应答时为 null。
 */
public class FeeRequestHelper {

    private static final ConfigKey FEE_PRIVILEGE_URL = new ConfigKey("common.fee_privilege_url");

    public FeeInfo requestFeeInfo(FeeRequestType reqType, String fo, int businessType,
                                  List<FeeRequestEntry> entries, int batchIndex, ViperAtomsController controller) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", reqType == null ? "" : reqType.name().toLowerCase());
            body.put("fo", fo);
            body.put("business_type", businessType);
            body.put("batch", batchIndex);
            body.put("program", controller != null && controller.isProgram() ? 1 : 0);
            body.put("userid", UserEnvironment.getUserId());
            JSONArray resource = new JSONArray();
            for (FeeRequestEntry entry : entries) {
                JSONObject item = new JSONObject();
                item.put("hash", entry.getHash());
                item.put("mixid", entry.getMixId());
                resource.put(item);
            }
            body.put("resource", resource);
            FeeResponseHandler handler = new FeeResponseHandler();
            NetworkManager.getInstance().execute(new FeeRequest(body.toString()), handler);
            if (!handler.hasAnswer()) {
                return null;
            }
            FeeInfo info = new FeeInfo();
            handler.getResponseData(info);
            return info;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    private static class FeeRequest extends BaseNetworkRequest {
        private final String body;

        FeeRequest(String body) {
            this.body = body;
        }

        @Override
        public ConfigKey getConfigKey() {
            return FEE_PRIVILEGE_URL;
        }

        @Override
        public String getRequestModuleName() {
            return "FeePrivilege";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return new StringEntity(body, "UTF-8");
        }
    }

    private static class FeeResponseHandler extends BaseResponseHandler {

        boolean hasAnswer() {
            return !TextUtils.isEmpty(comeFrom);
        }

        /** 把应答读进 data（FeeInfo）；读不了时抛出 */
        @Override
        public void getResponseData(Object data) {
            FeeInfo info = (FeeInfo) data;
            JSONObject json;
            try {
                json = new JSONObject(comeFrom);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            info.setStatus(json.optInt("status"));
            List<FeeAtom> atoms = new ArrayList<FeeAtom>();
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    FeeAtom atom = null;
                    if (item != null) {
                        atom = new FeeAtom();
                        atom.setFeeFlag(item.optInt("fee_flag"));
                        atom.setPrivilegeFlag(item.optInt("privilege_flag"));
                    }
                    atoms.add(atom);
                }
            }
            info.setAtoms(atoms);
        }
    }
}
