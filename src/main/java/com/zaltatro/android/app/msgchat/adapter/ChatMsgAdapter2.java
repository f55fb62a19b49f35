/*
 * Picks a row renderer for each chat message and loads the avatars those rows show.
 * getItemViewType reads a message's type from its text when msgtype is 0 and caches it on the
 * item. It then maps that type to an adapter view type, adding 300 for the user's own messages.
 * getHolderForPosition reverses that mapping and picks one of the delegates built once in
 * initViewHolders, falling back to the unsupported-message delegate. Each delegate it returns gets
 * the shared ChatMsgHelper, which turns row clicks into pending-state calls on the
 * RevenueChatManager. For five seconds after construction, each data load also tries to bind the
 * newest message, until one bind succeeds.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.app.msgchat.ChatMsgTypeMapper;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.delegate.ChatInviteDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatDougeDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatKRoomDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatMsgHelper;
import com.zaltatro.android.app.msgchat.delegate.ChatPicDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatRoomDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatShareDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatSongDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatSongMsgDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatTeamDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatTextMsgDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatTipMsgDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatUnsupportedMsgDelegate;
import com.zaltatro.android.app.msgchat.delegate.ChatVoiceDelegate;
import com.zaltatro.android.app.msgchat.delegate.DougeBattleInviteDelegate;
import com.zaltatro.android.app.msgchat.delegate.KingPkInviteItem;
import com.zaltatro.android.app.msgchat.delegate.RelationTipItemProvider;
import com.zaltatro.android.app.msgchat.utils.ChatMsgUtils;
import com.zaltatro.android.app.msgchat.revenuechat.RevenueChatManager;
import com.zaltatro.android.app.msgchat.revenuechat.helper.RevenueHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.common.msgcenter.commonui.holder.MsgViewHolder;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.chat.ChatUserCenter;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.common.utils.AvatarImageLoader;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NinePatchLoader;
import com.zaltatro.ktv.android.decoration.DecorationGroup;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChatMsgAdapter2<T extends MsgEntityBaseForUI> extends ChatMsgAdapter {

    private DelegateFragment fragment;

    /**
     * Delegates keyed by base view type (201 and up), filled once in initViewHolders; one instance
     * serves every row of its type, own and received alike, so per-row state must not live in a
     * delegate.
     */
    Map<Integer, MsgViewHolder> viewHolders = new HashMap<>();
    private DougeBattleInviteDelegate listener2;
    private rx.subscriptions.CompositeSubscription subscription;
    private NinePatchLoader cleanupHelper = new NinePatchLoader();

    /**
     * Fallback renderer for any type with no delegate; set in initViewHolders before any lookup.
     */
    private MsgViewHolder defaultHolder = null;
    /**
     * Created on the first getContentHelper call and reused afterwards.
     */
    private AvatarImageLoader contentHelper = null;

    private ChatUserCenter.UserCallback userCallback;
    private RevenueChatManager chatManager;

    /**
     * The Object overloads cast and forward to the typed helpers. Those helpers call super, so the
     * call does not dispatch back into these overrides and loop.
     */
    @Override
    public void addData(int location, Object object) {
        addItemAt(location, (MsgEntityBaseForUI) object);
    }

    @Override
    public void addData(Object t) {
        addMessage((MsgEntityBaseForUI) t);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * The runtime array must really be a MsgEntityBaseForUI[] (not an Object[] holding messages),
     * or the cast throws ClassCastException.
     */
    @Override
    public void setData(Object[] data) {
        setDataArray((MsgEntityBaseForUI[]) data);
    }

    /**
     * True only during the first-screen window; while set, onDataLoaded tries to bind the last
     * message.
     */
    private boolean initialLoad;

    public ChatMsgAdapter2(ChatFragment fragment, RevenueChatManager chatManager, boolean initialLoad) {
        super(fragment.getContext(), chatManager.getTargetUserId());
        this.fragment = fragment;
        this.chatManager = chatManager;
        this.initialLoad = initialLoad;
        // If the fragment has no view yet, nothing is posted and initialLoad stays true for the
        // life of this adapter.
        if (initialLoad && fragment.getView() != null) {
            fragment.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatMsgAdapter2.this.initialLoad = false;
                }
            }, TimeUnit.SECONDS.toMillis(5));
        }
        // Created before any row is bound, because the private loadAvatar reads it for the other
        // side's icon.
        revenueHelper = new RevenueHelper(chatManager);
        initViewHolders();
    }

    /**
     * May be null; the listener is also handed to KingPkInviteItem on each holder lookup and asked
     * first when a received message is clicked.
     */
    public void setListener(DougeBattleInviteDelegate listener2) {
        this.listener2 = listener2;
        if (listener2 != null) {
            listener2.setMessageAdapter(this);
        }
    }

    private Map<Integer, DecorationGroup> viewFactories;

    public void setViewFactories(Map<Integer, DecorationGroup> factories) {
        this.viewFactories = factories;
    }

    public Map<Integer, DecorationGroup> getViewFactories() {
        return viewFactories;
    }

    public NinePatchLoader getCleanupHelper() {
        return cleanupHelper;
    }

    private void initViewHolders() {
        defaultHolder = new ChatUnsupportedMsgDelegate(context, this);
        viewHolders.put(201, new ChatTextMsgDelegate(context, this));
        viewHolders.put(202, new ChatPicDelegate(fragment, this));
        viewHolders.put(203, new ChatVoiceDelegate(fragment, this));
        viewHolders.put(251, new ChatSongMsgDelegate(fragment, this));
        viewHolders.put(252, new ChatRoomDelegate(fragment, this, chatManager.getRoomId()));
        viewHolders.put(223, new ChatTipMsgDelegate(fragment, this));
        viewHolders.put(253, new ChatShareDelegate(fragment, this));
        viewHolders.put(260, new ChatTeamDelegate(fragment, this));
        viewHolders.put(261, new ChatInviteDelegate(fragment, this));
        viewHolders.put(262, new ChatKRoomDelegate(fragment, this));
        viewHolders.put(273, new ChatSongDelegate(fragment, this));
        viewHolders.put(267, new KingPkInviteItem(fragment, this));
        viewHolders.put(280, new ChatDougeDelegate(fragment, this));
        viewHolders.put(281, new RelationTipItemProvider(fragment, this));
    }

    @Override
    protected void markLatestMessage(List data) {
        super.markLatestMessage(data);
        if (data != null && data.size() > 0) {
            MsgEntityBaseForUI curMsg = (MsgEntityBaseForUI) data.get(0);
            curMsg.setLast(curMsg.isLast);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void addMessage(MsgEntityBaseForUI data) {
        super.addData(data);
    }

    public MsgEntityBaseForUI getMessage(int position) {
        return (MsgEntityBaseForUI) super.getItem(position);
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void setData(List data) {
        super.setData(data);
    }

    public void setDataArray(MsgEntityBaseForUI[] data) {
        super.setData(data);
    }

    public void addItemAt(int position, MsgEntityBaseForUI msg) {
        super.addData(position, msg);
    }

    @Override
    public void addData(List msgs) {
        super.addData(msgs);
    }

    /**
     * Returns a value in 0..600, the shifted and clamped form built by getViewTypeFor.
     */
    @Override
    public int getItemViewType(int position) {
        return getViewTypeFor(getMessage(position));
    }

    private int getMsgStatus(int position) {
        return ConfigIdParser.parseStatus(getMessage(position).message);
    }

    /**
     * A received text with base type 201 maps to 201 - 201 = 0, and the user's own text to 201 +
     * 300 - 201 = 300. A base type of 900 gives 699, which is not below 601, so it is clamped to
     * 600.
     */
    private int getViewTypeFor(MsgEntityBaseForUI item) {
        int msgTypeBean = item.msgtype;
        if (msgTypeBean == 0) {
            msgTypeBean = ChatMsgUtils.getMsgType(item.message);
            item.msgtype = msgTypeBean;
        }
        msgTypeBean = ChatMsgTypeMapper.getBaseType(msgTypeBean);
        if (item.isSelf()) {
            msgTypeBean += 300;
        }
        return fromViewType(msgTypeBean);
    }

    /**
     * toViewType adds 201 back, so 300 becomes case 501 (text) and a clamped 600 becomes 801,
     * which hits default. A received base type 5 gives 5 - 201 < 0, which is clamped to 600 and so
     * also ends at default. The own-message form 305 gives 104 and comes back as case 305.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected MsgViewHolder getHolderForPosition(int position) {
        int type = toViewType(getItemViewType(position));

        MsgViewHolder ret = null;
        switch (type) {
            case 281:
            case 581:
                // The status is parsed from the message text: 1 selects the relation tip delegate,
                // 4 reuses the K-room delegate, and anything else gets the unsupported view. The
                // text is parsed again for the second test.
                if (getMsgStatus(position) == 1) {
                    ret = viewHolders.get(281);
                } else if (getMsgStatus(position) == 4) {
                    ret = viewHolders.get(262);
                } else {
                    ret = defaultHolder;
                }
                break;
            case 201:
            case 501:
                ret = viewHolders.get(201);
                break;
            case 202:
            case 502:
                ret = viewHolders.get(202);
                break;
            case 203:
            case 503:
                ret = viewHolders.get(203);
                break;
            case 273:
            case 573:
                ret = viewHolders.get(273);
                break;

            case 252:
            case 552:
                ret = viewHolders.get(252);
                break;

            case 223:
            case 523:
                ret = viewHolders.get(223);
                break;
            case 253:
            case 553:
                ret = viewHolders.get(253);
                break;
            case 260:
            case 560:
                // A new ChatTeamDelegate is built on every lookup here, rather than the instance
                // registered under 260.
                ret = new ChatTeamDelegate(fragment, this);
                break;

            case 261:
            case 561:
                ret = viewHolders.get(261);
                break;

            case 262:
            case 562:
                ret = viewHolders.get(262);
                break;

            case 251:
            case 551:
                ret = viewHolders.get(251);
                break;

            case 280:
            case 580:
                ret = viewHolders.get(280);
                break;

            case 267:
            case 567:
                ret = viewHolders.get(267);
                break;
            case 277:
            case 577:
                ret = viewHolders.get(277);
                break;
            case 5:
            case 305:
                ret = viewHolders.get(5);
                break;
            case 250:
            case 550:
                ret = viewHolders.get(250);
                break;
            case 254:
            case 554:
                ret = viewHolders.get(254);
                break;
            case 255:
            case 555:
                ret = viewHolders.get(255);
                break;
            case 271:
            case 571:
                ret = viewHolders.get(271);
                break;
            case 272:
                ret = viewHolders.get(272);
                break;
            case 274:
            case 574:
                ret = viewHolders.get(274);
                break;
            default:
                ret = defaultHolder;
                break;
        }
        // Types without a registered delegate (250, 254, 255, 271, 272, 274, 277, 5) got null
        // here and the row crashed; they now show as unsupported messages.
        if (ret == null) {
            ret = defaultHolder;
        }

        // The helper is attached on every lookup because delegates are shared across rows and may
        // be returned for several types.
        if (ret instanceof BaseChatDelegate) {
            ((BaseChatDelegate) ret).setMsgHelper(getMsgHelper());
        }
        // The callback is set per lookup, so a listener installed later through setListener
        // reaches rows bound after that.
        if (ret instanceof KingPkInviteItem) {
            ((KingPkInviteItem) ret).setCallback(listener2);
        }
        return ret;
    }

    public AvatarImageLoader getContentHelper() {
        if (contentHelper == null) {
            contentHelper = new AvatarImageLoader(context);
        }
        return contentHelper;
    }

    /**
     * The type is shifted down by 201 and clamped so the result always lies in
     * 0..getViewTypeCount()-1, that is 0..600.
     */
    private int fromViewType(int viewType) {
        viewType -= 201;
        if (viewType < 0 || viewType >= getViewTypeCount()) {
            viewType = getViewTypeCount() - 1;
        }

        return viewType;
    }

    @Override
    public void loadAvatar(ImageView iv4, ChatMsgEntityForUI message) {
        super.loadAvatar(iv4, message);
        if (message != null) {
            // The isSend branch loads the other side's icon and the else branch our own cached
            // one, so it takes isReceived (isSelf swapped the two avatars).
            loadAvatar(iv4, message.isReceived(), message.getUserId());
        }
    }

    /**
     * Returns before any load when the view is null. The isSend side uses the chat partner's icon
     * from revenueHelper; the other side uses the current user's image. Either way the result is
     * circle-cropped, and a head frame is then shown for uid, or for a null identity when uid is
     * null.
     */
    private void loadAvatar(ImageView iv4, boolean isSend, Long uid) {
        if (iv4 == null) {
            return;
        }
        com.bumptech.glide.DrawableTypeRequest any;
        if (isSend) {
            // A local icon wins. Otherwise the URL's thumbnail is used, or the default icon
            // resource when the URL is empty.
            if (revenueHelper.hasLocalIcon()) {
                any = Glide.with(fragment).load(revenueHelper.getLocalIcon());
            } else {
                String url = revenueHelper.getIconUrl(false);
                any = Glide.with(fragment).load(TextUtils.isEmpty(url) ? Integer.valueOf(revenueHelper.getDefaultIconRes()) : ImageUrlUtils.getThumbUrl(url));
            }
        } else {
            // The global head image is used as a thumbnail when set. Otherwise the cached file
            // path is used only if that file exists, or else the default icon resource.
            if (!StringUtils.isEmpty(GlobalUser.getHeadImg())) {
                any = Glide.with(fragment).load(ImageUrlUtils.getThumbUrl(GlobalUser.getHeadImg()));
            } else {
                // 自己的头像要显示缓存的
                String headImg = AppPreferences.getInstance().getCachedHeadImg();
                any = Glide.with(fragment).load(FileUtils.isFileExist(headImg) ? headImg : Integer.valueOf(revenueHelper.getDefaultIconRes()));
            }
        }
        // The placeholder shows until Glide finishes loading, whichever source was chosen above.
        any.placeholder(R.drawable.icon_user_image_default)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(fragment.getContext())})
                .into(iv4);
        // 加载头像装饰
        DecorationManager.getInstance().showHeadFrameOnView(iv4, uid == null ? null : new UserIdentity(uid));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addLocalMessage(MsgEntityBaseForUI item) {
        // While the manager refuses sending, the local message is dropped without notice and never
        // reaches the list.
        if (chatManager.canSendMessage()) {
            super.addLocalMessage(item);
        }
    }

    /**
     * Returns the one helper instance that getHolderForPosition attaches to every
     * BaseChatDelegate.
     */
    @Override
    public ChatMsgHelper getMsgHelper() {
        return itemClickListener;
    }

    /**
     * Shared click handler. For the user's own message, nothing happens while the manager is busy;
     * otherwise it cancels pending work when some exists, or starts it when the count is 0.
     */
    private ChatMsgHelper itemClickListener = new ChatMsgHelper() {
        @Override
        public void onItemClick(View v4, Object args) {
            MsgEntityBaseForUI item = (MsgEntityBaseForUI) args;
            if (item.isSelf()) {
                if (!chatManager.isBusy()) {
                    if (chatManager.getPendingCount() > 0) {
                        // Pending work is kept when the item's tag equals this fixed tag string.
                        if (!TextUtils.equals("singer:780333", item.tag)) {
                            chatManager.cancelPending();
                        }
                    } else {
                        chatManager.startPending();
                    }
                }
            } else if (listener2 == null || !listener2.checkPendingInvite(chatManager)) {
                chatManager.stopPending();
            }
        }

        @Override
        public void onRetry() {
            // Retry only marks a pending refresh on the manager; nothing is re-sent here.
            chatManager.markPendingRefresh();
        }
    };

    /**
     * The latest message is marked before super notifies, so rows redrawn by this call see the
     * flag. refresh and refreshPlayState both go through here.
     */
    @Override
    public void notifyDataSetChanged() {
        markLatestMessage(getDatas());
        super.notifyDataSetChanged();
    }

    /**
     * Set from the result of tryBind; it stays false after a failed bind, so the next load within
     * the window tries again.
     */
    private boolean lastItemBound;

    /**
     * Once the five-second window has closed, loads no longer try to bind.
     */
    @Override
    protected void onDataLoaded() {
        // 首屏阶段尝试绑定最后一条消息
        if (initialLoad) {
            bindLastItem();
        }
    }

    private void bindLastItem() {
        List<MsgEntityBaseForUI> datas = getDatas();
        if (datas != null && !datas.isEmpty()) {
            if (lastItemBound) {
                // 只需要绑定1次
                return;
            }
            // The index is taken from the same list that the bound item is read from. The holder
            // is chosen by the normal type lookup, so it may be the unsupported view.
            int position = getDatas().size() - 1;
            MsgViewHolder holderForPosition = getHolderForPosition(position);
            lastItemBound = holderForPosition.tryBind(datas.get(position));
        }
    }

    /**
     * Unsubscribes once and nulls the field, so a second call skips that step but clears the
     * loader cache again.
     */
    public void release() {
        // 取消订阅
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // 清空缓存
        if (cleanupHelper != null) {
            cleanupHelper.clearCache();
        }
    }

    private com.zaltatro.common.userCenter.chat.UserInfoProtocol.Result userInfo;

    /**
     * 对方和自己的身份标记（明星、VIP、音乐人），行在下次刷新时读到
     */
    public void setUserInfo(com.zaltatro.common.userCenter.chat.UserInfoProtocol.Result userInfo) {
        this.userInfo = userInfo;
    }

    public com.zaltatro.common.userCenter.chat.UserInfoProtocol.Result getUserInfo() {
        return userInfo;
    }

    /**
     * 播放状态变了：歌曲消息的播放按钮在绑定时按当前播放状态画，重绘一遍即可
     */
    public void refreshPlayState() {
        notifyDataSetChanged();
    }

    public void setUserCallback(ChatUserCenter.UserCallback userCallback) {
        this.userCallback = userCallback;
    }

    private RevenueHelper revenueHelper;

    /**
     * Inverse of the shift in fromViewType; the clamped value 600 comes back as 801.
     */
    private int toViewType(int baseType) {
        return baseType += 201;
    }

    /**
     * Matches the clamp in fromViewType, so every view type returned lies within 0..600.
     */
    @Override
    public int getViewTypeCount() {
        return 601;
    }

}
