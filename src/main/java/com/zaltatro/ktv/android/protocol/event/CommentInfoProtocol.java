package com.zaltatro.ktv.android.protocol.event;

import android.content.Context;

import com.zaltatro.dto.sing.event.EventCommentInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态的评论：按动态 id（和作品动态 id）批量取，每条动态最多 count 条
 */
public class CommentInfoProtocol extends BaseProtocol {

    public interface CommentInfoCallback extends ResponseListener<List<EventCommentInfo>> {
    }

    public CommentInfoProtocol(Context context) {
        super(context);
    }

    public void request(long userId, List<Long> feedIds, List<Long> opusFeedIds, int count, CommentInfoCallback callback) {
        load(userId, feedIds, opusFeedIds, count, false, callback);
    }

    /**
     * 同 request，但要的是这些动态的全部信息，不只是新增的
     */
    public void requestAll(long userId, List<Long> feedIds, List<Long> opusFeedIds, int count, CommentInfoCallback callback) {
        load(userId, feedIds, opusFeedIds, count, true, callback);
    }

    private void load(long userId, List<Long> feedIds, List<Long> opusFeedIds, int count, boolean all,
                      final CommentInfoCallback callback) {
        putParam("playerId", userId);
        if (feedIds != null) {
            addListParam("feedIds", feedIds);
        }
        if (opusFeedIds != null) {
            addListParam("opusFeedIds", opusFeedIds);
        }
        putParam("count", count);
        putParam("all", all ? 1 : 0);
        super.request(KtvConfigKeys.eventFriendCommentList, ConfigUrls.getApiUrl(KtvConfigKeys.eventFriendCommentList),
                new ResponseHandler<EventCommentInfo[]>(EventCommentInfo[].class) {
                    @Override
                    public void onSuccess(EventCommentInfo[] result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result == null ? new ArrayList<EventCommentInfo>()
                                    : new ArrayList<EventCommentInfo>(Arrays.asList(result)));
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, reason, error);
                        }
                    }
                });
    }
}
