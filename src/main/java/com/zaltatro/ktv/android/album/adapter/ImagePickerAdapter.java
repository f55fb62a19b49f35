package com.zaltatro.ktv.android.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.ktv.android.album.entity.AlbumPhoto;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * 已选照片的格子：每格一张照片和删除键；没有路径的项是末尾的“添加”格。
 */
public class ImagePickerAdapter extends BaseListAdapter2<AlbumPhoto> {

    public interface ImageActionListener {
        void onImageClick(AlbumPhoto image, int position);

        void onAddRequested();

        void onImageRemove(AlbumPhoto image, int position);
    }

    private ImageActionListener imageActionListener;

    public ImagePickerAdapter(Context context) {
        super(context);
    }

    public void setImageActionListener(ImageActionListener listener) {
        this.imageActionListener = listener;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_picker_image, R.id.ktv_picker_image_remove};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_image_picker_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        final AlbumPhoto photo = getItemT(position);
        ImageView image = holder.getView(R.id.ktv_picker_image);
        View remove = holder.getView(R.id.ktv_picker_image_remove);
        final boolean addCell = photo == null || photo.path == null;
        if (addCell) {
            image.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
            remove.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(photo.path).placeholder(R.drawable.ktv_song_no_ablum_url_image).into(image);
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageActionListener != null) {
                        imageActionListener.onImageRemove(photo, position);
                    }
                }
            });
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageActionListener == null) {
                    return;
                }
                if (addCell) {
                    imageActionListener.onAddRequested();
                } else {
                    imageActionListener.onImageClick(photo, position);
                }
            }
        });
    }
}
