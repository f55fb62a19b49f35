/*
 * Declares a Parcelable contract for a live-room list plus its paging, recommendation, position
 * and source metadata, filled in through setters. It exposes one selected room through getCurrent,
 * and a nested callback reports the outcome of a list request.
 */
package com.zaltatro.fanxing.media;

import android.os.Parcelable;

import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.protocol.RequestProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * As a Parcelable, each implementation must be able to write itself to a Parcel.
 */
public interface ILiveRoomListEntity extends Parcelable {


    void setRequestProtocol(RequestProtocol protocol);


    void setIsFeatureItem(boolean isFeatureItem);

    void setLiveRoomLists(ArrayList<MobileLiveRoomListItemEntity> originList);

    void setLeftTagNameList(List<String> leftTagNameList);

    void setRightIconList(List<String> rightIconList);

    void setBiCategoryId(String categoryId);

    void setListSource(String listSource);

    /**
     * All three identifiers are passed together in one call.
     */
    void setRealSingParam(String channelId, String listPosId, String templateId);

    void setCurrentPage(int page);

    void setPageSize(int pageSize);

    void setHasNextPage(boolean hasNext);

    void setListPageType(String listPageType);

    void setEnterRoomPosition(int enterRoomPosition);

    void setCurrentPositionRoom(int setCurrentPositionRoom);

    void setRecomJson(String recomJson);

    void setRoomCast(int roomCast);

    void setLiveCast(int liveCast);

    void setRecommendType(int type);

    void setRecommendIdx(int recommendIdx);

    MobileLiveRoomListItemEntity getCurrent();

    interface RoomListCallback {
        /**
         * Success carries the next-page flag together with the loaded rooms.
         */
        void onRequestSucceeded(boolean hasNextPage, List<MobileLiveRoomListItemEntity> liveList);

        /**
         * The event code is a boxed Integer, so it can be null.
         */
        void onRequestFailed(Integer eventCode, String msg);
    }
}
