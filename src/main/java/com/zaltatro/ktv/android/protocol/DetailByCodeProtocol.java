/*
 * Resolves a code into a JSON object by sending it as the "code" parameter to the
 * commonParamToJumpParam endpoint. The response is decoded as a DetailParam, and its content
 * string is parsed with org.json and handed to a JsonCallback. Transport failures are forwarded as
 * they arrive.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.DetailParam;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailByCodeProtocol extends BaseProtocol {
	
	public DetailByCodeProtocol(Context context) {
		super(context);
	}
	
	public void loadByCode(String code,final DetailByCodeProtocol.JsonCallback callback) {
	    // The parameter goes into the protocol's shared parameters and must be added before
	    // request2 for the request to carry it.
	    putParam("code", code);
	    
	    ConfigKey key = KtvConfigKeys.commonParamToJumpParam;
	    super.request2(key, ConfigUrls.getUrlT(key), new ResponseHandler<DetailParam>(DetailParam.class) {
            
            @Override
            public void onFailure(int statusCode, String errMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(statusCode, errMsg, error);
                }
            }
            
            @Override
            public void onSuccess(DetailParam result, boolean formCache) {
                if (callback != null) {
                    // A null result is treated like empty content, so both cases reach the same
                    // skip below.
                    String json = result != null ? result.getContent() : "";
                    // onSuccess is called only when the content parses as a JSON object; empty
                    // content or a JSONException ends here with no call to either callback method.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            callback.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
	}
	
	
	
	public interface JsonCallback extends ResponseListener<JSONObject> {
	    
	}
	

}
