package com.zaltatro.android.albumsquare.square;

import com.zaltatro.android.albumsquare.square.util.AlbumSquareUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.protocol.base.FollowRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * The like and follow requests of the short video player page, whose answers go back to the page
 * (a like that failed answers -1); after release the answers are dropped.
 */
public class AlbumActionHelper {

    private AlbumSVPlayFragment fragment;

    public AlbumActionHelper(AlbumSVPlayFragment fragment) {
        this.fragment = fragment;
    }

    /** The player page starts. */
    public void init() {
        AlbumSquareUtils.playerActive = true;
    }

    public void release() {
        fragment = null;
    }

    public void requestLike(final String videoId, final int position, final int isLike) {
        if (fragment == null) {
            return;
        }
        new AlbumVideoRequest(fragment.getActivity()).like(videoId, isLike, new ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (fragment != null) {
                    fragment.updateLikeState(videoId, position, isLike);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (fragment != null) {
                    fragment.updateLikeState(videoId, position, -1);
                }
            }
        });
    }

    public void requestFollow(final long userId) {
        if (fragment == null) {
            return;
        }
        new FollowRequest(fragment.getActivity()).requestFollow(UserEnvironment.getUserId(), userId, new FollowRequest.FollowCallback() {
            @Override
            public void onSuccess(String result) {
                if (fragment != null) {
                    fragment.updateFollowState(true, String.valueOf(userId));
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (fragment != null) {
                    fragment.updateFollowState(false, String.valueOf(userId));
                }
            }
        });
    }
}
