/*
 * Fetches one page of relation topics filtered by gender, region ids and age, and returns the
 * parsed RelationTopicList through the callback. Paging works from the id of the last topic
 * already shown plus a page size. The constructor passes 0 as a second argument to SignedProtocol,
 * unlike the other protocols in this package.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.dto.sing.relation.RelationTopicList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class RelationTopicListProtocol extends SignedProtocol  {
    public RelationTopicListProtocol(Context context) {
		super(context, 0);
	}

    public interface RelationTopicListCallback extends ResponseListener<RelationTopicList> {
    }

    public void loadTopicList(long lastTopicId, int pageSize, int sex, String provinceIds, int startAge, int endAge,
                             final RelationTopicListCallback callback) {
        // Every value is put unconditionally, so zeros and empty strings are sent as they are
        // rather than omitted.
        putParam("lastTopicId", lastTopicId);
        putParam("pageSize", pageSize);
        putParam("gender", sex);
        // The province ids travel as a single string under the relationType key.
        putParam("relationType", provinceIds);
        putParam("ageMax", startAge);
        putParam("ageMin", endAge);
        // Like AddTopicProtocol, this uses request2 with only the handler, without passing the
        // callback to the base call.
        super.request2(KtvUrlConfigKeys.relationTopicsListUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.relationTopicsListUrl),
                new ResponseHandler<RelationTopicList>(RelationTopicList.class) {
                    @Override
                    public void onSuccess(RelationTopicList resultList, boolean isCachedData) {
                        if (callback != null) {
                            callback.onSuccess(resultList);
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
