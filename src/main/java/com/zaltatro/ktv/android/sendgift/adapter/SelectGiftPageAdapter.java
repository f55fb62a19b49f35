package com.zaltatro.ktv.android.sendgift.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个礼物分类里的翻页：每页 {@link #PAGE_SIZE} 个礼物，两行四列。
 */
public class SelectGiftPageAdapter extends PagerAdapter {

    public static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    public interface OnGiftClickListener {
        void onGiftClick(Gift gift, int page, int index, View view);
    }

    private final Activity activity;
    private final int category;
    private final int sendGiftType;
    private final OnGiftClickListener listener;
    private final List<GridView> pages = new ArrayList<>();
    private final List<SendGiftAdapter> adapters = new ArrayList<>();

    public SelectGiftPageAdapter(Activity activity, int category, int sendGiftType, OnGiftClickListener listener) {
        this.activity = activity;
        this.category = category;
        this.sendGiftType = sendGiftType;
        this.listener = listener;
    }

    public void setGifts(List<Gift> gifts, Bitmap background, FreeGiftNumList freeGiftNumList, int selectedIndex) {
        pages.clear();
        adapters.clear();
        int count = gifts == null ? 0 : gifts.size();
        for (int page = 0; page * PAGE_SIZE < count; page++) {
            final int pageIndex = page;
            final SendGiftAdapter adapter = new SendGiftAdapter(activity, page, category, sendGiftType);
            adapter.setBgBitmap(background);
            adapter.setList(new ArrayList<>(gifts.subList(page * PAGE_SIZE, Math.min(count, (page + 1) * PAGE_SIZE))));
            adapter.updateFreeGiftNums(freeGiftNumList);
            adapter.setSelectedPosition(selectedIndex);
            GridView grid = new GridView(activity);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onGiftClick(adapter.getItemT(position), pageIndex, position, view);
                    }
                }
            });
            pages.add(grid);
            adapters.add(adapter);
        }
        notifyDataSetChanged();
    }

    public List<SendGiftAdapter> getAdapters() {
        return adapters;
    }

    public GridView getPage(int page) {
        return page >= 0 && page < pages.size() ? pages.get(page) : null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
