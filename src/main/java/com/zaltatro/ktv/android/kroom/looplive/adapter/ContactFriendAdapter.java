/*
 * Backs a list of contact rows for inviting friends into a room, where each ContactFriendEntity's
 * type picks a title row (0), a row bound from its local contact entity (1) or a row bound from
 * its registered-user entity (2). getView inflates or reuses a row for that type and binds it, and
 * updateInviteButton styles the invite button and attaches one of two click listeners, chosen by
 * the invited flag and the row kind. The listener for type 1 rows sends an InviteFriendRequest
 * with the phone number kept in the button's tag. The listener for type 2 rows sends a JSON
 * message through SendMsgTask on a background executor. Both look up the entity by the position
 * stored under a keyed tag, set its invited flag on success and redraw the list, which is replaced
 * only through setContacts on the main thread.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.task.SendMsgTask;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.ContactFriendEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.request.InviteFriendRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.InviteFriendRequest.InviteFriendCallback;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ContactFriendAdapter extends BaseAdapter
{
    /** 只在主线程访问 */
    public List<ContactFriendEntity> contacts;
    protected Context context = null;
    /**
     * Room id sent with both kinds of invitation: as an argument to InviteFriendRequest and as the
     * room_id field of the message.
     */
    String roomId;
    protected LayoutInflater inflater = null;
    private RoomInfo roomInfo;

    /**
     * The context, and so the inflater and every toast, comes from the fragment's activity, so the
     * fragment should be attached when the adapter is built.
     */
    public ContactFriendAdapter(AbsFrameworkFragment fragment, String roomId, RoomInfo roomInfo)
    {
        this.roomId = roomId;
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(this.context);
        this.contacts = new ArrayList();
        this.roomInfo = roomInfo;
    }

    /**
     * Redraws the invite button from the flags and picks its listener. For example, isInvited
     * false and isRegistered false gives the headline colour, the invite text and
     * localInviteListener. isInvited true gives the secondary colour, the invited text and no
     * listener, whatever the row kind.
     */
    private void updateInviteButton(TextView tv, boolean isInvited, boolean isRegistered) {
        GradientDrawable btnDrawable = new GradientDrawable();
        int normalColor = SkinManager2.getInstance().getColor(isInvited ? SkinColorType.SECONDARY_TEXT : SkinColorType.HEADLINE_TEXT);
        btnDrawable.setColor(0x00000000);
        // The corner radius and the stroke width are in pixels, while the padding is converted
        // from dp.
        btnDrawable.setCornerRadius(7);
        int padding = CommonUtils.dpToPx(context, 7.0F);
        btnDrawable.setBounds(padding, 0, padding, 0);
        btnDrawable.setStroke(2, normalColor);
        tv.setBackgroundDrawable(btnDrawable);
        tv.setTextColor(normalColor);
        tv.setText(isInvited ? R.string.ktv_k_room_user_invited : R.string.ktv_k_room_user_invite);
        // an already invited entry is no longer clickable
        if (!isRegistered) {
            tv.setOnClickListener(isInvited ? null : this.localInviteListener);
        } else {
            tv.setOnClickListener(isInvited ? null : this.registeredInviteListener);
        }
    }

    /**
     * Binds a type 2 row from the registered-user entity: contact label, display name, circular
     * avatar and invite button. If the row has no avatar view it returns before binding anything.
     */
    private void bindLocalContact(final ContactDetail c, View view, int pos)
    {
        ImageView imageView = (ImageView)view.findViewById(R.id.ktv_live_viewer_list_item_img);
        if (imageView == null)
            return;
        TextView nameTxt = (TextView)view.findViewById(R.id.ktv_live_viewer_list_item_txt);
        TextView inviteTxt = (TextView)view.findViewById(R.id.ktv_k_room_homepage_user_invite);
        TextView ktvNameTxt = (TextView)view.findViewById(R.id.ktv_live_contact_name_list_item_txt);
        ktvNameTxt.setText(String.format("通讯录好友:%s", new Object[] { c.getContactName() }));
        ktvNameTxt.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        // The plain tag holds the number and the keyed tag holds the row position.
        // registeredInviteListener reads only the keyed tag, so the position must match the
        // entity's index in contacts.
        inviteTxt.setTag(c.getNumber());
        inviteTxt.setTag(R.id.ktv_k_room_homepage_user_invite, pos);
        inviteTxt.setOnClickListener(this.registeredInviteListener);
        nameTxt.setText(c.getDisplayName());
        nameTxt.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        Glide.with(this.context).load(c.getKgPic()).transform(new BitmapTransformation[] { new GlideCircleTransform(this.context) }).placeholder(R.drawable.icon_user_image_default).into(imageView);
        // With isRegistered true, updateInviteButton attaches registeredInviteListener, or no
        // listener once the contact is invited.
        updateInviteButton(inviteTxt, c.isInvited(), true);
    }

    /**
     * Binds a type 1 row from the local contact entity: display name and invite button only, with
     * no avatar.
     */
    private void bindRegisteredUser(ContactEntity contact, View view, int pos)
    {
        TextView nameTxt = (TextView)view.findViewById(R.id.ktv_live_viewer_list_item_txt);
        TextView inviteTxt = (TextView)view.findViewById(R.id.ktv_k_room_homepage_user_invite);
        // The phone number in the plain tag is what localInviteListener sends as the invitee id.
        inviteTxt.setTag(contact.getPhoneNumber());
        inviteTxt.setTag(R.id.ktv_k_room_homepage_user_invite, Integer.valueOf(pos));
        inviteTxt.setOnClickListener(this.localInviteListener);
        nameTxt.setText(contact.getDisplayName());
        nameTxt.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        // With isRegistered false, updateInviteButton attaches localInviteListener, or no listener
        // once invited.
        updateInviteButton(inviteTxt, contact.isInvited(), false);
    }

    private void bindTitle(ContactFriendEntity entity, View view)
    {
        ((TextView)view.findViewById(R.id.my_friends)).setText(entity.getTypeName());
    }

    /**
     * Sends the room invitation through InviteFriendRequest. On success it logs a statistics event
     * and shows a success toast. On failure it shows the server's error message. After either
     * toast it forwards the result to callback, if one was given.
     */
    private void sendInvite(String userId, final InviteFriendCallback callback)
    {
        try
        {
            InviteFriendRequest request = new InviteFriendRequest(this.context);
            request.inviteFriend(GlobalUser.getUserId(), userId, roomId, GlobalUser.getNickname(), new InviteFriendCallback() {
                @Override
                public void onSuccess(String result) {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_ktvroom_invite_bycontact_success_v130");
                    ToastUtils.show(ContactFriendAdapter.this.context, "邀请成功");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
                @Override
                public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                    ToastUtils.show(ContactFriendAdapter .this.context, errorMessage);
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMessage, error);
                    }
                }
            });

        }
        catch (Exception e)
        {
            // If building or starting the request throws, the exception is only printed: no toast
            // is shown and callback is never called.
            e.printStackTrace();
        }
    }

    /**
     * Throws if called from any thread other than the main looper's; setContacts uses it because
     * contacts is read by getView on the main thread.
     */
    protected void assertMainThread()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("Make sure the content of your adapter is modified from UI thread");
    }

    public int getCount()
    {
        return this.contacts.size();
    }

    /**
     * Rows are reached through contacts by position, never through getItem or getItemId.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    /**
     * getViewTypeCount is not overridden, and BaseAdapter's default is one type, so the list may
     * hand getView a recycled view of any type. That is why getView checks the view's tag before
     * reusing it.
     */
    public int getItemViewType(int position)
    {
        return ((ContactFriendEntity)this.contacts.get(position)).getType();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        ContactFriendEntity entity = (ContactFriendEntity)this.contacts.get(position);
        // the view tag holds the item type the view was inflated for
        switch (type)
        {
            case 0:
                // For example, a title row's view (tag 0) handed back for a type 1 position fails
                // the tag check in case 1 and is replaced by a freshly inflated local-item view.
                if (convertView == null || ((Integer)convertView.getTag()).intValue() != 0)
                {
                    convertView = this.inflater.inflate(R.layout.ktv_k_room_invite_contact_friends_title_list_item, null);
                    convertView.setTag(Integer.valueOf(0));
                }
                bindTitle(entity, convertView);
                break;
            case 1:
                if (convertView == null || ((Integer)convertView.getTag()).intValue() != 1)
                {
                    convertView = this.inflater.inflate(R.layout.ktv_k_room_invite_contact_friends_local_list_item, null);
                    convertView.setTag(Integer.valueOf(1));
                }
                bindRegisteredUser(entity.getKgLocalContactEntity(), convertView, position);
                break;
            case 2:
                if (convertView == null || ((Integer)convertView.getTag()).intValue() != 2)
                {
                    convertView = this.inflater.inflate(R.layout.ktv_k_room_invite_contact_friends_sub_list_item, null);
                    convertView.setTag(Integer.valueOf(2));
                }
                bindLocalContact(entity.getKgContactRegisterUserEntity(), convertView, position);
                break;
            // For any other type the recycled view is returned unbound.
            default:
                break;
        }

        return convertView;
    }

    private View.OnClickListener localInviteListener = new View.OnClickListener() {
        // Sends an InviteFriendRequest for a type 1 row. The entity is looked up before the
        // request starts, so the result applies to the entity that was at that position when the
        // user clicked.
        public void invite(final View view)
        {
            final String phone = (String)view.getTag();
            // The position is read from the keyed tag when the click happens, and the entity found
            // there in contacts is marked as invited when the callback fires.
            int index = (int)view.getTag(R.id.ktv_k_room_homepage_user_invite);
            final ContactFriendEntity entity = contacts.get(index);
            // The phone number is passed as the invitee id.
            sendInvite(phone, new InviteFriendCallback() {
                @Override
                public void onSuccess(String result) {
                    notifyDataSetChanged();
                    // Only types 1 and 2 carry an invited flag, and title entities are left
                    // unchanged.
                    switch (entity.getType()) {
                        case 1:
                            entity.getKgLocalContactEntity().setInvited(true);
                            return;
                        case 2:
                            entity.getKgContactRegisterUserEntity().setInvited(true);
                            return;
                    }
                    return;
                }
                // On failure, sendInvite has already shown the error toast, and the row keeps its
                // invite button.
                @Override
                public void onFailure(int errorCode, String errorMessage, ProtocolError error) {

                }
            });
        }
        public void onClick(View view)
        {
            try
            {
                DataCollector.getInstance().trackClick(view);
            }
            catch (Throwable ignored)
            {
            }
            invite(view);
        }
    };


    private View.OnClickListener registeredInviteListener = new View.OnClickListener() {
        // Sends the invitation as a message to the registered user at the clicked position. The
        // receiver id always comes from the registered-user entity, even though the success
        // handler below also accepts type 1 entities.
        public void sendMsgInvite(final View paramView)
        {
            try {
                final int pos = (int)paramView.getTag(R.id.ktv_k_room_homepage_user_invite);
                final ContactFriendEntity entity = contacts.get(pos);
                final long receiverId = entity.getKgContactRegisterUserEntity().getUserId();
                long userId = GlobalUser.getUserId();
                String nickName = GlobalUser.getNickname();
                JSONObject json = new JSONObject();
                // The JSON message carries a fixed type and source, the sender's id, nickname and
                // avatar, a display alert built from the nickname, and the room id.
                json.put("msgtype", 262);
                json.put("source", 2);
                json.put("user_id", userId);
                json.put("nickname", nickName);
                json.put("head_img_url", GlobalUser.getHeadImg());
                json.put("alert", String.format("%s 邀请你进入房间", new Object[]{nickName}));
                json.put("room_id", roomId);
                SendMsgTask sendMsg = new SendMsgTask(receiverId, userId, json.toString(), false) {
                    @Override
                    public void onSuccess(MsgEntity msgentity, int msgType) {
                        switch (entity.getType()) {
                            case 1:
                                entity.getKgLocalContactEntity().setInvited(true);
                                break;
                            case 2:
                                entity.getKgContactRegisterUserEntity().setInvited(true);
                                break;
                            default:
                                break;
                        }
                        // This runs on the send thread and paramView may show another row by now,
                        // so the rows are redrawn from their entities on the main thread.
                        paramView.post(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        // The success toast is posted 200 ms later on the view's handler, so it
                        // also runs on the main thread.
                        paramView.postDelayed(new Runnable() {
                             public void run() {
                                        ToastUtils.show(ContactFriendAdapter.this .context, "邀请成功");
                                }
                               }, 200L);
                    }
                    @Override
                    public void onFailure(final int paramAnonymousInt, final String paramAnonymousString)
                    {
                        // Failures are reported on the main thread after 200 ms: a no-network
                        // message if the device is offline, otherwise the failure text with the
                        // returned message.
                        paramView.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                if (!NetworkUtils.isNetworkAvailable(ContactFriendAdapter.this.context))
                                    ToastUtils.show(ContactFriendAdapter.this.context, R.string.ktv_no_network);
                                else
                                    ToastUtils.show(ContactFriendAdapter.this.context, "邀请失败：" + paramAnonymousString);
                            }
                        }
                                , 200L);
                    }
                };
                // The task runs on the background executor, so both callbacks run off the main
                // thread. Any exception while reading the tag, building the JSON or submitting the
                // task is swallowed, and the click then has no visible effect.
                BackgroundExecutor.getInstance().execute(sendMsg);
            } catch (Exception ignored) {}
        }

        public void onClick(View view)
        {
            try
            {
                DataCollector.getInstance().trackClick(view);
            }
            catch (Throwable ignored)
            {
            }
            sendMsgInvite(view);
        }
    };

    /**
     * Must be called on the main thread. A null or empty list leaves an empty list. Otherwise the
     * list is copied, so later changes to list do not reach the adapter.
     */
    public void setContacts(List<ContactFriendEntity> list)
    {
        // Placed before the list is swapped so a call from a background thread fails before
        // contacts changes.
        assertMainThread();
        if (CollectionUtils.isEmpty(list))
            this.contacts = new ArrayList();
        else
            this.contacts = new ArrayList(list);
        // Rebinds every visible row from the new list; positions stored in button tags are
        // refreshed when rows are redrawn.
        notifyDataSetChanged();
    }
}
