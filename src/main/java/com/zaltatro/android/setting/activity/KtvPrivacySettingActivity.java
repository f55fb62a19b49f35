/*
 * Builds and drives a settings screen made of one list of privacy rows: chat and social rows for a
 * logged-in user, two recommendation switches, and a block of system permission rows under a
 * header row. All rows live in one insertion-ordered map keyed by row type, and the adapter copies
 * the map's values into its own list whenever refreshList runs. On creation the screen fetches
 * newbie-welcome and chat settings first, then reads the locally stored chat type and the server's
 * social privacy flags, which set the initial row states. Switch taps change row state at once;
 * the two friend-matching changes are only sent to the server in onPause. The permission rows are
 * rebuilt in onResume so they show permissions changed in system settings.
 */
package com.zaltatro.android.setting.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.about.AbsCopyrightFragment;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.android.msgcenter.converter.SettingsOpener;
import com.zaltatro.android.recentweek.util.RecentWeekUtils;
import com.zaltatro.android.setting.entity.ChatWithNewbieInfo;
import com.zaltatro.android.setting.protocol.ChatWithNewbieProtocol;
import com.zaltatro.android.setting.protocol.NewbieWelcomeProtocol;
import com.zaltatro.android.userCenter.BlackListActivity;
import com.zaltatro.android.userCenter.privacy2.SocialPrivacyProtocol;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.ChatSettingManager;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.stat.UmsDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 隐私设置
 */
@FragmentId(value = 458041768)
public class KtvPrivacySettingActivity extends KGSwipeBackActivity {

    /**
     * List that shows every row; refreshList posts its adapter update through this view, so the
     * update runs on the UI thread.
     */
    private RecyclerView recyclerView;
    private PrivacyAdapter adapter;
    /**
     * Source of truth for row state, keyed by PrivacyItemType row type. It is replaced as a whole
     * when the newbie-welcome info arrives, so item references held from before that point stop
     * being shown.
     */
    private LinkedHashMap<Integer, PrivacyItem> itemMap;

    /**
     * True when the server reports lookForMe as 0, or after a switch tap turns the row on; onPause
     * sends it back in the same 0-means-enabled encoding.
     */
    private boolean lookForMeEnabled;
    private boolean findFriendEnabled;
    /**
     * Taken from the login state once in onCreate; when false, buildKtvItems returns no rows and
     * the chat setting request is skipped.
     */
    private boolean ktvEnabled;
    /**
     * Labels for the chat dialog and the chat row's action text, indexed 0 to 2 as mapTypeToValue
     * returns them. Index 1 can be replaced by server text in loadChatSetting.
     */
    private String[] options = {"所有人", "我关注的人", "不接收所有聊天"};
    /**
     * Dirty flags set by the two friend-matching switches; onPause clears each one and sends one
     * update per set flag.
     */
    private boolean findFriendChanged;
    private boolean foundByOtherChanged;
    /**
     * Set only when the newbie-welcome response has a type other than -1; it decides whether
     * buildKtvItems adds the welcome row, and so the ktv row count used for dividers and
     * appendItems.
     */
    private boolean hasChatNewbieInfo;
    /**
     * Current welcome state, changed only after the server accepts a toggle in
     * setNewbieWelcomeEnabled.
     */
    private boolean newbieWelcomeEnabled;
    private Resources resources;

    /**
     * Builds rows from local state before any network call, so the list shows defaults at once;
     * loadChatSetting then starts the asynchronous loads that correct the states.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_setting_activity);
        resources = getResources();
        // Must be set before buildAllItems below, because it decides whether the chat and social
        // rows exist.
        ktvEnabled = UserEnvironment.isLogin();
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        recyclerView = (RecyclerView) findViewById(R.id.privacy_setting_recyclerview);
        getTitleDelegate().setTitle(R.string.st_privacy_setting);
        // The adapter gets the map and copies its values in insertion order: ktv rows, then social
        // rows, then permission rows.
        itemMap = buildAllItems();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PrivacyAdapter(itemMap);
        recyclerView.setAdapter(adapter);
        // Runs last because its callbacks rebuild itemMap and refresh the adapter, which must both
        // exist by then.
        loadChatSetting();
    }

    /**
     * Always the final load step, reached from every branch of loadChatSetting. The stored chat
     * type is applied on a background thread, and the list is then refreshed through a post to the
     * UI thread. The server's social flags are delivered on the main thread and update rows 4 and
     * 5 before a second refresh.
     */
    private void loadPrivacyInfo() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //设置focus
                applyChatTypeState();
                // Shows the chat state from local storage before the server call below returns.
                refreshList();
                //获取默认值
                SocialPrivacyProtocol socialPrivacyProtocol = new SocialPrivacyProtocol();
                // Subscribes without its own subscribeOn, so the request runs on the thread the
                // protocol chooses; only the results are moved to the main thread.
                socialPrivacyProtocol.getSocialPrivacyInfo(UserEnvironment.getUserId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<SocialPrivacyProtocol.GetDataResult>() {
                            @Override
                            public void call(SocialPrivacyProtocol.GetDataResult getDataResult) {
                                // Any missing level in the result leaves both rows at their
                                // initial unFocus state and only logs the result.
                                if (getDataResult != null && getDataResult.getData()
                                        != null && getDataResult.getData().getInfo() != null) {
                                    // The server encodes enabled as 0, so a recommend value of 0
                                    // turns the row on. The literal key 4 is the
                                    // privacy_second_find_friend row and key 5 below is
                                    // privacy_second_find_me. Both are absent when logged out,
                                    // which the null checks skip.
                                    findFriendEnabled =
                                            getDataResult.getData().getInfo().getRecommend()
                                                    == 0;
                                    if (findFriendEnabled) {
                                        if (itemMap.get(4) != null) {
                                            itemMap.get(4).setState(PrivacyItemType.focus);
                                        }
                                    } else {
                                        if (itemMap.get(4) != null) {
                                            itemMap.get(4).setState(PrivacyItemType.unFocus);
                                        }
                                    }
                                    lookForMeEnabled = getDataResult.getData().getInfo().getLookForMe()
                                            == 0;
                                    if (lookForMeEnabled) {
                                        if (itemMap.get(5) != null) {
                                            itemMap.get(5).setState(PrivacyItemType.focus);
                                        }
                                    } else {
                                        if (itemMap.get(5) != null) {
                                            itemMap.get(5).setState(PrivacyItemType.unFocus);
                                        }
                                    }
                                    refreshList();
                                } else {
                                    // Logs the whole result via string concatenation, so a null
                                    // result is logged as the text null.
                                    LogUtils.error("", getDataResult + "");
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
    }

    /**
     * Decodes the stored chat type into the chat row's display state: 1 is everyone, 3 is followed
     * users, 4 is no chat. Those are the values the chat dialog writes. Does nothing visible when
     * the chat row is missing, which is the case when logged out.
     */
    private void applyChatTypeState() {
        // Read from ChatListDao while new choices are written through ChatSettingManager under the
        // same key.
        int type = ChatListDao.getIntValue("__CHAT:SETTING:TYPE__");

        // Case 2 has no break, so after rewriting the stored value it runs the case 3 branch as
        // well.
        switch (type) {
            case 1:
                if (itemMap.get(PrivacyItemType.privacy_chat) != null) {
                    itemMap.get(PrivacyItemType.privacy_chat).setState(PrivacyItemType.focus_everyone);
                }
                break;
            case 2:
                // a stored value of 2 is rewritten as 3 and shown like 3
                ChatSettingManager.getInstance().setIntValue("__CHAT:SETTING:TYPE__", 3);
            case 3:
                if (itemMap.get(PrivacyItemType.privacy_chat) != null) {
                    itemMap.get(PrivacyItemType.privacy_chat).setState(PrivacyItemType.focus_anyone);
                }
                break;
            case 4:
                if (itemMap.get(PrivacyItemType.privacy_chat) != null) {
                    itemMap.get(PrivacyItemType.privacy_chat).setState(PrivacyItemType.unfocus_one);
                }
                break;
            // Any other stored value, for example one never written, falls back by user kind: a
            // star user gets focus_anyone and anyone else gets focus_everyone.
            default:
                if (SettingPreferences.getInstance().isUserStar()) {
                    if (itemMap.get(PrivacyItemType.privacy_chat) != null) {
                        itemMap.get(PrivacyItemType.privacy_chat).setState(
                                PrivacyItemType.focus_anyone);
                    }
                } else {
                    if (itemMap.get(PrivacyItemType.privacy_chat) != null) {
                        itemMap.get(PrivacyItemType.privacy_chat).setState(
                                PrivacyItemType.focus_everyone);
                    }
                }
                break;
        }
    }

    /**
     * Safe to call from any thread because the adapter update is posted to the RecyclerView. It
     * always copies the current itemMap, so it also picks up a map that was replaced by
     * buildAllItems.
     */
    final void refreshList() {

        if (recyclerView != null) {
            // Does nothing before the view is found in onCreate. The null check inside covers a
            // post that arrives before the adapter is set.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    adapter.setItems(itemMap);
                }
            });
        }
    }


    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (getTitleDelegate() != null) {
            getTitleDelegate().updateSkin();
        }
    }

    /**
     * Holds a flat copy of the rows. View type 1 is the permission header and 0 is every other
     * row, so binding depends on a row's position matching its type in this list.
     */
    class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Filled from the map by setItems; appendItems can replace it with a subList view of
         * itself.
         */
        private List<PrivacyItem> items = new ArrayList<>();

        PrivacyAdapter(LinkedHashMap<Integer, PrivacyItem> privacyItemLinkedHashMap) {
            setItems(privacyItemLinkedHashMap);
        }

        /**
         * Only the STAR_PERMISSION_SETTING row uses the title layout; all other types, including
         * null items, use the switch layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItemCount() > 0) {
                PrivacyItem item = items.get(position);
                if (item != null && item.getType() == PrivacyItemType.STAR_PERMISSION_SETTING) {
                    return 1;
                }
            }
            return 0;
        }

        /**
         * Clears and refills the list from the map's values in map order, then redraws every row.
         * For example, nine map entries give nine rows in the same order.
         */
        public void setItems(LinkedHashMap<Integer, PrivacyItem> immutableItems) {
            items.clear();
            for (Integer integer : immutableItems.keySet()) {
                PrivacyItem item = immutableItems.get(integer);
                items.add(item);
            }
            notifyDataSetChanged();
        }

        /**
         * Keeps the first ktv-plus-social rows and appends the given rows after them. With 5 ktv
         * rows and 2 social rows, it keeps 7 and adds the 7 permission rows. It does nothing when
         * the list is empty or not longer than the kept count.
         */
        public void appendItems(LinkedHashMap<Integer, PrivacyItem> immutableItems) {
            // keep the chat and social rows, replace the permission rows
            int size = buildKtvItems().size() + buildSocialItems().size();
            // The row counts come from fresh builds, so they follow the current login and welcome
            // flags, the same inputs buildAllItems used.
            if (!CollectionUtils.isEmpty(items) && items.size() > size) {

                // The kept count matches buildAllItems' order, which puts ktv rows, then social
                // rows, ahead of every permission row.
                items = items.subList(0, size);
                for (Integer integer : immutableItems.keySet()) {
                    PrivacyItem item = immutableItems.get(integer);
                    items.add(item);
                }
                notifyDataSetChanged();
            }

        }

        /**
         * Type 1 gets the header layout; every other type gets the row layout with a switch and an
         * action area.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so onBindViewHolder sets the header's layout params
            // itself.
            if (viewType == 1) {
                return new TitleItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ktv_privacy_title_layout, null));
            }
            return new SwitchItemHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ktv_privacy_setting_adapter_item, null));
        }

        /**
         * Binds text, divider, link span and the switch or action area from the row state. Click
         * listeners are set again on every bind, so each one acts on the row currently bound to
         * this holder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header row only gets width set to match the parent and height set to wrap its
            // content; its text is not set here.
            if (getItemViewType(position) == 1) {
                ((TitleItemHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            } else {
                SwitchItemHolder navigationItemHolder = ((SwitchItemHolder) holder);
                // Captured by every listener below, so a click changes this row object, which is
                // also held in itemMap.
                PrivacyItem item = items.get(position);
                navigationItemHolder.title.setText(item.getTitle());
                navigationItemHolder.content.setText(item.getContent());
                // Hides the divider under the last row and under the targeted-ad row ending the
                // social block. Its position follows from the ktv and social row counts, for
                // example 5 ktv rows plus 2 social rows put it at 6, or at 1 without ktv rows.
                if (position == items.size() - 1 || position
                        == buildKtvItems().size() + buildSocialItems().size() - 1) {
                    navigationItemHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    navigationItemHolder.dividerLine.setVisibility(View.VISIBLE);
                }
                // An empty content string hides the second line entirely, as it does for the chat
                // and blacklist rows.
                if (TextUtils.isEmpty(item.getContent())) {
                    navigationItemHolder.content.setVisibility(View.GONE);
                } else {
                    navigationItemHolder.content.setVisibility(View.VISIBLE);
                }
                // Replaces the plain content set above with the content plus the row's link title,
                // where the link title is a clickable tail.
                SpannableStringBuilder spannableStringBuilder = buildLinkText(item);
                navigationItemHolder.content.setText(spannableStringBuilder);
                // Needed for the ClickableSpan in the text to receive taps.
                navigationItemHolder.content.setMovementMethod(
                        LinkMovementMethod.getInstance());
                // Each state shows exactly one of the two controls. Permission states and chat
                // states show the action text, and focus and unFocus show the switch. title_only
                // hides both, and an unknown state leaves the views as the recycled holder had
                // them.
                switch (item.getState()) {
                    // The three permission states differ only in their label; the disabled state
                    // is not produced by buildPermissionItems.
                    case PrivacyItemType.to_open_permission_settings_enabled:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        navigationItemHolder.actionText.setText("已开启");
                        break;
                    case PrivacyItemType.to_open_permission_settings_disabled:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        navigationItemHolder.actionText.setText("已关闭");
                        break;
                    case PrivacyItemType.to_open_permission_settings:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        navigationItemHolder.actionText.setText("去设置");
                        break;
                    // Switch rows: focus sets the switch on and unFocus sets it off, including the
                    // unchecked background drawable.
                    case PrivacyItemType.focus:
                        navigationItemHolder.actionLayout.setVisibility(View.INVISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.VISIBLE);
                        setSwitchOn(navigationItemHolder);
                        break;
                    case PrivacyItemType.unFocus:
                        navigationItemHolder.actionLayout.setVisibility(View.INVISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.VISIBLE);
                        setSwitchOff(navigationItemHolder);
                        break;
                    // The three chat states show the option label at index 0, 1 or 2, with a fixed
                    // label if the array is shorter. Index 1 shows the server text if
                    // loadChatSetting replaced it.
                    case PrivacyItemType.focus_everyone:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        // The length checks are the only guard here; options is initialized with
                        // three entries.
                        if (options != null && options.length > 0) {
                            navigationItemHolder.actionText.setText(options[0]);
                        } else {
                            navigationItemHolder.actionText.setText("所有人");
                        }
                        break;
                    case PrivacyItemType.focus_anyone:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        if (options != null && options.length > 1) {
                            navigationItemHolder.actionText.setText(options[1]);
                        } else {
                            navigationItemHolder.actionText.setText("我关注的人");
                        }
                        break;
                    case PrivacyItemType.unfocus_one:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        if (options != null && options.length > 2) {
                            navigationItemHolder.actionText.setText(options[2]);
                        } else {
                            navigationItemHolder.actionText.setText("不接收所有聊天");
                        }
                        break;
                    // Used by the blacklist row: the action area stays visible and tappable but
                    // has no text.
                    case PrivacyItemType.to_star_level_config:
                        navigationItemHolder.actionLayout.setVisibility(View.VISIBLE);
                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        navigationItemHolder.actionText.setText("");
                        break;
                    // Both controls are INVISIBLE rather than GONE, so the row keeps its layout
                    // space.
                    case PrivacyItemType.title_only:
                        navigationItemHolder.actionLayout.setVisibility(View.INVISIBLE);

                        navigationItemHolder.switchView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }

                // The action area handles the chat row, the blacklist row and the permission rows.
                // Any other type does nothing.
                navigationItemHolder.actionLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // click statistics must never block the click itself
                                try {
                                    DataCollector.getInstance().trackClick(v);
                                } catch (Throwable e) {
                                }
                                switch (item.getType()) {
                                    case PrivacyItemType.privacy_chat:
                                        // Without a network the tap is ignored and no dialog
                                        // opens.
                                        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                                            return;
                                        }
                                        // The dialog preselects the current choice, for example
                                        // index 1 for a row in focus_anyone.
                                        int mapTypeToValue = mapTypeToValue(item.getState());
                                        showOptionDialog(item.getTitle(), mapTypeToValue,
                                                new OptionSelectListener() {
                                                    @Override
                                                    public void onOptionSelected(
                                                            int option) {
                                                        // Choosing the already-selected option stores
                                                        // nothing and does not refresh. Option 0 is stored
                                                        // as 1, giving the values 1, 3 and 4 that
                                                        // applyChatTypeState reads back.
                                                        if (option != mapTypeToValue) {
                                                            // options 1 and 2 are stored as 3 and 4
                                                            int chatType = option > 0 ? option + 2 : option + 1;
                                                            ChatSettingManager.getInstance()
                                                                    .setIntValue(
                                                                            "__CHAT:SETTING:TYPE__",
                                                                            chatType);
                                                            // The row state follows the dialog index directly;
                                                            // any index outside 0 to 2 leaves the state as it
                                                            // was, although a value is still stored.
                                                            switch (option) {
                                                                case 0:
                                                                    item.setState(
                                                                            PrivacyItemType.focus_everyone);
                                                                    break;
                                                                case 1:
                                                                    item.setState(
                                                                            PrivacyItemType.focus_anyone);
                                                                    break;
                                                                case 2:
                                                                    item.setState(
                                                                            PrivacyItemType.unfocus_one);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            refreshList();
                                                        }
                                                    }
                                                });
                                        break;
                                    // The same screen opens from a tap on the title area below.
                                    case PrivacyItemType.STAR_BLACK:
                                        startActivity(new Intent(KtvPrivacySettingActivity.this,
                                                BlackListActivity.class));
                                        break;
                                    // Every permission row opens the app's system settings page;
                                    // the new permission state is read back when onResume rebuilds
                                    // these rows.
                                    case PrivacyItemType.privacy_star:
                                    case PrivacyItemType.STAR_UPLOAD_FILE:
                                    case PrivacyItemType.STAR_USE_CAMERA:
                                    case PrivacyItemType.STAR_USE_AUDIO:
                                    case PrivacyItemType.STAR_USE_CONTRACT:
                                    case PrivacyItemType.STAR_LOCATION_INFO:
                                    case PrivacyItemType.STAR_READ_ACCOUNT_INFO:
                                    case PrivacyItemType.STAR_SUSPENDED_WINDOW_INFO:
                                        SettingsOpener.openAppSettings(
                                                KtvPrivacySettingActivity.this);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Only the blacklist row reacts to a tap on its title area.
                navigationItemHolder.mainTitleLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    DataCollector.getInstance().trackClick(v);
                                } catch (Throwable e) {
                                }
                                switch (item.getType()) {
                                    case PrivacyItemType.STAR_BLACK:
                                        startActivity(new Intent(KtvPrivacySettingActivity.this,
                                                BlackListActivity.class));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // The switch handles the two friend-matching rows, the welcome row and the two
                // recommendation rows.
                navigationItemHolder.switchView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    DataCollector.getInstance().trackClick(v);
                                } catch (Throwable e) {
                                }
                                switch (item.getType()) {
                                    case PrivacyItemType.privacy_second_find_me:
                                        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                                            return;
                                        }
                                        // Only marks the change; the server update is sent once in
                                        // onPause, so quick on-off taps send only the final state.
                                        foundByOtherChanged = true;
                                        int state = item.getState();

                                        // Toggles between focus and unFocus; any other state
                                        // becomes focus.
                                        item.setState(
                                                state == PrivacyItemType.focus ? PrivacyItemType.unFocus
                                                        : PrivacyItemType.focus);
                                        adapter.notifyDataSetChanged();
                                        lookForMeEnabled = item.getState() == PrivacyItemType.focus;

                                        // The event value is 1 when the switch is now off and 0
                                        // when it is on.
                                        UmsDispatcher.init(getActivity());
                                        UmsAgent.trackEventWithValue(getActivity(),
                                                "ktv_relationshipsetting_foundbyother_click",
                                                !lookForMeEnabled ? "1" : "0");
                                        break;
                                    // Same flow as the find-me row, but it sets findFriendChanged
                                    // and tracks a different event.
                                    case PrivacyItemType.privacy_second_find_friend:
                                        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                                            return;
                                        }
                                        findFriendChanged = true;
                                        int state1 = item.getState();
                                        item.setState(
                                                state1 == PrivacyItemType.focus ? PrivacyItemType.unFocus
                                                        : PrivacyItemType.focus);
                                        adapter.notifyDataSetChanged();
                                        UmsDispatcher.init(getActivity());
                                        findFriendEnabled = item.getState() == PrivacyItemType.focus;
                                        UmsAgent.trackEventWithValue(getActivity(),
                                                "ktv_relationshipsetting_findfriend_click",
                                                !findFriendEnabled ? "1" : "0");
                                        break;
                                    case PrivacyItemType.privacy_welcome:
                                        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                                            return;
                                        }
                                        // The row state is not changed here; it flips only when
                                        // the server call in setNewbieWelcomeEnabled succeeds.
                                        setNewbieWelcomeEnabled(!newbieWelcomeEnabled);
                                        break;
                                    // Written to AppConfig at once, with no network check. The
                                    // switch is redrawn directly on this holder instead of
                                    // refreshing the whole list, and a state other than focus or
                                    // unFocus does nothing.
                                    case PrivacyItemType.privacy_personal_recommend:
                                        if (item.getState() == PrivacyItemType.focus) {
                                            AppConfig.getInstance().setPersonalRecommendEnabled(false);
                                            setSwitchOff(navigationItemHolder);
                                            item.setState(PrivacyItemType.unFocus);
                                        } else if (item.getState() == PrivacyItemType.unFocus) {
                                            AppConfig.getInstance().setPersonalRecommendEnabled(true);
                                            setSwitchOn(navigationItemHolder);
                                            item.setState(PrivacyItemType.focus);
                                        }
                                        break;
                                    // Same local toggle as the recommendation row. The event value
                                    // is 1 when now on and 2 when off, and it is recorded even
                                    // when neither branch ran.
                                    case PrivacyItemType.privacy_target_ad:
                                        if (item.getState() == PrivacyItemType.focus) {
                                            AppConfig.getInstance().setTargetedAdEnabled(false);
                                            setSwitchOff(navigationItemHolder);
                                            item.setState(PrivacyItemType.unFocus);
                                        } else if (item.getState() == PrivacyItemType.unFocus) {
                                            AppConfig.getInstance().setTargetedAdEnabled(true);
                                            setSwitchOn(navigationItemHolder);
                                            item.setState(PrivacyItemType.focus);
                                        }
                                        UmsAgent.trackEventWithValue(getActivity(),
                                                "ktv_individuation_switch_click",
                                                item.getState()
                                                        != PrivacyItemType.focus
                                                        ? "2" : "1");
                                    default:
                                        break;
                                }
                            }
                        }
                );
            }
        }

        /**
         * Counts the copied list, so it changes only through setItems or appendItems, never
         * through direct edits to itemMap.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Receives the zero-based row index chosen in the dialog.
     */
    interface OptionSelectListener {
        void onOptionSelected(int index);
    }

    /**
     * Item types and display states of the rows.
     */
    static final class PrivacyItemType {
        /**
         * Row types 1 to 16. Each type is also the row's key in itemMap, so each type appears at
         * most once and the three builders' maps merge without collisions.
         */
        static final int privacy_chat = 1;
        static final int STAR_BLACK = 2;
        static final int privacy_welcome = 3;
        static final int privacy_second_find_friend = 4;
        static final int privacy_second_find_me = 5;
        static final int privacy_personal_recommend = 6;
        static final int STAR_PERMISSION_SETTING = 7;
        static final int privacy_star = 8;
        static final int STAR_UPLOAD_FILE = 9;
        static final int STAR_USE_CAMERA = 10;
        static final int STAR_USE_AUDIO = 11;
        static final int STAR_USE_CONTRACT = 12;
        static final int STAR_LOCATION_INFO = 13;
        static final int STAR_READ_ACCOUNT_INFO = 14;
        static final int privacy_target_ad = 15;
        static final int STAR_SUSPENDED_WINDOW_INFO = 16;

        /**
         * Display states 0 to 9, stored in PrivacyItem.state and switched on in onBindViewHolder.
         */
        static final int to_open_permission_settings_enabled = 0;
        static final int to_open_permission_settings_disabled = 1;
        static final int to_open_permission_settings = 2;
        /**
         * Values 3 and 4 drive the on-off switch. Rows only change between them through taps or
         * server results.
         */
        static final int focus = 3;
        static final int unFocus = 4;
        /**
         * Values 5 to 7 map to dialog indexes 0 to 2 through mapTypeToValue.
         */
        static final int focus_everyone = 5;
        static final int focus_anyone = 6;
        static final int unfocus_one = 7;
        static final int to_star_level_config = 8;
        static final int title_only = 9;
    }

    /**
     * Holder for the permission header row; onBindViewHolder only resets its layout params.
     */
    class TitleItemHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public TitleItemHolder(View inflate) {
            super(inflate);
            titleView = (TextView) inflate.findViewById(R.id.ktv_privacy_title);
        }
    }

    /**
     * Holder for ordinary rows. The switch and the action area occupy the same place, and
     * onBindViewHolder shows one of them by state.
     */
    class SwitchItemHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView content;
        /**
         * Skinned switch; its checked state and drawable are changed only through setSwitchOn and
         * setSwitchOff.
         */
        private final KGSlideMenuSkinLayout switchView;
        private final TextView actionText;
        private final View actionLayout;
        private final View dividerLine;
        private final View mainTitleLayout;

        public SwitchItemHolder(View inflate) {
            super(inflate);
            title = (TextView) inflate.findViewById(R.id.title);
            content = (TextView) inflate.findViewById(R.id.content);
            switchView = (KGSlideMenuSkinLayout) inflate.findViewById(R.id.sub_checkbox);
            actionText = (TextView) inflate.findViewById(R.id.action_text);
            actionLayout = inflate.findViewById(R.id.action_text_layout);
            dividerLine = inflate.findViewById(R.id.common_optionhint_line);
            mainTitleLayout = inflate.findViewById(R.id.main_title_layout);
        }
    }

    /**
     * Converts a chat display state to a dialog index: focus_everyone is 0, focus_anyone is 1 and
     * unfocus_one is 2. Any other state also gives 0, which preselects the first option.
     */
    private int mapTypeToValue(int type) {
        switch (type) {
            case PrivacyItemType.focus_everyone:
                return 0;
            case PrivacyItemType.focus_anyone:
                return 1;
            case PrivacyItemType.unfocus_one:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Opens a bottom list of the current options with the given index preselected. The listener
     * gets the tapped position before the dialog closes.
     */
    private void showOptionDialog(String title, int defaults,
            final OptionSelectListener optionSelectListener) {
        // Passes the options array itself, so a label replaced in loadChatSetting also shows here.
        final BottomListDialog dialog = new BottomListDialog(getActivity(), options, null,
                defaults);
        dialog.setHeaderText(title);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // Called for every tap, including a tap on the current choice; the caller ignores
                // that case.
                optionSelectListener.onOptionSelected(position);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    /**
     * Sets the checked state and then redraws the switch, so the new state shows at once.
     */
    private void setSwitchOn(SwitchItemHolder navigationItemHolder) {
        navigationItemHolder.switchView.setChecked(true);
        navigationItemHolder.switchView.refreshDrawable();
    }

    /**
     * Sets the unchecked background drawable before redrawing, so an off switch always uses that
     * background.
     */
    private void setSwitchOff(SwitchItemHolder navigationItemHolder) {
        navigationItemHolder.switchView.setChecked(false);
        navigationItemHolder.switchView.setNormalDb(
                getResources().getDrawable(R.drawable.kg_listen_slide_menu_switch_uncheck_light_bg));
        navigationItemHolder.switchView.refreshDrawable();
    }

    /**
     * One row's data. Only state changes after construction; the other fields are set once by the
     * builders.
     */
    class PrivacyItem {
        private String title;
        private String content;
        /**
         * Appended to content by buildLinkText as the clickable tail; it is empty for rows without
         * a link.
         */
        private String linkTitle;
        /**
         * Page opened when the tail is tapped; linkText is passed along as the page title.
         */
        private String linkUrl;
        private int type;
        /**
         * One of the PrivacyItemType display states; onBindViewHolder and the click handlers read
         * it to choose both the view and the action.
         */
        private int state;
        private String linkText;

        public PrivacyItem(String title, String content, String linkTitle, String linkUrl,
                String linkText,
                int type, int state) {
            this.title = title;
            this.content = content;
            this.linkTitle = linkTitle;
            this.linkUrl = linkUrl;
            this.linkText = linkText;
            this.type = type;
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getLinkText() {
            return linkText;
        }
    }

    /**
     * Returns four rows when logged in, or five when welcome info was received: chat, blacklist,
     * optional welcome, find friend and find me, in that order. Returns an empty map when logged
     * out. The divider position and appendItems use this count.
     */
    private LinkedHashMap<Integer, PrivacyItem> buildKtvItems() {
        LinkedHashMap<Integer, PrivacyItem> items = new LinkedHashMap<>();
        if (ktvEnabled) {
            items.put(PrivacyItemType.privacy_chat,
                    new PrivacyItem("谁可以跟我聊天", "", "", "",
                            "", PrivacyItemType.privacy_chat, PrivacyItemType.unfocus_one - 1));
            items.put(PrivacyItemType.STAR_BLACK,
                    new PrivacyItem("黑名单", "",
                            "", "", "", PrivacyItemType.STAR_BLACK,
                            PrivacyItemType.to_star_level_config));
            // Added only after loadChatSetting sees welcome info, which happens when it rebuilds
            // itemMap.
            if (hasChatNewbieInfo) {
                items.put(PrivacyItemType.privacy_welcome,
                        new PrivacyItem("新人欢迎官", "", "", "", "",
                                PrivacyItemType.privacy_welcome,
                                newbieWelcomeEnabled ? PrivacyItemType.focus
                                        : PrivacyItemType.unFocus));
            }
            // Both friend-matching rows start off and are turned on only by the server flags read
            // in loadPrivacyInfo.
            items.put(PrivacyItemType.privacy_second_find_friend,
                    new PrivacyItem("开启好友匹配", "关闭后，好友推荐模块将不再向您推荐可能认识的人", "",
                            "", "", PrivacyItemType.privacy_second_find_friend,
                            PrivacyItemType.unFocus));
            items.put(PrivacyItemType.privacy_second_find_me,
                    new PrivacyItem("允许好友找到我", "关闭后，不会将您推荐给可能认识的人", "", "",
                            "", PrivacyItemType.privacy_second_find_me,
                            PrivacyItemType.unFocus));


        }
        return items;
    }

    /**
     * Always returns two rows whose switch states are read from AppConfig each time this is
     * called.
     */
    private LinkedHashMap<Integer, PrivacyItem> buildSocialItems() {
        LinkedHashMap<Integer, PrivacyItem> items = new LinkedHashMap<>();
        items.put(PrivacyItemType.privacy_personal_recommend,
                new PrivacyItem("个性化展示内容",
                        "我们可能将您的个人信息用于向您推送您感兴趣的内容。您关闭后将不能为您提供个性化推荐服务。部分频道和页面内容将无法正常浏览。", "", "", "",
                        PrivacyItemType.privacy_personal_recommend,
                        AppConfig.getInstance().isPersonalRecommendEnabled() ?
                                PrivacyItemType.focus : PrivacyItemType.unFocus));
        items.put(PrivacyItemType.privacy_target_ad,
                new PrivacyItem("定向广告推送",
                        "我们可能将您的个人信息用于向您推送您感兴趣的广告。关闭后您看到的广告数量将保持不变，但是展示广告的相关度会降低。", "", "", "",
                        PrivacyItemType.privacy_target_ad,
                        AppConfig.getInstance().isTargetedAdEnabled() ?
                                PrivacyItemType.focus : PrivacyItemType.unFocus));
        return items;
    }

    /**
     * Puts the rows together in display order: ktv rows, social rows, then permission rows. The
     * order matters because appendItems and the divider rule assume the permission rows come last.
     */
    private LinkedHashMap<Integer, PrivacyItem> buildAllItems() {
        LinkedHashMap<Integer, PrivacyItem> items = new LinkedHashMap<>();
        if (ktvEnabled) {
            items.putAll(buildKtvItems());
        }
        items.putAll(buildSocialItems());
        items.putAll(buildPermissionItems());
        return items;
    }

    /**
     * Returns the header followed by six permission rows. Each row is enabled if the permission is
     * granted now, and otherwise asks the user to open settings. It is called again on every
     * onResume, so granted permissions show up without restarting the screen.
     */
    private LinkedHashMap<Integer, PrivacyItem> buildPermissionItems() {
        LinkedHashMap<Integer, PrivacyItem> items = new LinkedHashMap<>();
        // Header row with empty content; its type selects the title layout.
        items.put(PrivacyItemType.STAR_PERMISSION_SETTING,
                new PrivacyItem("权限设置", "",
                        "", "", "", PrivacyItemType.STAR_PERMISSION_SETTING,
                        PrivacyItemType.title_only));

        // The link title begins with a line break, so the tail starts on its own line after the
        // content.
        items.put(PrivacyItemType.STAR_UPLOAD_FILE,
                new PrivacyItem("允许斗歌使用文件存储和访问功能",
                        "用于上传或下载图片或音频功能。\n【关闭存储权限，可能导致播放异常或退出】",
                        "\n了解详情",
                        "http://privacy.example/static/privacy-settings/file-storage-android.html",
                        "文件存储和访问功能", PrivacyItemType.STAR_UPLOAD_FILE,
                        KGPermission.hasPermissions(KGApplication.getContext(),
                                Permission.Group.STORAGE)
                                ? PrivacyItemType.to_open_permission_settings_enabled
                                : PrivacyItemType.to_open_permission_settings));
        items.put(PrivacyItemType.STAR_USE_CAMERA, new PrivacyItem("允许斗歌使用相机功能",
                "用于实名认证、拍摄照片等。",
                "\n了解详情",
                "http://privacy.example/static/privacy-settings/camera-android.html",
                "相机功能", PrivacyItemType.STAR_USE_CAMERA,
                KGPermission.hasPermissions(KGApplication.getContext(),
                        Permission.Group.CAMERA)
                        ? PrivacyItemType.to_open_permission_settings_enabled
                        : PrivacyItemType.to_open_permission_settings
        ));
        items.put(PrivacyItemType.STAR_USE_AUDIO, new PrivacyItem("允许斗歌访问您的麦克风功能",
                "用于录制作品、上麦唱歌等。",
                "\n了解详情",
                "http://privacy.example/static/privacy-settings/microphone-android.html",
                "麦克风功能", PrivacyItemType.STAR_USE_AUDIO,
                KGPermission.hasPermissions(KGApplication.getContext(),
                        Permission.Group.MICROPHONE)
                        ? PrivacyItemType.to_open_permission_settings_enabled
                        : PrivacyItemType.to_open_permission_settings
        ));
        items.put(PrivacyItemType.STAR_USE_CONTRACT,
                new PrivacyItem("允许斗歌访问通讯录信息",
                        "用于好友推荐等。",
                        "\n了解详情",
                        "http://privacy.example/static/privacy-settings/contacts-android.html",
                        "通讯录信息", PrivacyItemType.STAR_USE_CONTRACT,
                        KGPermission.hasPermissions(KGApplication.getContext(),
                                Manifest.permission.READ_CONTACTS)
                                ? PrivacyItemType.to_open_permission_settings_enabled
                                : PrivacyItemType.to_open_permission_settings
                ));
        items.put(PrivacyItemType.STAR_LOCATION_INFO,
                new PrivacyItem("允许斗歌访问位置信息",
                        "用于判断和收集您所在的位置信息。",
                        "\n了解详情",
                        "http://privacy.example/static/privacy-settings/location-android.html",
                        "位置信息", PrivacyItemType.STAR_LOCATION_INFO,
                        KGPermission.hasPermissions(KGApplication.getContext(),
                                Permission.Group.LOCATION)
                                ? PrivacyItemType.to_open_permission_settings_enabled
                                : PrivacyItemType.to_open_permission_settings
                ));

        // Checks the overlay permission through its own call instead of a permission group.
        items.put(PrivacyItemType.STAR_SUSPENDED_WINDOW_INFO,
                new PrivacyItem("允许斗歌访问悬浮窗权限",
                        "用于K歌时的耳返监听。",
                        "\n了解详情",
                        "https://privacy.example/static/privacy-settings/suspended-window-android.html",
                        "悬浮窗信息", PrivacyItemType.STAR_SUSPENDED_WINDOW_INFO,
                        KGPermission.hasFloatWindowPermission(KGApplication.getContext())
                                ? PrivacyItemType.to_open_permission_settings_enabled
                                : PrivacyItemType.to_open_permission_settings
                ));

        return items;
    }


    /**
     * Produces content followed by linkTitle, with clickable, normal-style and colored spans
     * covering only the linkTitle part. For example, content of length 20 and a link title of
     * length 5 give spans from 20 to 25.
     */
    private SpannableStringBuilder buildLinkText(PrivacyItem item) {
        String title = item.content;
        String tipsText = item.linkTitle;
        String text = title + tipsText;
        SpannableStringBuilder span = new SpannableStringBuilder(title + tipsText);
        // The span starts at the content length, so taps on the content itself do nothing.
        span.setSpan(new PrivacyLinkSpan(item), title.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL), title.length(), text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.skin_headline_text)),
                title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    /**
     * Starts a new screen with the URL and title passed as the extras url and title.
     */
    protected void openWebPage(String linkUrl, String linkText) {
        Intent intent = new Intent(this, AbsCopyrightFragment.class);
        intent.putExtra("url", linkUrl);
        intent.putExtra("title", linkText);
        startActivity(intent);
    }

    /**
     * Clickable tail of a row's text, which opens that row's link page.
     */
    class PrivacyLinkSpan extends ClickableSpan {

        private final PrivacyItem item;

        PrivacyLinkSpan(PrivacyItem item) {
            this.item = item;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // Removes the default underline; the color comes from the ForegroundColorSpan in
            // buildLinkText.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            try {
                DataCollector.getInstance().trackClick(widget);
            } catch (Throwable e) {
            }
            onSpanClick(widget);
        }

        /**
         * Without a network the tap is ignored.
         */
        public void onSpanClick(final View widget) {
            if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                return;
            }
            openWebPage(item.getLinkUrl(), item.getLinkText());
        }
    }

    /**
     * Sends the friend-matching changes made on this screen. Changes are sent only when
     * canSyncPrivacy allows it; otherwise the flags stay set and are tried again on the next
     * pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (RecentWeekUtils.canSyncPrivacy(this, false)) {
            // Each flag is cleared before its request, so each change is sent once, whatever the
            // result.
            if (findFriendChanged) {
                findFriendChanged = false;
                // Sends 1 when matching is off and 0 when on, the same encoding loadPrivacyInfo
                // reads. Type 1 selects the recommend setting.
                setSocialPrivacy(UserEnvironment.getUserId(), !findFriendEnabled ? 1 : 0,
                        1);
            }
            if (foundByOtherChanged) {
                foundByOtherChanged = false;
                // Type 2 selects the look-for-me setting, with 0 meaning enabled.
                setSocialPrivacy(UserEnvironment.getUserId(), lookForMeEnabled ? 0 : 1,
                        2);
            }
        }

    }


    /**
     * Sends one social privacy flag for the user. isRe is the encoded value and type selects which
     * flag. The request is subscribed on the io scheduler; results and errors are only logged, so
     * local state never changes here.
     */
    public void setSocialPrivacy(long id, int isRe, int type) {
        SocialPrivacyProtocol getSocialPrivacyInfoProtocol =
                new SocialPrivacyProtocol();
        // The screen does not wait for this, so it may finish after the activity has paused or
        // closed.
        getSocialPrivacyInfoProtocol.setSocialPrivacyInfo(id, isRe, type)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SocialPrivacyProtocol.SetDataResult>() {
                    @Override
                    public void call(SocialPrivacyProtocol.SetDataResult setDataResult) {
                        LogUtils.error("", setDataResult + "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Asks for newbie-welcome and chat-option info for logged-in users, and always continues with
     * loadPrivacyInfo afterwards, on success, on error or when logged out.
     */
    private void loadChatSetting() {
        // Logged-out users have no chat rows, so the request is skipped.
        if (!ktvEnabled) {
            loadPrivacyInfo();
            return;
        }
        new ChatWithNewbieProtocol(getActivity()).request(
                new ChatWithNewbieProtocol.Callback() {
                    @Override
                    public void onSuccess(ChatWithNewbieInfo info) {
                        // A type of -1 means no welcome row; any other value adds it, with type 1
                        // meaning on.
                        if (info.type != -1) {
                            hasChatNewbieInfo = true;
                            newbieWelcomeEnabled = info.type == 1;
                            // Rebuilds every row so the welcome row appears in order. States
                            // applied earlier are lost, which is why loadPrivacyInfo runs after
                            // this.
                            itemMap = buildAllItems();
                            refreshList();
                        }
                        // A non-empty option_3 becomes the label at index 1, the followed-users
                        // choice, for both the dialog and the row.
                        if (info.chatOption != null && !TextUtils.isEmpty(
                                info.chatOption.option_3)) {
                            options[1] = info.chatOption.option_3;
                        }
                        // Called after the rebuild so the chat and friend states are applied to
                        // the new row objects.
                        loadPrivacyInfo();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, ProtocolError error) {
                        // Continues without the welcome row and with the default option labels.
                        loadPrivacyInfo();
                    }
                });
    }

    /**
     * Sends the requested welcome state and updates the row only when the server accepts it. On
     * failure it shows the server's error message and leaves the row unchanged.
     */
    private void setNewbieWelcomeEnabled(final boolean enabled) {
        new NewbieWelcomeProtocol(getActivity()).request(enabled ? 1 : 0, new NewbieWelcomeProtocol.Callback() {
            @Override
            public void onSuccess(String successMessage) {
                // Stored first, so the next tap sends the opposite of the accepted state.
                newbieWelcomeEnabled = enabled;
                if (enabled) {
                    if (itemMap.get(PrivacyItemType.privacy_welcome) != null) {
                        itemMap.get(PrivacyItemType.privacy_welcome).setState(
                                PrivacyItemType.focus);
                    }
                } else {
                    if (itemMap.get(PrivacyItemType.privacy_welcome) != null) {
                        itemMap.get(PrivacyItemType.privacy_welcome).setState(
                                PrivacyItemType.unFocus);
                    }
                }
                refreshList();
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                // The switch was not toggled locally, so nothing needs to be undone.
                ToastUtils.show(getActivity(), errorMessage);
            }
        });
    }

    /**
     * Refreshes permission states each time the screen becomes visible, including the first time
     * after onCreate and the return from the system settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerView != null && adapter != null) {
            // Only the adapter's list is updated; itemMap keeps the permission rows built in
            // onCreate until the next buildAllItems.
            adapter.appendItems(buildPermissionItems());
        }
    }
}
