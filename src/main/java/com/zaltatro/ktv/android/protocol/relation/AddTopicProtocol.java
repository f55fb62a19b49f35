/*
 * Sends a signed request that creates a relation topic from text, gender, area and an age range,
 * and relays the parsed AddTopicResult or the failure to the caller's callback. The five values
 * are put as parameters first and the request2 call comes last. That call wraps the callback in a
 * ResponseHandler that does nothing when the callback is null.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.dto.sing.relation.AddTopicResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class AddTopicProtocol extends SignedProtocol  {
    public AddTopicProtocol(Context context) {
		super(context);
	}

    /**
     * Marker interface that fixes the listener's result type to AddTopicResult; it adds no methods
     * of its own.
     */
    public interface AddTopicCallback extends ResponseListener<AddTopicResult> {
    }

    public void addTopic(String content, int sex, int area, int maxAge, int minAge,
                         final AddTopicCallback callback) {
        putParam("content", content);
        // Argument names differ from the keys sent: sex goes out under gender and area under
        // relationType.
        putParam("gender", sex);
        putParam("relationType", area);
        putParam("ageMax", maxAge);
        putParam("ageMin", minAge);
        super.request2(KtvUrlConfigKeys.relationAddTopicUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.relationAddTopicUrl),
                new ResponseHandler<AddTopicResult>(AddTopicResult.class) {

                    @Override
                    public void onSuccess(AddTopicResult result, boolean isCachedData) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorType, errorMsg, error);
                        }
                    }
                });
    }


}
