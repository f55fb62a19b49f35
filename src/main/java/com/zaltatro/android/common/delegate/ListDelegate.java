/*
 * Ties a ListView to an adapter, to row click and long-press handling, and to a playing-bar footer
 * for a host fragment or activity. setupList finds the list by android.R.id.list in the host
 * content, or in headerView if that fails, then installs the listeners, creates feeHelper and
 * posts a focus request. setAdapter and refreshFooter keep the footer in place whenever the
 * adapter or the footers change. Row clicks pass through static listeners that hold this delegate
 * weakly, then reach ItemCallback; long presses drive edit-mode selection through EnvManager and
 * ContentDelegate. release detaches the listeners and frees feeHelper.
 */
package com.zaltatro.android.common.delegate;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.listener.DelegateListener;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.musicv3.PlayListenPartBarDelegate;

import java.lang.ref.WeakReference;

/**
 * 将包含列表的activity、fragment的一些通用功能提取到此类，
 * 包括播放条、数据刷新以及列表点击事件等通用逻辑
 *
 * 为了共用在列表中添加的播放条逻辑，会在列表View的底部添加一个footer View。
 */
public class ListDelegate extends BaseDelegate {

    /**
     * Adapter from the last setAdapter call; a second call to setupList sets it again on the list
     * it finds.
     */
    private BaseAdapter adapter;
    private ListView listView;

    /**
     * Never changed in this class, so every setAdapter scrolls to the first row after the header
     * views.
     */
    private boolean selectAfterHeader = true;

    /**
     * When true, long presses skip edit-mode selection and go to callback.onSelectPosition
     * instead.
     */
    private boolean locked = false;

    /**
     * When false, onItemLongSelect returns false at once, so the long press is not consumed.
     */
    private boolean enabled = true;

    /**
     * Created by setupList on the calling thread's looper and used only to post focusRunnable.
     */
    private Handler handler = null;
    //找不到列表时，在此View中查找列表
    private View headerView;
    /**
     * Stays false until the first setupList ends; later calls use it to set the stored adapter on
     * the list they find.
     */
    private boolean initialized = false;

    private ContentDelegate contentDelegate;
    /** 歌曲列表每行菜单的点击（DelegateFragment.enableListDelegate(ListItemListener)） */
    ListItemListener menuClickListener;
    /**
     * While true, updateListState skips notifyDataSetChanged but still rebuilds the footer.
     */
    private boolean loading;

    /** 歌曲列表的点击、每行菜单与长按 */
    public interface ListItemListener {
        void onItemSelected(int position);

        void onItemClick(ListView listView, View view, int position, long id);

        void onMenuItemClick(android.view.MenuItem menuItem, int position, View contextMenuView);

        boolean onItemLongClick(int position);
    }

    public ListItemListener getMenuClickListener() {
        return menuClickListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** 列表内容变了：不在加载时刷新适配器，并重新放好底部 */
    public void updateListState() {
        if (!loading && adapter != null) {
            notifyAdapter(adapter);
        }
        refreshFooter();
    }
    /**
     * Created in setupList from hostFragment and the list; refreshed after every footer change and
     * freed in release.
     */
    private PlayListenPartBarDelegate feeHelper;

    /**
     * Posted rather than run at once, so the focus request comes after the work already queued on
     * the handler.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (listView != null)
                listView.focusableViewAvailable(listView);
            else
                LogUtils.printCallStack();
        }
    };

    /**
     * Null until initPlayingHelper; onItemLongSelect asks it whether long presses are blocked.
     */
    private PlayingBarHelper playingHelper;
    private ItemCallback callback = null;
    /**
     * Each row view must carry its position as an Integer tag; the click is reported to
     * DataCollector, then passed to onItemClickPosition. A Throwable from tracking is swallowed,
     * so the click is still delivered.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        public void handleClick(View v) {
            Integer position = (Integer) v.getTag();
            onItemClickPosition(v, position.intValue());
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }
    };

    private DelegateListener adapterListener = new WeakDelegateListener(this);

    public ListDelegate(DelegateActivity activity, ItemCallback callback2) {
        super(activity);
        callback = callback2;
    }

    public ListDelegate(DelegateFragment fragment, ItemCallback callback) {
        super(fragment);
        this.callback = callback;
    }

    /**
     * The ContentDelegate gets the listDelegate argument, which need not be this instance.
     */
    public void initContentDelegate(DelegateFragment fragment, ContentDelegate.Callback callback, ListDelegate listDelegate) {
        this.contentDelegate = new ContentDelegate(fragment, callback, listDelegate);
    }

    /**
     * Keeps headerView so setupList can look for the list inside it when the host content has
     * none.
     */
    public void initContentDelegateWithView(DelegateFragment fragment, ContentDelegate.Callback callback, ListDelegate listDelegate,
                                            View headerView) {
        this.headerView = headerView;
        this.contentDelegate = new ContentDelegate(fragment, callback, listDelegate);
    }

    public ContentDelegate getContentDelegate() {
        return contentDelegate;
    }

    public void initPlayingHelper(DelegateFragment fragment, PlayingBarHelper.Callback childCallback, int callback) {

        this.playingHelper = new PlayingBarHelper(fragment, this, childCallback, callback);
    }

    public PlayingBarHelper getPlayingHelper() {
        return playingHelper;
    }

    /**
     * Throws RuntimeException if neither the host content nor headerView holds a ListView with id
     * android.R.id.list.
     */
    public void setupList() {
        this.handler = new Handler();
        View mEmptyView = this.findViewById(android.R.id.empty);
        this.listView = ((ListView) findViewById(android.R.id.list));
        if (this.listView == null) {
            if (this.headerView != null) {
                this.listView = ((ListView) this.headerView.findViewById(android.R.id.list));
                if (this.listView == null)
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is 'android.R.id.list'");
            } else {
                throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
            }
        }

        if (mEmptyView != null) {
            this.listView.setEmptyView(mEmptyView);
        }

        // Both listeners hold this delegate through a WeakReference, so the ListView does not keep
        // it reachable.
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        feeHelper = new PlayListenPartBarDelegate(hostFragment, listView);
        // On a repeat call the stored adapter is set on the list again, which also places the
        // footer again.
        if (initialized) {
            setAdapter(adapter);
        }

        handler.post(focusRunnable);
        initialized = true;
    }

    /**
     * Returns true to consume the long press in every path once enabled is true. Selected indexes
     * omit the header rows: with 2 header views, a long press at position 5 stores index 3 in
     * EnvManager's selection.
     */
    public boolean onItemLongSelect(AdapterView<?> parent, final View view, final int position, final long id) {
        if (!enabled) {
            return false;
        }
        if (!locked && !(getPlayingHelper() != null && getPlayingHelper().isLongClickBlocked())) {
            // Header rows consume the press and do nothing else.
            if (position < getListView().getHeaderViewsCount()) {
                return true;
            }
            Object item = getListView().getItemAtPosition(position);
            // A KGMusic row with a non-empty unselectable reason cannot be selected.
            if (item != null && item instanceof KGMusic) {
                KGMusic music = (KGMusic) item;
                if (!TextUtils.isEmpty(music.getUnselectableReason())) {
                    return true;
                }
            }
            int headerCount = ((ListView) parent).getHeaderViewsCount();

            // Only rows whose layout has R.id.checkBox take part in selection.
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
            if (cb != null) {
                if (getContentDelegate() != null && getContentDelegate().isEditMode()) {
                    // In edit mode a press only adds an unchecked row; a row that is already
                    // checked stays as it is.
                    if (!cb.isChecked()) {
                        EnvManager.addToSelectedList(Integer.valueOf(position - headerCount), Long.valueOf(id));

                        // Keeps the content delegate's "all selected" flag equal to isAllSelected
                        // after the new entry is added.
                        if (getContentDelegate().isAllSelected()) {
                            contentDelegate.setAllSelected(true);
                        } else {
                            contentDelegate.setAllSelected(false);
                        }
                        cb.toggle();
                    }
                } else if (hostFragment != null) {
                    // Entering edit mode starts from an empty selection.
                    if (getContentDelegate() != null && !getContentDelegate().isEditMode()) {
                        EnvManager.clearSelectedList();
                    }
                    hostFragment.turnToEditMode();
                    boolean flag = true;

                    // Skips positions past the adapter's rows, such as the playing-bar footer:
                    // with 2 headers and 10 items, position 12 gives 10 >= 10, so nothing is
                    // added.
                    if (adapter != null && position - getListView().getHeaderViewsCount() >= adapter.getCount()) {
                        flag = false;
                    }
                    if (flag) {
                        EnvManager.addToSelectedList(Integer.valueOf(position - getListView().getHeaderViewsCount()),
                                Long.valueOf(id));

                        cb.setChecked(true);
                    }
                    if (getContentDelegate() != null && getContentDelegate().isAllSelected()) {
                        contentDelegate.setAllSelected(true);
                    }

                } else if (hostActivity != null) {
                    if (getContentDelegate() != null && !getContentDelegate().isEditMode()) {
                        EnvManager.clearSelectedList();
                    }

                    hostActivity.turnToEditMode();
                    EnvManager.addToSelectedList(Integer.valueOf(position - getListView().getHeaderViewsCount()),
                            Long.valueOf(id));

                    cb.setChecked(true);
                }
            }

            if (getContentDelegate() != null) {
                getContentDelegate().refreshEditState();
            }
        } else if (this.callback != null) {

            // Locked or blocked long presses report the position without header rows to the
            // callback.
            this.callback.onSelectPosition(position - getListView().getHeaderViewsCount());
        }
        return true;

    }

    /**
     * If callback.canHandleClick is false, the network checks are skipped, but the click still
     * reaches onItemClicked at the end. Offline, only a tip is shown. On a mobile connection the
     * click is delivered only when the dialog's confirm button is pressed.
     */
    public void onListItemClick(final ListView list, final View itemView, final int position, final long id) {

        if (this.callback == null || !this.callback.canHandleClick(position)) {
            //什么都不用做，通知观察者即可
        } else if (!EnvManager.isOnline()) {
            //无网络的情况下

            DeviceUtils.showOfflineTip(this.getContext());
            return;//没网络了拦截
        } else if (NetworkUtils.isMobileConnected(this.getContext())) {
            DeviceUtils.showNetworkConfirmDialog(this.getContext(), "继续播放", new View.OnClickListener() {

                public void handleClick(View view) {
                    if (callback != null) {
                        callback.onItemClicked(list, itemView, position, id);
                    }
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
            return;
        }
        if (this.callback != null)
            this.callback.onItemClicked(list, itemView, position, id);
    }

    /**
     * The footer is placed before listView.setAdapter because ListView on older Android versions
     * took footers only before an adapter was set. notifyAdapter runs outside the lock.
     */
    public void setAdapter(BaseAdapter listAdapter) {
        synchronized (this) {
            ensureListView();
            this.adapter = listAdapter;
            refreshFooter();
            listView.setAdapter(listAdapter);
            if (selectAfterHeader) {
                listView.setSelectionAfterHeaderView();
            }
        }
        notifyAdapter(listAdapter);

    }

    public void setSelectionPosition(int position) {
        // Uses listView directly, so it needs setupList or getListView to have run first.
        listView.setSelection(position);
    }

    /**
     * Looks the list up lazily in the host content if setupList has not set it yet.
     */
    public ListView getListView() {
        ensureListView();
        return listView;
    }

    //重新设置Listview的footview
    public void refreshFooter() {
        addPlayingBarFooter(listView);
    }

    /**
     * Runs only when hostFragment has a playing bar. With an adapter set, an existing footer is
     * removed and added again so it ends up last; if removal throws NullPointerException, a new
     * footer is inflated. With no adapter, the footer is added only if it is missing.
     * updatePlayingBar runs either way.
     */
    public void addPlayingBarFooter(ListView lv) {
        if (hostFragment != null && hostFragment.hasPlayingBar() && lv != null) {

            if (lv.getAdapter() != null) {
                View footerView = null;
                if (lv.getFooterViewsCount() > 0) {
                    footerView = lv.findViewById(R.id.playing_bar_list_footer);
                    if (footerView != null) {
                        try {
                            lv.removeFooterView(footerView);
                        } catch (NullPointerException e) {
                            footerView = null;
                            e.printStackTrace();
                        }
                    }
                }
                if (footerView == null) {
                    footerView = createPlayingBarFooter();
                }

                lv.addFooterView(footerView, null, false);
            } else {
                View footerView = lv.findViewById(R.id.playing_bar_list_footer);
                if (footerView == null) {
                    lv.addFooterView(createPlayingBarFooter(), null, false);
                }
            }

        }
        updatePlayingBar();
    }

    public void updatePlayingBar() {
        if (feeHelper != null) {
            feeHelper.refreshFooter();
        }
    }

    /**
     * Inflated with a null parent, so its root layout params come from ListView when it is added
     * as a footer.
     */
    private View createPlayingBarFooter() {
        View result = hostFragment.getLayoutInflater().inflate(R.layout.playing_bar_list_footer, null);
        return result;
    }

    /**
     * After the new footer is added, refreshFooter moves the playing-bar footer back below it.
     */
    public void addFooter(View view, Object cookie, boolean selectable) {
        listView.addFooterView(view, cookie, selectable);
        refreshFooter();
    }

    /**
     * Searches only the host content, not headerView.
     */
    private void ensureListView() {
        if (this.listView != null) {
            return;
        }
        this.listView = ((ListView) findViewById(android.R.id.list));
    }

    public void onItemClickPosition(View v, int position) {
        if (this.callback != null)
            this.callback.onSelectPosition(position);
    }

    public void notifyAdapter(BaseAdapter listAdapter) {
        if (listAdapter == null)
            return;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Only jumps when the list has rows, headers and footers included.
     */
    public void scrollToTop() {
        if (this.listView != null && this.listView.getCount() > 0)
            this.listView.setSelection(0);
    }

    public void release() {
        if (this.listView != null) {
            this.listView.setOnItemClickListener(null);
            this.listView.setOnItemLongClickListener(null);
        }
        if (feeHelper != null) {
            feeHelper.release();
        }

    }

    /**
     * canHandleClick and onItemClicked get raw ListView positions, headers included.
     * onSelectPosition gets header-adjusted positions from long presses, but the raw tag value
     * from clickListener.
     */
    public interface ItemCallback {
        boolean canHandleClick(int position);

        void onItemClicked(ListView lv, View view, int position, long id);

        void onSelectPosition(int position);
    }

    private static class ItemClickListener implements AdapterView.OnItemClickListener {

        private WeakReference<ListDelegate> owner;

        public void dispatchItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (owner != null && owner.get() != null) {
                owner.get().onListItemClick((ListView) parent, v, position, id);
            }
        }

        public ItemClickListener(ListDelegate owner) {
            this.owner = new WeakReference<ListDelegate>(owner);
        }

        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            try {
                DataCollector.getInstance().trackItemClick(parent, v, position, id);
            } catch (Throwable e) {
            }
            dispatchItemClick(parent, v, position, id);
        }

    }

    private static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        private WeakReference<ListDelegate> owner;

        public ItemLongClickListener(ListDelegate owner) {
            this.owner = new WeakReference<ListDelegate>(owner);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // With no item callback it returns false, leaving the long press unconsumed for
            // default handling.
            if (owner == null || owner.get() == null || owner.get().callback == null)
                return false; // 表示不用处理
            return owner.get().onItemLongSelect(parent, view, position, id);
        }

    }

    /**
     * Holds the delegate only through a WeakReference.
     */
    private static class WeakDelegateListener implements DelegateListener {

        private WeakReference<ListDelegate> owner;

        public WeakDelegateListener(ListDelegate owner) {
            this.owner = new WeakReference<ListDelegate>(owner);
        }
    }

}
