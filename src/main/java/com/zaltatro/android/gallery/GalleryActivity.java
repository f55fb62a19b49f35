package com.zaltatro.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.MediaQuery;
import com.zaltatro.android.gallery.data.RecentMediaQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内相册：按修改时间列出最近的图片，点选后返回。单选时点一张即返回；
 * 多选时最多选maxCount张，选够minCount张后可确定。
 * 返回的Intent里getData()为第一张图的Uri，"key_send_multi_images"为全部选中图片。
 */
public class GalleryActivity extends Activity {

    public static final String EXTRA_MAX_COUNT = "gallery_max_count";
    public static final String EXTRA_MIN_COUNT = "gallery_min_count";
    public static final String EXTRA_MIME_TYPES = "gallery_mime_types";
    public static final String EXTRA_TITLE = "gallery_title";
    public static final String EXTRA_CONFIRM_TEXT = "gallery_confirm_text";
    public static final String KEY_SELECTED_IMAGES = "key_send_multi_images";

    private final List<MediaItem> items = new ArrayList<>();
    private final List<MediaItem> selected = new ArrayList<>();
    private int maxCount;
    private int minCount;
    private List<String> mimeTypes;
    private String confirmText;
    private Button confirmButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 1));
        minCount = Math.max(1, intent.getIntExtra(EXTRA_MIN_COUNT, 1));
        mimeTypes = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
        confirmText = intent.getStringExtra(EXTRA_CONFIRM_TEXT);
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = "确定";
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        TextView titleView = new TextView(this);
        titleView.setText(TextUtils.isEmpty(title) ? "相册" : title);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(items.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        confirmButton = new Button(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        confirmButton.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);
        root.addView(confirmButton);
        setContentView(root);
        updateConfirm();
        loadItems();
    }

    private void loadItems() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaQuery query = new RecentMediaQuery(0, null);
                final List<MediaItem> loaded = new ArrayList<>();
                for (MediaItem item : query.loadItems(getApplicationContext())) {
                    if (accepts(item)) {
                        loaded.add(item);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "gallery-load").start();
    }

    boolean accepts(MediaItem item) {
        return mimeTypes == null || mimeTypes.isEmpty() || mimeTypes.contains(item.mimeType);
    }

    void toggle(MediaItem item) {
        if (maxCount == 1) {
            selected.clear();
            selected.add(item);
            finishWithSelection();
            return;
        }
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < maxCount) {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirmButton.setText(confirmText + "(" + selected.size() + "/" + maxCount + ")");
        confirmButton.setEnabled(selected.size() >= minCount);
    }

    void finishWithSelection() {
        if (selected.size() < minCount) {
            return;
        }
        ArrayList<ImageItem> images = new ArrayList<>();
        for (MediaItem item : selected) {
            images.add(new ImageItem(item.path, item.size, false));
        }
        Intent result = new Intent();
        result.setData(selected.get(0).uri);
        result.putExtra(KEY_SELECTED_IMAGES, images);
        setResult(RESULT_OK, result);
        finish();
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(GalleryActivity.this);
                int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 240;
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(4, 4, 4, 4);
            }
            MediaItem item = items.get(position);
            // 选中的图片带蓝色边框
            view.setBackgroundColor(selected.contains(item) ? Color.rgb(0x1e, 0x88, 0xe5) : Color.TRANSPARENT);
            Glide.with(GalleryActivity.this).load(item.uri).centerCrop().into(view);
            return view;
        }
    }
}
