package com.zaltatro.ktv.android.album.activity;

import com.zaltatro.ktv.android.album.entity.AlbumPhoto;
import com.zaltatro.ktv.android.album.manager.ImageSelectionStore;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享来的一组图片，左右翻看：参数 images（图片地址列表），从 index 那张开始。
 */
public class ShareImagesViewPagerFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_share_images_view_pager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final List<String> images = args.getStringArrayList("images") != null
                ? args.getStringArrayList("images") : new ArrayList<String>();
        // Opened from the image picker (page_from): the pictures and the first index are in ImageSelectionStore.
        if (args.getStringArrayList("images") == null && args.containsKey("page_from")) {
            for (AlbumPhoto photo : ImageSelectionStore.getInstance().getImages()) {
                images.add(photo.path);
            }
            args.putInt("index", ImageSelectionStore.getInstance().getCurrentIndex());
        }
        getTitleBar().setTitle(images.isEmpty() ? "图片" : "图片（" + images.size() + "）");
        ViewPager pager = (ViewPager) view.findViewById(R.id.ktv_share_images_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                return v == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ShareImagesViewPagerFragment.this).load(images.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int index = args.getInt("index", 0);
        if (index > 0 && index < images.size()) {
            pager.setCurrentItem(index);
        }
    }
}
