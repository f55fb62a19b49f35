package com.zaltatro.ktv.android.sendgift.help;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.zaltatro.dto.sing.gift.AllGift;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.ktv.android.sendgift.adapter.SelectGiftPageAdapter;
import com.zaltatro.ktv.android.sendgift.adapter.SendGiftAdapter;

/**
 * 礼物面板里的一个礼物分类页：分类的礼物按 {@link SelectGiftPageAdapter#PAGE_SIZE} 个一页横向翻页。
 * 点中礼物时记下面板当前的页（{@link SendGiftDialog#currentPage}）和分类（{@link SendGiftDialog#pageOffset}），
 * 再把礼物和它在页内的位置交给面板。
 */
public class GiftPageView implements SelectGiftPageAdapter.OnGiftClickListener {

    public interface PageCallback {
        void onGiftSelected(Gift gift, int index, int position);

        Handler getHandler();
    }

    private final int category;
    private final PageCallback callback;
    private final ViewPager pager;
    private final SelectGiftPageAdapter adapter;
    private Bitmap background;
    private FreeGiftNumList freeGiftNumList;
    private int selectedIndex = -1;

    public GiftPageView(Activity activity, int category, PageCallback callback, int sendGiftType) {
        this.category = category;
        this.callback = callback;
        pager = new ViewPager(activity);
        adapter = new SelectGiftPageAdapter(activity, category, sendGiftType, this);
        pager.setAdapter(adapter);
    }

    public View getView() {
        return pager;
    }

    public void setGiftData(AllGift gifts) {
        adapter.setGifts(gifts == null ? null : gifts.getGiftList(), background, freeGiftNumList, selectedIndex);
    }

    public void setBackground(Bitmap background) {
        this.background = background;
        for (SendGiftAdapter pageAdapter : adapter.getAdapters()) {
            pageAdapter.setBgBitmap(background);
            pageAdapter.notifyDataSetChanged();
        }
    }

    public void setFreeGiftNumList(FreeGiftNumList list) {
        this.freeGiftNumList = list;
        for (SendGiftAdapter pageAdapter : adapter.getAdapters()) {
            pageAdapter.updateFreeGiftNums(list);
        }
    }

    /** 免费礼物的可送数量变了：重画各页的免费角标 */
    public void setFreeGiftCount(int count) {
        for (SendGiftAdapter pageAdapter : adapter.getAdapters()) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    public void setCurrentPage(int page) {
        if (page >= 0 && page < adapter.getCount()) {
            pager.setCurrentItem(page, false);
        }
    }

    /** 选中页内第 index 个；只有面板当前页、当前分类的那一页显示选中 */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        for (SendGiftAdapter pageAdapter : adapter.getAdapters()) {
            pageAdapter.setSelectedPosition(index);
        }
    }

    /** 当前页里选中礼物的格子，没有时为 null */
    public View getSelectedView() {
        GridView page = adapter.getPage(pager.getCurrentItem());
        if (page == null || selectedIndex < 0) {
            return null;
        }
        return page.getChildAt(selectedIndex - page.getFirstVisiblePosition());
    }

    @Override
    public void onGiftClick(final Gift gift, final int page, final int index, View view) {
        if (gift == null) {
            return;
        }
        SendGiftDialog.currentPage = page;
        SendGiftDialog.pageOffset = category;
        Runnable select = new Runnable() {
            @Override
            public void run() {
                callback.onGiftSelected(gift, index, page);
            }
        };
        Handler handler = callback.getHandler();
        if (handler != null) {
            handler.post(select);
        } else {
            select.run();
        }
    }
}
