/*
 * Base adapter for a private-chat message list whose rows are drawn by view holders that
 * subclasses pick per position. It marks which messages show a time header. It places the shared
 * long-press action popup above the row, below it or in the middle of the list, depending on how
 * much of the row is visible. It also handles the delete and resend actions that the popup reports
 * back through ChatMsgActionListener; delete updates the list and listener first, then removes the
 * stored message.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.delegate.ChatMsgHelper;
import com.zaltatro.android.app.msgchat.widget.ChatMsgPopupWindow;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.commonui.adapter.MsgBaseAdapter;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.holder.MsgViewHolder;
import com.zaltatro.common.msgcenter.commonui.presenter.ItemPresenter;

import java.util.List;

/**
 * @desc: 私信列表adapter
 **/
public abstract class ChatMsgAdapter<T extends MsgEntityBaseForUI>
        extends MsgBaseAdapter<T>
        implements ChatMsgDialogHelper.ChatMsgActionListener<T> {


    /**
     * Notified in onDelete of each non-null removed model; while it is null that notification is
     * skipped.
     */
    private OnDataRemovedListener listener;

    public ChatMsgAdapter(Context context, long otherUid) {
        super(context, otherUid);
    }

    /**
     * The first message always shows its time, and each later one is checked against the most
     * recent message that passed, not its direct neighbour. For A, B, C where B fails against A
     * and C passes against A, C becomes the reference for the rest. An empty list returns at once.
     */
    protected void markLatestMessage(List<T> newData) {

        if (newData.size() < 1)
            return;

        T latest = newData.get(0);
        latest.setShowTime(true);

        for (int i = 1; i < newData.size(); i++) {
            T msg = newData.get(i);

            if (msg.checkShowTime(latest)) {
                latest = msg;
            }

        }
    }

    public ChatMsgPopupWindow showPopup(View view, MsgEntityBaseForUI chatMsgEntity) {
        return showPopupAtAnchor(context, view, chatMsgEntity, R.id.kg_chat_content_container);
    }


    /**
     * 在view的anchorId为基准点显示操作框
     */
    public static ChatMsgPopupWindow showPopupAtAnchor(Context mContext, View view,
                                                                      MsgEntityBaseForUI entity, int anchorId) {
        if (entity == null)
            return null;

        /* 气泡anchor */
        View anchorView = view.findViewById(anchorId);
        ChatMsgPopupWindow popup =
                ChatMsgPopupWindow
                        .getInstance(mContext.getApplicationContext());
        boolean isPopupSuccess = popup.bindMsg(entity);
        if (isPopupSuccess) {

            // Centres the popup on the anchor: an anchor 200 wide and a popup 120 wide give x =
            // 100 - 60 = 40.
            final int x = (anchorView.getWidth() / 2) - (popup.getPopupWidth() / 2);
            // A drop-down starts at the anchor's bottom, so lifting it by anchor height plus popup
            // height puts it just above the anchor; heights 80 and 50 give -130.
            final int y = -(anchorView.getHeight() + popup.getPopupHeight());


            View timeView = view.findViewById(R.id.kg_chat_msg_item_title);
            View parentView = ((View) view.getParent());
            if (parentView == null)
                return null;

            int parentHeight = parentView.getHeight();
            // A hidden time header counts as zero height.
            int timeViewHeight = (timeView.getVisibility() == View.GONE) ? 0 : timeView.getHeight();
            //气泡到item的距离
            int distanceToItemView;
            Rect rect = new Rect();
            view.getHitRect(rect);

            // The hit rect is in the parent's coordinates, so a negative top means the row is
            // scrolled partly above the list's top edge.
            distanceToItemView = rect.top;
            // Above is used while the row's top is less than one header height above the list; a
            // header of 30 allows a top of -29 but not -30. Otherwise the popup goes below the
            // anchor when the space under the row fits it, or is centred in the list.
            if (distanceToItemView > (0 - timeViewHeight)) {
                popup.showAsDropDown(anchorView, x, y);
            } else {
                //parent显示的limit，即listview显示的limit
                distanceToItemView = parentHeight - rect.bottom;
                if (distanceToItemView >= popup.getPopupHeight())
                    popup.showAsDropDown(anchorView, x, 0);
                else
                    popup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }


        }
        return popup;
    }

    /**
     * The row leaves the list and the listener hears of it before the stored message is deleted;
     * the return value reports only that stored deletion.
     */
    @Override
    public boolean onDelete(T model) {
        removeData(model);

        if (listener != null && model != null) {
            listener.onRemoved(model);
        }

        this.notifyDataSetChanged();
        return com.zaltatro.common.msgcenter.helper.MsgDeleteHelper.getInstance().deleteMsg(context, model);
    }

    @Override
    public void onResend(T model) {
        // The cast requires the model to be a ChatMsgEntityForUI; the list is redrawn after the
        // resend call.
        com.zaltatro.android.app.msgchat.ChatMsgSender.resendChatMsg((ChatMsgEntityForUI) model, otherUid);
        this.notifyDataSetChanged();
    }

    /**
     * 这一行消息由哪种显示者（delegate）来做
     */
    protected abstract MsgViewHolder getHolderForPosition(int position);

    /**
     * Each row's presenter is the holder the subclass chooses for that position.
     */
    @Override
    protected ItemPresenter getPresenter(int pos) {
        return getHolderForPosition(pos);
    }

    /**
     * 本地刚发出的一条消息：放到列表末尾并刷新
     */
    public void addLocalMessage(T item) {
        addData(item);
        notifyDataSetChanged();
    }

    /**
     * The base version has no helper and returns null, so callers must allow for that.
     */
    public ChatMsgHelper getMsgHelper() {
        return null;
    }

    public void loadAvatar(ImageView imageView, ChatMsgEntityForUI msgData) {}

    public interface OnDataRemovedListener<T extends MsgEntityBaseForUI> {
        void onRemoved(T model);
    }
}
