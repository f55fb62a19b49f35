/*
 * Builds and updates the list header for a feed tab of type 1. The header holds a description
 * line, a new-message banner, a settings menu entry and a row of recent updaters. The base calls
 * addNewMsgTips to inflate the header and updateNewMsgTips with message counts. The
 * onEventMainThread handlers feed in the description, the updaters and user removals. Description,
 * banner and menu changes end in updateFrameHeader, which shows the outer frame only while one of
 * those three is visible. Becoming visible starts MusicZoneManager if needed and posts refresh
 * events, and the first visible time also asks for a full update.
 */
package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.common.comment.utils.CommentNavigator;
import com.zaltatro.android.app.topic.entity.TopicTag;
import com.zaltatro.android.musiccircle.Utils.ClickThrottle;
import com.zaltatro.android.musiccircle.Utils.DynamicRefreshManager;
import com.zaltatro.android.musiccircle.Utils.MusicZoneManager;
import com.zaltatro.android.musiccircle.bean.DynamicMenu;
import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;
import com.zaltatro.android.musiccircle.event.DynamicRefreshEvent;
import com.zaltatro.android.musiccircle.event.DynamicUpdatersEvent;
import com.zaltatro.android.musiccircle.event.FeedVisibleEvent;
import com.zaltatro.android.musiccircle.event.FragmentParamEvent;
import com.zaltatro.android.musiccircle.event.UserRemovedEvent;
import com.zaltatro.android.musiccircle.presenter.AvatarUpdateHelper;
import com.zaltatro.android.musiccircle.presenter.DynamicFeedPresenter;
import com.zaltatro.android.musiccircle.presenter.DynamicListController;
import com.zaltatro.android.musiccircle.widget.DynamicUpdatersPopupView;
import com.zaltatro.android.musiccircle.widget.MZDynamicUpdatersView;
import com.zaltatro.android.musiccircle.widget.PopupMenu;
import com.zaltatro.android.musiccircle.widget.PopupMenuItem;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

@ModuleId(id = 372498199)
public class DynamicTabAllFragment extends DynamicTabFragment {
    /**
     * Root of the inflated header. It stays null until addNewMsgTips runs, and showUpdaters
     * returns early while it is null.
     */
    private View headerView = null;
    /**
     * Outer frame of the header, toggled only by updateFrameHeader.
     */
    private View frameHeader = null;
    private TextView descView = null;
    private LinearLayout newMsgLayout = null;           // 新消息提示
    private TextView msgCountView = null;
    private ImageView avatarView = null;
    private FrameLayout avatarLayout = null;
    private LinearLayout settingLayout = null;          // 设置
    private ImageView settingIcon = null;               // 设置图标
    private TextView settingMsgView = null;             // 设置文字
    View newDynamicNoticeView = null;
    /**
     * Shared by the settings click and the popup item click and created lazily by whichever runs
     * first. The popup's 300L argument takes effect only if the popup creates it.
     */
    ClickThrottle clickThrottle = null;
    private AvatarUpdateHelper avatarUpdateHelper = null;
    /**
     * Limits the REQUEST_ALL update in setUserVisibleHint to the first time this instance becomes
     * visible.
     */
    private boolean firstVisibleDone = false;
    LoadingDialog loadingDialog = null;

    @Override
    protected void addNewMsgTips() {
        // Inflated with listView as parent but not attached, so it gets the list's layout params
        // before addHeaderView adds it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_main_mz_sub_header, listView, false);
        frameHeader = headerView.findViewById(R.id.ll_frame_header);

        // Hidden until some tip becomes visible and updateFrameHeader shows it.
        frameHeader.setVisibility(View.GONE);
        descView = (TextView) headerView.findViewById(R.id.tv_desc);
        newMsgLayout = (LinearLayout) headerView.findViewById(R.id.ll_new_msg);
        msgCountView = (TextView) headerView.findViewById(R.id.stv_msg_count);
        avatarView = (ImageView) headerView.findViewById(R.id.civ_avatar);
        avatarLayout = (FrameLayout) headerView.findViewById(R.id.fl_avatar);

        settingLayout = (LinearLayout) headerView.findViewById(R.id.ll_setting);
        settingIcon = (ImageView) headerView.findViewById(R.id.iv_setting);
        settingMsgView = (TextView) headerView.findViewById(R.id.tv_setting_msg);

        listView.addHeaderView(headerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before updateViewState so that call already sees the header. The avatar helper is
        // created last; event handlers below check it or rely on it.
        // (the base keeps the list shown while it has header views, so no header flag is set)
        updateViewState();
        avatarUpdateHelper = new AvatarUpdateHelper(this);
    }

    /**
     * Only chooses the feed: it sets type 1 on the presenter, which must be a DynamicFeedPresenter
     * or the cast throws.
     */
    @Override
    protected void requestData(DynamicListController.FeedPresenterCallback presenter) {
        ((DynamicFeedPresenter) presenter).setFeedType(1);
    }

    @Override
    protected String getEmptyHint() {
        return "暂无好友动态\n点击关注更多，让你的动态更有趣";
    }

    @Override
    protected void updateNewMsgTips(int newMsgCount, String newAvatarUrl) {
        // With no new messages the banner hides, and the description comes back only if it already
        // holds text. For example, a count of 0 after a FragmentParamEvent set a description shows
        // that description again.
        if (newMsgCount < 1) {
            newMsgLayout.setVisibility(View.GONE);
            if (descView.getText() != null && descView.getText().length() > 0) {
                descView.setVisibility(View.VISIBLE);
            }
        } else {
            // The description is hidden while a count is shown. A count of 3 is rendered as
            // 有3条新消息.
            descView.setVisibility(View.GONE);
            newMsgLayout.setVisibility(View.VISIBLE);
            msgCountView.setText("有" + newMsgCount + "条新消息");

            // The avatar frame shows only for a non-empty URL, with the default avatar drawable as
            // the placeholder while Glide loads.
            if (!TextUtils.isEmpty(newAvatarUrl)) {
                avatarLayout.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(newAvatarUrl)
                        .placeholder(R.drawable.kg_login_user_avatar_default)
                        .into(avatarView);
            } else {
                avatarLayout.setVisibility(View.GONE);
            }

            // A fresh listener is set on every call with a positive count. A click logs
            // CLICK_NEW_MSG with the fo source and opens MZDynamicInterestedFragment.
            newMsgLayout.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(),
                            EasyTraceEvents.CLICK_NEW_MSG).setFo(getFoSource()));
                    MZDynamicInterestedFragment.start(DynamicTabAllFragment.this);
                }

                @Override
                public void onClick(View v) {
                    // Click tracking runs first and any Throwable from it is swallowed, so a
                    // tracking failure never stops handleClick. The same guard appears in the
                    // other click listeners.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
        }

        // Runs in both branches so the frame follows the banner's new visibility.
        updateFrameHeader();
    }

    @Override
    public void onTopicTagChanged(TopicTag topicTag) {
        super.onTopicTagChanged(topicTag);
        // Re-evaluates the frame after the base has handled the new tag.
        updateFrameHeader();
    }

    public void showMenu(final DynamicMenu menu, final ArrayList<String> icons) {
        // Does nothing until addNewMsgTips has built the header.
        if (settingLayout == null) {
            return;
        }
        // Each icon URL is preloaded into Glide's cache. The same list later supplies the random
        // cover for menu items tagged 1.
        if (!CollectionUtils.isEmpty(icons)) {
            for (String icon : icons) {
                Glide.with(getActivity())
                        .load(icon)
                        .preload();
            }
        }

        // The entry hides when there is no menu, when both icon and title are empty, or when the
        // menu has no items. Either a title or an icon alone is enough to show it.
        if (menu == null || (TextUtils.isEmpty(menu.icon) && TextUtils.isEmpty(menu.title))
                || CollectionUtils.isEmpty(menu.dynamicMenu)) {
            settingLayout.setVisibility(View.GONE);
        } else {
            settingLayout.setVisibility(View.VISIBLE);
            settingLayout.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    // Created with the default interval if nothing made it yet. A click inside the
                    // throttle window opens nothing.
                    if (clickThrottle == null) {
                        clickThrottle = new ClickThrottle();
                    }
                    if (clickThrottle.isClickable()) {
                        showPopupMenu(settingLayout, menu.dynamicMenu, icons);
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
            // Title and icon are each set and shown on their own, and only when non-empty.
            if (!TextUtils.isEmpty(menu.title)) {
                settingMsgView.setText(menu.title);
                settingMsgView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(menu.icon)) {
                Glide.with(settingIcon.getContext()).load(menu.icon)
                        .into(settingIcon);
                settingIcon.setVisibility(View.VISIBLE);
            }
        }
        updateFrameHeader();
    }

    /**
     * Shows the items as a drop-down under parent, shifted up by the negative 10 dp y offset. Item
     * clicks are dispatched on each item's Integer tag.
     */
    private void showPopupMenu(View parent, ArrayList<PopupMenuItem> items, final ArrayList<String> cover) {
        BackgroundServiceUtil.trace(EasyTraceEvents.CLICK_MENU);
        PopupMenu menu = new PopupMenu(getContext());
        menu.setItems(items);
        menu.showAsDropDown(parent, 0, -DeviceUtils.dip2px(10.0F));
        menu.setOnItemClickListener(new PopupMenu.PopupMenuItemListener() {
            @Override
            public boolean onItemClick(View targetView, PopupMenuItem item) {
                if (clickThrottle == null) {
                    clickThrottle = new ClickThrottle(300L);
                }
                // A throttled click, and below a click with no network, returns false instead of
                // the true that handled items return, and does nothing else.
                if (!clickThrottle.isClickable()) {
                    return false;
                }

                if (!NetworkUtils.checkNetwork(getContext())) {
                    return false;
                }

                boolean close = true;
                Object tag = item.getTag();
                // Items without an Integer tag return true at once, with no trace and no action.
                if (tag == null || !(tag instanceof Integer)) {
                    return true;
                }

                BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.CLICK_MENU_ITEM)
                        .setSvar1(item.getTitle()));

                // Tag 1 opens UserDynamicFragment with the item title and, when covers exist, a
                // random cover. Tag 2 opens the item URL if it is non-empty. Tag 3 opens
                // MZDynamicInterestedFragment with JUST_SHOW_THE_NEW_FIRST_TIME false. Tag 4
                // starts the dynamic page with "4". Any other tag does nothing but still returns
                // true.
                switch ((Integer) tag) {
                    case 1:
                        Bundle args = new Bundle();
                        if (!CollectionUtils.isEmpty(cover)) {
                            // nextInt(size) picks a valid index: with 3 covers it yields 0, 1 or
                            // 2.
                            args.putString("cover", cover.get(new Random().nextInt(cover.size())));
                        }
                        args.putString("title", item.getTitle());
                        startFragment(UserDynamicFragment.class, args);
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(item.getUrl())) {
                            CommentNavigator.openUrl(DynamicTabAllFragment.this, item.getUrl());
                        }
                        break;
                    case 3:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("JUST_SHOW_THE_NEW_FIRST_TIME", false);
                        MZDynamicInterestedFragment.start(DynamicTabAllFragment.this, bundle);
                        break;
                    case 4:
                        NavigationUtils.startDynamicPage((AbsFrameworkFragment) DynamicTabAllFragment.this, "4");
                        break;
                    default:
                        break;
                }
                return close;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first, so the base's visibility handling happens before the zone manager work
        // below.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // (the tab-shown work is the base's onVisibilityChanged, run by super.setUserVisibleHint)
            if (!MusicZoneManager.getInstance().isRunning()) {
                MusicZoneManager.getInstance().start();
            }
            DynamicRefreshManager.getInstance().refresh();
        }
        // The visibility is passed on both show and hide, so the manager also learns when the tab
        // is hidden.
        MusicZoneManager.getInstance().setTabVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MusicZoneManager.getInstance().onTabVisible();
            // These events go to EventBus subscribers. This class's DynamicRefreshEvent handler
            // requests REQUEST_ALL when it is subscribed, the helper exists and the manager is
            // running.
            EventBus.getDefault().post(new FeedVisibleEvent());
            EventBus.getDefault().post(new DynamicRefreshEvent());
        }
        if (isVisibleToUser && !firstVisibleDone) {
            // The flag is set before the request, so the full update is asked for once per
            // fragment instance.
            firstVisibleDone = true;
            MusicZoneManager.getInstance().requestUpdate(MusicZoneManager.REQUEST_ALL);
        }
    }

    @Override
    protected int getFeedId() {
        // Same value as the class's @ModuleId.
        return 372498199;
    }

    @Override
    public int getThisPage() {
        return 121;
    }

    public void onEventMainThread(final DynamicRefreshEvent event) {
        // avatarUpdateHelper serves as a readiness check: it is non-null only after onViewCreated
        // has finished, so earlier events are ignored.
        if (avatarUpdateHelper != null && MusicZoneManager.getInstance().isRunning()) {
            MusicZoneManager.getInstance().requestUpdate(MusicZoneManager.REQUEST_ALL);
        }
    }

    public void onEventMainThread(FragmentParamEvent event) {
        // Null until the header exists; events that arrive earlier are dropped, not queued.
        if (descView == null) {
            return;
        }

        if (!TextUtils.isEmpty(event.getDesc())) {
            descView.setText(event.getDesc());
            // The description shows only while the new-message banner is missing or gone, matching
            // updateNewMsgTips.
            if (newMsgLayout == null || newMsgLayout.getVisibility() == View.GONE) {
                descView.setVisibility(View.VISIBLE);
            }
            final String link = event.getLink();
            // Without a link the description is plain text. The early return also skips the
            // updateFrameHeader call at the end.
            if (TextUtils.isEmpty(link)) {
                descView.setClickable(false);
                return;
            } else {
                descView.setClickable(true);
                descView.setOnClickListener(new View.OnClickListener() {
                    public void handleClick(View v) {
                        // Logged-out users are sent to login. Logged-in users open the link only
                        // with network, after a CLICK_DESC trace that carries the description
                        // text.
                        if (!UserEnvironment.isLogin()) {
                            NavigationUtils.startLoginFragment(getContext(), "关注");
                        } else if (NetworkUtils.checkNetwork(getContext()) && !TextUtils.isEmpty(link)) {
                            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.CLICK_DESC)
                                    .setSvar1(descView.getText() == null ? "" : descView.getText().toString())
                                    .setFo(getFoSource()));

                            CommentNavigator.openLink(DynamicTabAllFragment.this, link);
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
            }
        } else {
            // An empty description hides the line, whatever its old text was.
            descView.setVisibility(View.GONE);
        }
        updateFrameHeader();
    }

    // 任一提示可见时显示头部
    private void updateFrameHeader() {
        // The order of checks does not change the result. The updaters row from showUpdaters is
        // not considered, and frameHeader must already exist from addNewMsgTips.
        if (descView != null && descView.getVisibility() == View.VISIBLE) {
            frameHeader.setVisibility(View.VISIBLE);
        } else if (settingLayout != null && settingLayout.getVisibility() == View.VISIBLE) {
            frameHeader.setVisibility(View.VISIBLE);
        } else if (newMsgLayout != null && newMsgLayout.getVisibility() == View.VISIBLE) {
            frameHeader.setVisibility(View.VISIBLE);
        } else {
            frameHeader.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DynamicUpdatersEvent event) {
        // Forwards the users and the tip text to showUpdaters.
        showUpdaters(event.getUsers(), event.getTip());
    }

    /**
     * Null or empty users hide the updaters row. Otherwise the row shows the users and opens a
     * popup on click.
     */
    private void showUpdaters(ArrayList<MainDynamicUpdateAvatarResult.User> users, String txt) {
        if (headerView == null) {
            return;
        }

        if (newDynamicNoticeView == null) {
            // Looked up once from the header and cached.
            newDynamicNoticeView = headerView.findViewById(R.id.ll_top_new_dynamic_notice);
        }
        // Null or empty text keeps the previous tip; the UserRemovedEvent handler relies on this
        // by passing null.
        if (!TextUtils.isEmpty(txt)) {
            ((TextView) newDynamicNoticeView.findViewById(R.id.stv_new_dynamic_msg)).setText(txt);
        }
        if (users == null || users.size() < 1) {
            newDynamicNoticeView.setVisibility(View.GONE);
        } else {
            ((MZDynamicUpdatersView) newDynamicNoticeView.findViewById(R.id.mzduv_updaters)).setDynamics(users);
            // The SHOW_NEW_DYNAMIC_NOTICE trace fires only when the row changes from hidden to
            // visible, so repeated events while it is shown log nothing.
            if (newDynamicNoticeView.getVisibility() != View.VISIBLE) {
                BackgroundServiceUtil.trace(EasyTraceEvents.SHOW_NEW_DYNAMIC_NOTICE);
            }
            newDynamicNoticeView.setVisibility(View.VISIBLE);

            newDynamicNoticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new popup, and tapping an updater requests that user's
                    // avatar update.
                    DynamicUpdatersPopupView popupView = new DynamicUpdatersPopupView(getContext());
                    popupView.setOnUpdaterClickListener(new DynamicUpdatersPopupView.UpdaterClickListener() {
                        @Override
                        public void onUpdaterClick(MainDynamicUpdateAvatarResult.User user) {
                            requestAvatarUpdate(user);
                        }
                    });
                    popupView.show(v);
                }
            });
        }
    }

    private void requestAvatarUpdate(final MainDynamicUpdateAvatarResult.User user) {
        // Nothing happens without network. The helper is non-null once onViewCreated has run.
        if (NetworkUtils.checkNetwork(getContext())) {
            avatarUpdateHelper.update(user);
        }
    }

    public void onEventMainThread(UserRemovedEvent event) {
        // Dismisses any loading dialog, then removes the user from the updaters row.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (newDynamicNoticeView != null) {
            MZDynamicUpdatersView updatersView = (MZDynamicUpdatersView) newDynamicNoticeView
                    .findViewById(R.id.mzduv_updaters);
            // Works on a copy of the view's data, so the view's own list changes only when
            // showUpdaters sets it. remove matches by equals, and removing the last user hides the
            // row.
            ArrayList<MainDynamicUpdateAvatarResult.User> data = new ArrayList<>(updatersView.getData());
            if (data != null) {
                data.remove(event.getUser());
            }
            // Passing null keeps the current tip text.
            showUpdaters(data, null);
        }
    }

}
