package com.zaltatro.ktv.android.album.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.album.entity.AlbumPhoto;
import com.zaltatro.ktv.android.album.manager.ImageAlbumManager;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.share.event.ImagesChangedEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机相册多选：列出手机里的照片（新的在前），点照片勾选或取消（最多 max_pic_num 张，默认 9），
 * 点“完成”把已选照片（ImageAlbumManager）以 ImagesChangedEvent 交回选图处。
 */
public class MobileAlbumFragment extends KtvBaseTitleFragment {

    private TextView stateText;
    private TextView doneText;
    private PhotoAdapter adapter;
    private int maxCount = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_mobile_album_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle(getAlbumTitle());
        if (getArguments() != null) {
            maxCount = getArguments().getInt("max_pic_num", maxCount);
        }
        stateText = (TextView) view.findViewById(R.id.ktv_album_state);
        doneText = (TextView) view.findViewById(R.id.ktv_album_done);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ImagesChangedEvent(ImageAlbumManager.getInstance().getSelected()));
                finish();
            }
        });
        adapter = new PhotoAdapter();
        ((GridView) view.findViewById(R.id.ktv_album_grid)).setAdapter(adapter);
        updateDoneText();
        stateText.setText("加载中…");
        loadPhotos();
    }

    protected String getAlbumTitle() {
        return "手机相册";
    }

    /** 读手机里的照片，读完交给 showPhotos */
    protected void loadPhotos() {
        Observable.create(new Observable.OnSubscribe<List<AlbumPhoto>>() {
            @Override
            public void call(Subscriber<? super List<AlbumPhoto>> subscriber) {
                subscriber.onNext(queryPhonePhotos());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError("读取相册失败");
                    }

                    @Override
                    public void onNext(List<AlbumPhoto> photos) {
                        showPhotos(photos);
                    }
                });
    }

    private List<AlbumPhoto> queryPhonePhotos() {
        List<AlbumPhoto> photos = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                AlbumPhoto photo = new AlbumPhoto();
                photo.path = cursor.getString(0);
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    protected void showPhotos(List<AlbumPhoto> photos) {
        if (!isAlive()) {
            return;
        }
        adapter.setList(photos);
        stateText.setVisibility(photos == null || photos.isEmpty() ? View.VISIBLE : View.GONE);
        stateText.setText("没有照片");
    }

    protected void showError(String message) {
        if (isAlive()) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(message);
        }
    }

    private void updateDoneText() {
        int count = ImageAlbumManager.getInstance().getSelected().size();
        doneText.setText(count > 0 ? "完成(" + count + ")" : "完成");
    }

    /** 点了一张照片：默认勾选或取消 */
    protected void onPhotoClick(AlbumPhoto photo) {
        toggle(photo);
    }

    private void toggle(AlbumPhoto photo) {
        ImageAlbumManager manager = ImageAlbumManager.getInstance();
        if (manager.isSelected(photo.path)) {
            manager.removeSelected(photo.path);
        } else if (manager.getSelected().size() >= maxCount) {
            ToastUtils.show(getActivity(), "最多选" + maxCount + "张");
            return;
        } else {
            manager.addSelected(photo);
        }
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private class PhotoAdapter extends BaseListAdapter2<AlbumPhoto> {

        PhotoAdapter() {
            super(getActivity());
        }

        @Override
        public int[] getFindViewByIDs(int position) {
            return new int[]{R.id.ktv_album_photo, R.id.ktv_album_photo_check};
        }

        @Override
        public View getLayout(LayoutInflater inflater, int position) {
            return inflater.inflate(R.layout.ktv_album_photo_item, null);
        }

        @Override
        public void renderData(int position, View convertView, ViewHolder holder) {
            final AlbumPhoto photo = getItemT(position);
            ImageView image = holder.getView(R.id.ktv_album_photo);
            CheckBox check = holder.getView(R.id.ktv_album_photo_check);
            Glide.with(mContext).load(photo.path).into(image);
            check.setChecked(ImageAlbumManager.getInstance().isSelected(photo.path));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(photo);
                }
            });
        }
    }
}
