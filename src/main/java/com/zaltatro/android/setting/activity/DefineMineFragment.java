package com.zaltatro.android.setting.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.framework.setting.preferences.DefineMineConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class DefineMineFragment extends KGSwipeBackActivity {

    private SettingItemAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private android.widget.TextView titleView;

    private MineHandler workHandler;

    private String defaultKey = DefineMineConfig.DEFAULT_VALUE;
    private volatile String selectedKey;
    private String savedKey;

    private ArrayList<DefineMineConfig.Item> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_definemine_fragment);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle((CharSequence) getString(R.string.st_definemine_value));
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        loadData();
        initViews();
    }

    private void loadData() {
        savedKey = DefineMineConfig.getSavedValue();
        saveKey(savedKey);
        items = DefineMineConfig.parseItems(savedKey);
        syncHeaderItem();
    }

    private void syncHeaderItem() {
        if (items == null)
            return;
        DefineMineConfig.Item headerItem = null;
        for (int i = 0; i < items.size(); i++) {
            DefineMineConfig.Item item = items.get(i);
            if (item != null && item.key.equals("")) {
                headerItem = item;
                break;
            }
        }

        boolean show = shouldShowHeaderItem();
        if (!show && headerItem != null) {
            items.remove(headerItem);
        } else if (show && headerItem == null) {
            items.add(0, new DefineMineConfig.Item("", true));
        }

    }

    private boolean shouldShowHeaderItem() {
        int dong = AppPreferences.getInstance().getChallengeOnlineState();
        boolean challengeOnline = dong == 1;
        int bingo = AppPreferences.getInstance().getThirdPartyState();
        boolean thirPart = bingo == 1;
        boolean showBySettings = UserEnvironment.isLogin() && (challengeOnline || thirPart);

        return showBySettings;
    }

    private void initViews() {
        workHandler = new MineHandler(this, getWorkLooper());
        adapter = new SettingItemAdapter(activityContext, items, adapterListener);
        final KGRecyclerView recyclerView = (KGRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                toggleItem(parent, view, position, id);
            }

            public void toggleItem(KGRecyclerView parent, View view, int position, long id) {
                adapter.getItem(position).enabled ^= true;
                // update
                int size = parent.headerAreaCount();
                ViewUtils.disableItemAnimations(recyclerView);
                adapter.notifyItemChanged(position + size);
                // persist
                ArrayList<DefineMineConfig.Item> data = new ArrayList<DefineMineConfig.Item>(adapter.getItems());
                persistItems(data);
            }
        });

        itemTouchHelper = new ItemTouchHelper(new MoveCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 底部多余 空白
        View foot = getLayoutInflater().inflate(R.layout.definemine_foot, null);
        recyclerView.addFooterView(foot);
        // 标题栏自定义 按钮
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DeviceUtils.dip2px(1), SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(DeviceUtils.dip2px(50));
        titleView = getTitleDelegate().getRightTextView();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        titleView.setPadding(0, 12, 0, 0);
        getTitleDelegate().setRightVisible(true);
        titleView.setText("");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, DeviceUtils.dip2px(18), lp.bottomMargin);
        titleView.setLayoutParams(lp);
        getTitleDelegate().setOnRightClickListener(new com.zaltatro.android.common.delegate.FragmentListDelegate.RightClickListener() {
            @Override
            public void onRightClick(View v) {
                // 恢复默认
                MessagePopDialog diag = new MessagePopDialog(DefineMineFragment.this.getActivity());
                diag.setTitleVisible(false);
                diag.setMessage("恢复默认排序和开关状态？");
                diag.setPositiveHint("");
                diag.setNegativeHint("");
                diag.setOnDialogClickListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        if (!defaultKey.equals(selectedKey)) {
                            saveKey(defaultKey);
                            if (adapter != null) {
                                items = DefineMineConfig.parseItems(selectedKey);
                                syncHeaderItem();
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                            }
                            applyKey(selectedKey);
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onOptionClick(OptionRow item) {
                    }
                });
                diag.show();
            }
        });

    }

    private boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final KGRecyclerView parent = ((KGRecyclerView) recyclerView);
        int pre = parent.headerAreaCount();
        int suf = parent.footerAreaCount();
        int max = recyclerView.getAdapter().getItemCount();
        if (viewHolder.getAdapterPosition() <= pre - 1 || target.getAdapterPosition() < pre - 1 || viewHolder.getAdapterPosition() >= max - suf
                || target.getAdapterPosition() > max - suf) {
            if (LogUtils.isDebug) {
                LogUtils.debug("DefineMineFragment", "Outsize of normal items bound, return.");
            }
            return false;
        }
        //Prepare
        int pad = 0;
        int from = viewHolder.getAdapterPosition() - parent.headerAreaCount();
        int to = target.getAdapterPosition()
                - parent.headerAreaCount()
                - (target.getAdapterPosition() >= max - suf ? 1 : 0)
                + (target.getAdapterPosition() <= pre - 1 ? 1 : 0);
        ArrayList<DefineMineConfig.Item> datas = adapter.getItems();
        if (LogUtils.isDebug) {
            LogUtils.debug("DefineMineFragment", "onMove: from: " + from + "" + to + ", datasize: " + datas.size());
        }
        //Swap
        Collections.swap(datas, from, to);
        //Renew
        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition()
                - (target.getAdapterPosition() >= max - suf ? 1 : 0) + (target.getAdapterPosition() <= pre - 1 ? 1 : pad));
        //Persist
        persistItems(datas);
        return true;
    }


    private void persistItems(ArrayList<DefineMineConfig.Item> datas) {
        selectedKey = DefineMineConfig.buildValue(datas);
        saveKey(selectedKey);
        Message msg = workHandler.obtainMessage(1);
        msg.obj = selectedKey;
        //remove duplicates
        workHandler.removeMessages(1);
        workHandler.sendMessageDelayed(msg, 500);
    }

    private SettingItemAdapter.DragListener adapterListener = new SettingItemAdapter.DragListener() {
        @Override
        public void onStartDrag(SettingItemAdapter.ItemViewHolder viewHolder) {
            if (itemTouchHelper != null) {
                itemTouchHelper.startDrag(viewHolder);
            }
        }
    };

    private void saveKey(String key) {
        this.selectedKey = key;
        DefineMineConfig.saveValue(this.selectedKey);
    }

    private void applyKey(String key) {
        DefineMineConfig.applyValue(key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView((RecyclerView) null);
        }
        if (!TextUtils.isEmpty(savedKey) && !TextUtils.isEmpty(selectedKey) && !savedKey.equals(selectedKey)) {
            DefineMineConfig.applyValue(selectedKey);
        }
    }

    private static class MineHandler extends Handler {

        private WeakReference<DefineMineFragment> fragmentRef;

        public MineHandler(DefineMineFragment fragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<DefineMineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                String s = (String) msg.obj;
                fragmentRef.get().applyKey(s);
            }
        }
    }

    private static class MoveCallback extends ItemTouchHelper.Callback {
        private WeakReference<DefineMineFragment> fragmentRef;

        public MoveCallback(DefineMineFragment fragment) {
            fragmentRef = new WeakReference<DefineMineFragment>(fragment);
        }

        private DefineMineFragment getFragment() {
            DefineMineFragment fragment = null;
            if (fragmentRef.get() != null) {
                fragment = fragmentRef.get();
            }
            return fragment;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return getFragment() != null ? getFragment().onItemMove(recyclerView, viewHolder, target) : false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    }
}
