/*
 * Wraps a message-center entity for the chat screen. The constructor fills in a missing message
 * type and config id from the message text, and the two static changeMsgEntitys overloads convert
 * whole arrays or lists in order. It also holds two pieces of chat-only state: a first-message
 * flag that checkFirstMsg must compute before isFirstMsg is read, and a list of meet-tip strings
 * set from outside.
 */
package com.zaltatro.android.app.msgchat.bean;

import com.zaltatro.android.app.msgchat.utils.ChatMsgUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgEntityForUI extends MsgEntityBaseForUI {

    public ChatMsgEntityForUI() {

    }

    public ChatMsgEntityForUI(MsgEntity msgEntity) {
        super(msgEntity);
        // A type of 0 after the base constructor means none was set, so the type is derived from
        // the message body instead.
        if (msgtype == 0) {
            msgtype = ChatMsgUtils.getMsgType(msgEntity.message);
        }
        // When the source is already a UI entity, its pkId and extension are carried over. This
        // runs before the self check, so a copied pkId other than -1 is kept rather than reparsed.
        if (msgEntity instanceof MsgEntityBaseForUI) {
            MsgEntityBaseForUI msgEntityForUI = (MsgEntityBaseForUI) msgEntity;
            setPkId(msgEntityForUI.getPkId());
            setMsgExt(msgEntityForUI.getMsgExt());
        }
        if (uid == UserEnvironment.getUserId() && getPkId() == -1) {//自己需要自己解析
            setPkId(ConfigIdParser.parseId(msgEntity.message));
        }
    }

    /**
     * 对方发来的消息（不是自己发出的）
     */
    public boolean isReceived() {
        return !isSelf();
    }

    @Override
    public int getSendState() {
        return sendState;
    }

    @Override
    public void setSendState(int state) {
        sendState = state;
    }

    public static List<ChatMsgEntityForUI> changeMsgEntitys(MsgEntity[] entities) {
        // Null and empty input both give a new empty list, never null; otherwise the output keeps
        // the input's order and size.
        if (entities != null && entities.length > 0) {
            int len = entities.length;
            List<ChatMsgEntityForUI> forUIs = new ArrayList<ChatMsgEntityForUI>(len);
            for (MsgEntity msgentity : entities) {
                forUIs.add(new ChatMsgEntityForUI(msgentity));
            }
            return forUIs;
        } else {
            return new ArrayList<ChatMsgEntityForUI>(1);
        }
    }

    public static List<ChatMsgEntityForUI> changeMsgEntitys(List<MsgEntity> entities) {
        if (entities != null && entities.size() > 0) {
            int len = entities.size();
            List<ChatMsgEntityForUI> forUIs = new ArrayList<ChatMsgEntityForUI>(len);
            for (MsgEntity msgentity : entities) {
                forUIs.add(new ChatMsgEntityForUI(msgentity));
            }
            return forUIs;
        } else {
            return new ArrayList<ChatMsgEntityForUI>(1);
        }
    }

    @Override
    protected boolean isValidMsg() {
        return super.isValidMsg();
    }

    private boolean firstMsg;
    private ArrayList<String> meetTipData;

    /** 算出这条是否可作为会话里自己发出的第一条消息（自己发的、有内容的消息） */
    public void checkFirstMsg() {
        // The result is stored, not live: isFirstMsg returns false until this runs and keeps the
        // old value until it runs again.
        firstMsg = isSelf() && isValidMsg();
    }

    public boolean isFirstMsg() {
        return firstMsg;
    }

    /** 相遇提示消息（msgtype 272）里的提示语 */
    public ArrayList<String> getMeetTipData() {
        return meetTipData;
    }

    public void setMeetTipData(ArrayList<String> meetTipData) {
        this.meetTipData = meetTipData;
    }
}
