package com.zaltatro.ktv.android.album.activity;

import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.dto.sing.player.SGetPlayerAlbum;
import com.zaltatro.ktv.android.album.entity.AlbumPhoto;
import com.zaltatro.ktv.android.album.event.AlbumSelectEvent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.AlbumListProtocol;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * K歌相册：当前用户上传到 K 歌相册里的照片（AlbumListProtocol），多选同手机相册；选封面时点一张即选定。
 */
public class KSongMultiSelectAlbumFragment extends MobileAlbumFragment {

    private static final int PAGE_SIZE = 50;

    /** page_target 0：选一张作作品封面，点了就交回（AlbumSelectEvent）；其他值为多选 */
    @Override
    protected void onPhotoClick(AlbumPhoto photo) {
        if (getArguments() != null && getArguments().getInt("page_target", 1) == 0) {
            EventBus.getDefault().post(new AlbumSelectEvent(photo.path));
            finish();
            return;
        }
        super.onPhotoClick(photo);
    }

    @Override
    protected String getAlbumTitle() {
        return "K歌相册";
    }

    @Override
    protected void loadPhotos() {
        new AlbumListProtocol(getActivity()).requestAlbumList(GlobalUser.getPlayerId(), 1, PAGE_SIZE,
                new AlbumListProtocol.AlbumListCallback() {
                    @Override
                    public void onSuccess(SGetPlayerAlbum result) {
                        List<AlbumPhoto> photos = new ArrayList<>();
                        List<AlbumInfo> albums = result == null ? null : result.getAlbumInfo();
                        if (albums != null) {
                            for (AlbumInfo album : albums) {
                                AlbumPhoto photo = new AlbumPhoto();
                                photo.path = album.getUrl();
                                photos.add(photo);
                            }
                        }
                        showPhotos(photos);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        showError(reason == null ? "加载失败" : reason);
                    }
                });
    }
}
