package com.zaltatro.android.musiccircle.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.netmusic.discovery.flow.zone.config.ZoneConfig;
import com.zaltatro.common.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发动态页选好的图片格子：每张图一格（点角上的“×”去掉，交给 changeListener），图不满时最后一格是“+”（交给 addListener）。
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final View.OnClickListener addListener;
    private final View.OnClickListener changeListener;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private int style = 0;

    public ImageGridAdapter(Context context, View.OnClickListener addListener, View.OnClickListener changeListener) {
        this.context = context;
        this.addListener = addListener;
        this.changeListener = changeListener;
    }

    /** 格子样式：1 为方格（音乐圈），0 为默认 */
    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    /** 选好的图片数（不算“+”那一格） */
    public int getItemSize() {
        return images.size();
    }

    public void addImages(List<ImageItem> items) {
        for (ImageItem item : items) {
            if (images.size() < ZoneConfig.MAX_IMAGE_COUNT) {
                images.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void addImage(ImageItem item) {
        if (images.size() < ZoneConfig.MAX_IMAGE_COUNT) {
            images.add(item);
            notifyDataSetChanged();
        }
    }

    private boolean isAddCell(int position) {
        return position == images.size();
    }

    @Override
    public int getCount() {
        return images.size() < ZoneConfig.MAX_IMAGE_COUNT ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return isAddCell(position) ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int size = DeviceUtils.dip2px(style == 1 ? 80.0F : 64.0F);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        if (isAddCell(position)) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(24);
            add.setGravity(android.view.Gravity.CENTER);
            add.setOnClickListener(addListener);
            cell.addView(add, new FrameLayout.LayoutParams(size, size));
            return cell;
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(new File(images.get(position).getPath())).into(image);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                if (changeListener != null) {
                    changeListener.onClick(v);
                }
            }
        });
        cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        return cell;
    }
}
